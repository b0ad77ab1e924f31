/*
 * builder inflates the layout, hides every part and creates the Dialog. setTitle and setMsg reveal
 * their text at once, while the button setters only raise flags that show turns into visibility.
 * Every setter and show use the views and the dialog made by builder, so builder must be called
 * first.
 */
package com.renvedex.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;

/**
 * 自定义提示对话框（布局 custom_alertdialog）。用法：
 * new CustomAlertDialog(context).builder(R.style.DialogTVAnimWindowAnim)，再设置标题、内容和按钮，最后 show()。
 * 只设置了的部分才显示；只有一个按钮时不显示按钮间的分隔线。点击任一按钮先执行其监听再关闭对话框。
 */
public class CustomAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	/**
	 * These flags are applied to button visibility only in show.
	 */
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框
	 * @param animStyle 窗口进出动画样式
	 */
	public CustomAlertDialog builder(int animStyle) {
		// Inflated with no parent; the size comes instead from the LayoutParams passed to
		// setContentView below.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);

		// 对话框宽度为屏幕宽度的 85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The width is 85% of the screen width: a 1080 px screen gives 918 px, and the cast drops
		// any fraction.
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The caller's style sets the window's enter and exit animations.
		dialog.getWindow().setWindowAnimations(animStyle);
		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public CustomAlertDialog setMsg(String msg) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		return this;
	}

	public CustomAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CustomAlertDialog setPositiveButton(String text, final OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first and the dialog is dismissed afterwards; the
				// listener is called with no null check, so a non-null one is required.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text, final OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}
		if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}
		// 两个按钮都有时显示中间的分隔线
		if (showPosBtn && showNegBtn) {
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}

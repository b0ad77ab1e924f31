/*
 * Base for the app's screens. onCreate registers each screen with MainService and starts that
 * service when its isrun flag is false, and onDestroy tears down what the base created before
 * unregistering. Background task results come back through refresh, whose first argument picks the
 * task. Subclasses must supply initView, validateData, onClick and refresh. The helpers below
 * share a lazily built loading dialog, one tracked broadcast receiver and the title bar views
 * found by initTitleBar.
 */
package com.renvedex.student.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renvedex.student.R;
import com.renvedex.student.logic.MainService;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

/**
 * Class Name: BaseActivity
 * 界面基类：向后台服务注册界面以接收请求结果，提供标题栏、提示、加载框、广播、分享等公共方法
 *
 * @PackAge: com.renvedex.student.app
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {

	/** 请求参数 */
	@SuppressWarnings("rawtypes")
	protected Map paramsMap;
	/** 刷新方式：0 首次加载，1 下拉刷新，2 上拉加载 */
	protected int refreshType = 0;
	/** 当前学员编号，未登录为 -1 */
	protected int student_id = -1;
	/** 登录状态 */
	protected int loginOrNo;
	/** 标题栏返回按钮与标题 */
	protected View btnBack;
	protected TextView tvTitle;
	/** 分享 */
	protected UMSocialService mController = new UMSocialService();

	/**
	 * Created on the first showProgressBar call and reused after that, so the context passed to
	 * later calls is ignored.
	 */
	private Dialog progressDialog;
	/**
	 * Only the receiver from the most recent registerReceiver(String[]) call is kept and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册界面，后台任务的结果才能送达；后台服务未运行时启动它
		MainService.addActivity(this);
		if (!MainService.isrun) {
			startService(new Intent(this, MainService.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing loading dialog before the window goes away.
		hideProgressBar();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// Undoes the MainService.addActivity from onCreate, after the receiver is released.
		MainService.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 接收后台任务结果：param[0] 任务编号，param[1] 结果（无网络时为 null）
	 */
	public abstract void refresh(Object... param);

	protected abstract void initView();

	protected abstract boolean validateData();

	@Override
	public abstract void onClick(View v);

	public void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public void Toast(Context context, int resId) {
		android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
	}

	/** 显示加载框 */
	public void showProgressBar(Context context, String text) {
		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.AlertDialogStyle);
			progressDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.loading_progressbar_dialog, null));
			progressDialog.setCancelable(true);
		}
		((TextView) progressDialog.findViewById(R.id.loading_tv)).setText(text);
		// Calling again while the dialog is shown only replaces its text.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/** 关闭加载框 */
	public void hideProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 设置透明状态栏
	 */
	protected void initSystemBarColor() {
		// Below KitKat nothing changes. This must run after setContentView, because the padding
		// goes on the first child of the content frame; each call adds the insets to the existing
		// padding again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(R.color.theme_bg_color));
			// 界面内容让出状态栏与导航栏
			SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
			View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + config.getPixelInsetTop(false),
					root.getPaddingRight(), root.getPaddingBottom() + config.getPixelInsetBottom());
		}
	}

	/** 标题栏 */
	protected void initTitleBar() {
		btnBack = findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	protected void setHeadTitle(String title) {
		// Needs initTitleBar first so that tvTitle is set.
		tvTitle.setText(title);
	}

	/** 显示返回按钮，点击关闭界面 */
	protected void setHeadBtn() {
		// Needs initTitleBar first, otherwise btnBack is null; the click just finishes this
		// screen.
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void showSoftInputView(EditText editText) {
		editText.requestFocus();
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideSoftInputView() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to hide from, so nothing happens.
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 注册广播，收到后交给 handleReceiver 处理；界面销毁时注销
	 */
	protected void registerReceiver(String[] actions) {
		// Every action in the array goes into one filter, so one receiver serves them all and
		// hands each intent to handleReceiver.
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleReceiver(context, intent);
			}
		};
		registerReceiver(mReceiver, filter);
	}

	/** 处理广播意图，由子类覆盖 */
	protected void handleReceiver(Context context, Intent intent) {
	}

	/** 分享平台：要显示的平台由调用方设置，这里没有需要注册的平台处理 */
	protected void configPlatforms(Activity activity, String url) {
	}

	/** 分享内容 */
	protected void setShareContent(Activity activity, String text, String url) {
		// Joins the two with one space: text "abc" and url "xyz" give "abc xyz".
		mController.setShareContent(text + " " + url);
	}
}

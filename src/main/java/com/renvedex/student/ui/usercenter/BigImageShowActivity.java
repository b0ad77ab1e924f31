/*
 * Shows a head portrait full screen. The file name from the "photoUrl" extra is appended to
 * ConstantsUtil.headPortraitUri and loaded into the injected image view through xUtils
 * BitmapUtils, and any touch on the activity closes it.
 */
package com.renvedex.student.ui.usercenter;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/*
 * 显示大头像图片activity
 * */
public class BigImageShowActivity extends BaseActivity {

	public BitmapUtils bitmapUtils;

	@ViewInject(R.id.big_imageshow)
	private ImageView big_imageshow;

	private String photoUrl;// 头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_imageshow);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		photoUrl = getIntent().getStringExtra("photoUrl");
		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		bitmapUtils.display(big_imageshow, ConstantsUtil.headPortraitUri
				.concat(photoUrl));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean validateData() {
		// There is no user input on this screen, so there is nothing to validate.
		return false;
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity closes it, and returning true consumes the event.
		finish();
		return true;
	}
}

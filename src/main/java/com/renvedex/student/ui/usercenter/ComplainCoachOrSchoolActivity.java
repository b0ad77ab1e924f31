/*
 * Offers a choice between complaining about a coach and complaining about the driving school.
 * Tapping the coach row opens the coach list screen. Tapping the school row opens FeedBackActivity
 * with flag_complainSchool as the intent flags, and FeedBackActivity reads these back with
 * getIntent().getFlags() to choose its title and request type.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ComplainCoachOrSchoolActivity extends BaseActivity{
	
	@ViewInject(R.id.llCoach)
	private LinearLayout llCoach;
	@ViewInject(R.id.llSchool)
	private LinearLayout llSchool;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_complain_coach_or_school);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("投诉");
		setHeadBtn();
	}

	@Override
	@OnClick({R.id.llCoach, R.id.llSchool})
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.llCoach:
			intent.setClass(this, ComplainCoachListActivity.class);
			startActivity(intent);
			break;
		case R.id.llSchool:
			intent.setClass(this, FeedBackActivity.class);
			// setFlags replaces every intent flag with this value, so the value arrives intact and
			// works as a mode selector.
			intent.setFlags(ConstantsUtil.flag_complainSchool);
			startActivity(intent);
			break;
		}
	}


	/**
	 * This screen sends no task, so it has no results to handle.
	 */
	@Override
	public void refresh(Object... params) {
		
	}

	
	@Override
	protected boolean validateData() {
		return false;
	}


}

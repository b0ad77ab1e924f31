/*
 * Shared helpers for the user center tests, built on AppTest.
 */
package com.renvedex.student.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.AppTest;

/**
 * 个人中心测试的共用步骤：点击后取下一个界面的 Intent、读列表行
 */
abstract class UcTestSupport extends AppTest {

	/** 点击控件，返回由此启动的下一个界面的 Intent */
	protected Intent click(Activity from, View view) {
		view.performClick();
		// Takes the intent off the activity's queue, so each started screen is returned once; it
		// is null if the click started nothing.
		return shadowOf(from).getNextStartedActivity();
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}

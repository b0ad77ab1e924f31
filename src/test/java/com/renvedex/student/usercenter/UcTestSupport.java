package com.renvedex.student.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.ConstantsUtil;

import org.robolectric.Robolectric;

/**
 * 个人中心（投诉、教练员、设置、个人信息）测试的共用步骤：以学员 1 登录、按应用发出的 Intent 打开界面
 */
abstract class UcTestSupport extends AppTest {

	/** 以学员 1（张伟，data/account.json）登录，与 LoginActivity 保存的方式相同 */
	protected void login() {
		UserInfoEntity user = new UserInfoEntity();
		user.setId(1);
		user.setMobile("13800000001");
		user.setName("张伟");
		user.setSex("男");
		user.setBirthday("1995-03-12");
		user.setCardNo("110101199503120011");
		user.setCardPath("student/1.png");
		user.setApplyId("A1001");
		InitApplication.mSpUtil.setUserEntity(user);
		InitApplication.mSpUtil.setApplyId("A1001");
		InitApplication.mSpUtil.setTotalScheduleCount("12");
		InitApplication.mSpUtil.setTotalScheduleMinute("720");
		InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
	}

	/** 打开界面并等它的首个请求答复 */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		waitTasks();
		return activity;
	}

	/** 点击控件，返回由此启动的下一个界面的 Intent */
	protected Intent click(Activity from, View view) {
		view.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

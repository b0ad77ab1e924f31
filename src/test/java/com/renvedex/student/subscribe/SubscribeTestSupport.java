package com.renvedex.student.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.ConstantsUtil;

import org.robolectric.Robolectric;

import java.util.Map;

/**
 * 约课测试的共用步骤：以学员 A1001 登录、按应用发出的 Intent 打开界面、读列表行
 */
abstract class SubscribeTestSupport extends AppTest {

	/** 以学员 1（张伟，ApplyId A1001）登录，与 LoginActivity 保存的方式相同 */
	protected void login() {
		UserInfoEntity user = new UserInfoEntity();
		user.setId(1);
		user.setName("张伟");
		user.setCardPath("student/1.png");
		user.setApplyId("A1001");
		InitApplication.mSpUtil.setUserEntity(user);
		InitApplication.mSpUtil.setApplyId("A1001");
		InitApplication.mSpUtil.setIsClassHourCosts("0");
		InitApplication.mSpUtil.setCancelScheduleDayNum("1");
		InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
	}

	/** 打开界面并等它的请求答复 */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		waitTasks();
		return activity;
	}

	/** 分组列表中的一行，按适配器当前的数据新建 */
	protected static View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	protected static View group(ExpandableListView list, int group) {
		return list.getExpandableListAdapter().getGroupView(group, true, null, list);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 后台中的一行 */
	protected Map<String, Object> stored(String table, Object id) {
		return server.store.find(table, "Id", id);
	}
}

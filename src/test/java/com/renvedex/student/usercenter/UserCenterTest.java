/*
 * Tests the user center tab for a guest and for student 1. It covers the name header, the unread
 * message and notice counts, the entries to eight screens, logging out from settings, and the
 * paged news collection. Robolectric does not pass results between activities by itself, so the
 * result code of a finished login or settings screen is handed back to the user center with
 * receiveResult. Counts and lists that load in the background are read only after waitTasks.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.ui.MainActivity;
import com.renvedex.student.ui.usercenter.ComplainListActivity;
import com.renvedex.student.ui.usercenter.MyCollectionActivity;
import com.renvedex.student.ui.usercenter.MyExamInfoDetailActivity;
import com.renvedex.student.ui.usercenter.MyMessageActivity;
import com.renvedex.student.ui.usercenter.MyNoticeActivity;
import com.renvedex.student.ui.usercenter.MySubscribeActivity;
import com.renvedex.student.ui.usercenter.PersonInfoActivity;
import com.renvedex.student.ui.usercenter.SettingActivity;
import com.renvedex.student.ui.usercenter.UserCenterActivity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * “我的”标签：未登录时的登录入口，登录后的姓名、各入口与未读数量，设置中退出后回到未登录
 */
public class UserCenterTest extends UcTestSupport {

	@Test
	public void guestLogsInThroughTheEntry() throws Exception {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("点击登录", text(center, R.id.tvName));
		assertEquals(View.GONE, center.findViewById(R.id.tvMessageCount).getVisibility());
		// 未登录时各入口也先去登录
		assertEquals(LoginActivity.class.getName(),
				click(center, center.findViewById(R.id.llMyMessage)).getComponent().getClassName());

		Intent toLogin = click(center, center.findViewById(R.id.rlEntryLogin));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.edit_username_input_login)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_password_input_login)).setText("123456");
		login.findViewById(R.id.btn_user_login).performClick();
		// Login goes to the server in the background, so the test waits until the login screen
		// finishes itself.
		waitFor(() -> login.isFinishing());
		// Handing the login result back makes the center reload the student's name and unread
		// counts.
		shadowOf(center).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		waitTasks();
		assertEquals("张伟", text(center, R.id.tvName));
		// The count is 9 before any message is opened; the next test shows that reading them hides
		// it.
		assertEquals("9", text(center, R.id.tvMessageCount));
	}

	@Test
	public void entriesOpenTheirScreensAndCountsDropAfterReading() throws Exception {
		login(1);
		ActivityController<UserCenterActivity> screen = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity center = screen.get();
		waitTasks();
		assertEquals("9", text(center, R.id.tvMessageCount));
		assertEquals("2", text(center, R.id.tvNoticeCount));

		// Entries and screens are matched by index, so a new entry needs its screen at the same
		// position in both arrays.
		int[] entries = { R.id.llUserinfo, R.id.llMySubscribeExam, R.id.llMyExamInfo, R.id.llMyCollection,
				R.id.llMyNotice, R.id.llMyMessage, R.id.llComplain, R.id.llSetting };
		Class<?>[] screens = { PersonInfoActivity.class, MySubscribeActivity.class, MyExamInfoDetailActivity.class,
				MyCollectionActivity.class, MyNoticeActivity.class, MyMessageActivity.class, ComplainListActivity.class,
				SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i].getName(), click(center, center.findViewById(entries[i])).getComponent().getClassName());
		}

		// Opening both lists marks every message and notice of the student read on the server.
		open(MyMessageActivity.class, new Intent());
		open(MyNoticeActivity.class, new Intent());
		// Pausing and resuming makes the center count unread items again, and with none left both
		// badges are hidden.
		screen.pause().resume();
		waitTasks();
		assertEquals(View.GONE, center.findViewById(R.id.tvMessageCount).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.tvNoticeCount).getVisibility());
	}

	@Test
	public void logoutClearsTheStudentAndBringsBackTheGuest() throws Exception {
		login(1);
		UserCenterActivity center = open(UserCenterActivity.class, new Intent());
		assertEquals("张伟", text(center, R.id.tvName));

		Intent toSetting = click(center, center.findViewById(R.id.llSetting));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
		setting.findViewById(R.id.ll_exist).performClick();
		// Confirming the logout dialog opens the login screen and clears the stored student.
		Intent toLogin = click(setting, ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertNull(InitApplication.mSpUtil.getUserEntity());
		assertEquals("", InitApplication.mSpUtil.getApplyId());
		// The cleared schedule total reads back as "0" rather than empty.
		assertEquals("0", InitApplication.mSpUtil.getTotalScheduleCount());
		assertTrue(setting.isFinishing());
		shadowOf(center).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
		assertEquals("点击登录", text(center, R.id.tvName));
		assertEquals(View.GONE, center.findViewById(R.id.tvMessageCount).getVisibility());

		// 再登录：回到应用首页
		LoginActivity login = open(LoginActivity.class, toLogin);
		((EditText) login.findViewById(R.id.edit_username_input_login)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_password_input_login)).setText("123456");
		login.findViewById(R.id.btn_user_login).performClick();
		waitFor(() -> login.isFinishing());
		// A login opened from the logout intent starts the main screen, unlike a login opened on
		// its own, which only finishes with a result.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectionPagesAfterAFailedLoadAndReloadsFromTheTop() throws Exception {
		login(1);
		// 另收藏资讯 4 到 14，共 13 条，两页
		for (int id = 4; id <= 14; id++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("student_id", 1);
			row.put("news_id", String.valueOf(id));
			server.store.insert("NewsCollection", row);
		}
		MyCollectionActivity mine = open(MyCollectionActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.mListView);
		PullToRefreshView pull = (PullToRefreshView) mine.findViewById(R.id.refreshView_homepage);
		// 上拉时断网：尾部收起，恢复后再上拉取到这一页
		online(false);
		assertFalse(pull(pull, true));
		online(true);
		assertFalse(pull(pull, true));
		// Thirteen rows: ten from the first page and three from the retried second page.
		assertEquals(13, list.getAdapter().getCount());

		// 从详情带回 RESULT_OK：从第一页重新加载
		list.performItemClick(row(list, 0), 0, 0);
		// The detail screen is never run; returning RESULT_OK for the intent the collection
		// started is enough to trigger the reload.
		shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivity(), Activity.RESULT_OK, null);
		waitTasks();
		assertEquals(10, list.getAdapter().getCount());
		// The highest news id comes first, so the reload starts again at the top of the list.
		assertEquals("14", ((NewsEntity) list.getAdapter().getItem(0)).getNews_id());
	}
}

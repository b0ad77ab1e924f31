/*
 * Tests the Course tab, which lists the logged-in student's booked lessons grouped by date, and
 * covers the per-lesson timer buttons, cancelling and the push broadcast. Each test opens the tab,
 * reads rows through lessons() and the shared child() and group() helpers, and acts on the views
 * or on rows in server.store. Because child() builds a fresh view on each call, rows are fetched
 * again after every change that reloads the adapter. The timer test also drives Robolectric's
 * clock and Choreographer so a Chronometer ticks.
 */
package com.renvedex.student.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ExpandableListView;

import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The "Course" tab: booked lessons by date (218), their timers (221-223), cancelling (224), the push. */
public class SubscribeCourseTest extends SubscribeTestSupport {

	/**
	 * Looked up on each call, so it works for any opened instance of the tab.
	 */
	private ExpandableListView lessons(SubscribeCourseActivity activity) {
		return activity.findViewById(R.id.elvCourse);
	}

	@Test
	public void guestSeesLoginPanelAndStudentWithoutApplyIdNoRequest() throws Exception {
		SubscribeCourseActivity guest = open(SubscribeCourseActivity.class, null);
		assertEquals(View.VISIBLE, guest.findViewById(R.id.no_login_layout).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.has_login_layout).getVisibility());
		guest.findViewById(R.id.login_btn).performClick();
		// A guest gets the login panel, and its button starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// Only the logged-in flag is set, with no user data, so there is no apply id: the tab
		// shows a no-bookings toast and never sets an adapter.
		InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
		SubscribeCourseActivity student = open(SubscribeCourseActivity.class, null);
		assertEquals("暂无约课记录", ShadowToast.getTextOfLatestToast());
		assertNull(lessons(student).getExpandableListAdapter());
	}

	@Test
	public void bookedLessonsAreGroupedByDate() throws Exception {
		login(1);
		SubscribeCourseActivity activity = open(SubscribeCourseActivity.class, null);
		ExpandableListView list = lessons(activity);
		// Student 1 has lessons today, in two days and in three days, one group per date; the week
		// label is checked against the same StringUtils helper.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals(day(0), text(group(list, 0), R.id.tv_date));
		assertEquals(StringUtils.getWeekDay(day(0)), text(group(list, 0), R.id.tv_week));
		assertEquals(day(2), text(group(list, 1), R.id.tv_date));
		assertEquals(day(3), text(group(list, 2), R.id.tv_date));
		View today = child(list, 0, 0);
		assertEquals("王建国", text(today, R.id.tv_coach_name));
		assertEquals("08:00-10:00", text(today, R.id.tv_begin_course_time));
		assertEquals("科目二 倒车入库", text(today, R.id.tv_subject));
		assertEquals("未开始", text(today, R.id.tv_status));
		// Only today's lesson shows the timer controls; the lesson in two days hides them.
		assertEquals(View.VISIBLE, today.findViewById(R.id.timer_group).getVisibility());
		assertEquals(View.GONE, child(list, 1, 0).findViewById(R.id.timer_group).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAnyTime).getVisibility());
	}

	@Test
	public void timerStartsPausesAndEnds() throws Exception {
		login(1);
		SubscribeCourseActivity activity = open(SubscribeCourseActivity.class, null);
		ExpandableListView list = lessons(activity);
		// the window manager tells the screen's window that it is shown, as on a device
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		// The first waitTasks handles the start reply and its toast, and the second waits for the
		// rows again before they are read.
		child(list, 0, 0).findViewById(R.id.rbtn_startTimer).performClick();
		waitTasks();
		assertEquals("开始计时", ShadowToast.getTextOfLatestToast());
		waitTasks();
		View row = child(list, 0, 0);
		assertEquals("计时中", text(row, R.id.tv_status));
		assertFalse(row.findViewById(R.id.rbtn_startTimer).isClickable());
		assertTrue(row.findViewById(R.id.rbtn_pauseTimer).isClickable());
		// the row the list shows runs its clock; frames wait for the clock, so a row that keeps
		// asking for frames cannot hold the looper
		Chronometer shown = list.findViewById(R.id.chronometer);
		// The text is sampled before the clock moves, to show that it changes.
		String started = shown.getText().toString();
		// With the Choreographer paused, frames run only when the clock moves, so advancing 3 s
		// and idling the looper ticks the chronometer without endless frame requests.
		ShadowChoreographer.setPaused(true);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(started, shown.getText().toString());
		// Unpausing and advancing one frame delay lets any held frame run before the rest of the
		// test.
		ShadowChoreographer.setPaused(false);
		ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());

		// 两分钟五秒后暂停：服务器累计时长，行上的计时器停在该时长
		stored("StudentSchedule", 1).put("LastStartTime", StringUtils.dateFormaterToSecond.format(System.currentTimeMillis() - 125000));
		// LastStartTime was moved 125000 ms back, so the pause the server records covers about 125
		// s.
		row.findViewById(R.id.rbtn_pauseTimer).performClick();
		waitTasks();
		waitTasks();
		row = child(list, 0, 0);
		assertEquals("暂停中", text(row, R.id.tv_status));
		// 服务器按整秒计（125 或 126 秒，看秒针何时走过）
		int total = (Integer) stored("StudentSchedule", 1).get("TotalMinute");
		// The paused chronometer shows the stored total as mm:ss; for 125 s that is 125 / 60 = 2
		// and 125 % 60 = 5, giving "02:05".
		assertEquals(String.format("%02d:%02d", total / 60, total % 60), ((Chronometer) row.findViewById(R.id.chronometer)).getText().toString());
		assertFalse(row.findViewById(R.id.rbtn_pauseTimer).isClickable());

		row.findViewById(R.id.rbtn_endTimer).performClick();
		waitTasks();
		// The end toast reports whole minutes, 2 for about 125 s, and the server then stores
		// TimeKeepStatus 4.
		assertEquals("计时已结束,共2分钟", ShadowToast.getTextOfLatestToast());
		waitTasks();
		assertEquals("已结算", text(child(list, 0, 0), R.id.tv_status));
		assertEquals(4, stored("StudentSchedule", 1).get("TimeKeepStatus"));
	}

	@Test
	public void lessonInsideCancelWindowIsCancelled() throws Exception {
		login(1);
		SubscribeCourseActivity activity = open(SubscribeCourseActivity.class, null);
		ExpandableListView list = lessons(activity);
		// Today's lesson cannot be cancelled, while the lesson in two days can under the default
		// setting.
		assertEquals(View.GONE, child(list, 0, 0).findViewById(R.id.btnDeleteCourse).getVisibility());
		View inTwoDays = child(list, 1, 0);
		assertEquals(View.VISIBLE, inTwoDays.findViewById(R.id.btnDeleteCourse).getVisibility());
		// A cancel window of 3 days hides cancel for the two-day lesson and keeps it for the
		// three-day one; freshly built views read the new setting.
		InitApplication.mSpUtil.setCancelScheduleDayNum("3");
		assertEquals(View.GONE, child(list, 1, 0).findViewById(R.id.btnDeleteCourse).getVisibility());
		assertEquals(View.VISIBLE, child(list, 2, 0).findViewById(R.id.btnDeleteCourse).getVisibility());

		// inTwoDays was built before the setting changed, so its button is still visible and is
		// used to cancel.
		inTwoDays.findViewById(R.id.btnDeleteCourse).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitTasks();
		assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
		waitTasks();
		// Schedule 3 is the two-day lesson: after the confirm dialog its row is gone from the
		// store and the list keeps two groups, today and three days out.
		assertNull(stored("StudentSchedule", 3));
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(day(3), text(group(list, 1), R.id.tv_date));
	}

	@Test
	public void coursePushEnablesTimerControls() throws Exception {
		login(1);
		SubscribeCourseActivity activity = open(SubscribeCourseActivity.class, null);
		ExpandableListView list = lessons(activity);
		assertFalse(child(list, 0, 0).findViewById(R.id.rbtn_pauseTimer).isClickable());

		// A push without FLAG_ACTIVITY_CLEAR_TOP leaves pause disabled; only the flagged push
		// enables pause and end on today's row.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_PUSH_TO_COURSE"));
		// The always-true condition only gives the broadcast a chance to be handled before the row
		// is rebuilt.
		waitFor(() -> true);
		assertFalse(child(list, 0, 0).findViewById(R.id.rbtn_pauseTimer).isClickable());

		Intent push = new Intent("ACTION_PUSH_TO_COURSE");
		push.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		waitFor(() -> true);
		View row = child(list, 0, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.timer_group).getVisibility());
		assertTrue(row.findViewById(R.id.rbtn_pauseTimer).isClickable());
		assertTrue(row.findViewById(R.id.rbtn_endTimer).isClickable());
	}

	@Test
	public void pullDownEndsItsIndicatorWhateverTheReply() throws Exception {
		InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
		SubscribeCourseActivity activity = open(SubscribeCourseActivity.class, null);
		PullToRefreshView pull = activity.findViewById(R.id.refreshView_course);
		// With the flag set but no user data, the pull down still ends and leaves an empty adapter
		// with 0 groups rather than none.
		assertFalse(pull(pull, false));
		assertEquals(0, lessons(activity).getExpandableListAdapter().getGroupCount());

		// With the server stopped, the pull still ends and shows a retry toast.
		server.stop();
		assertFalse(pull(pull, false));
		assertEquals("请稍后重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachRowShowsItsOwnTimerCount() throws Exception {
		// Schedule 3, the two-day row, gets 600 s; schedule 2, the three-day row, gets 4000 s with
		// its start set to now, which is over an hour.
		stored("StudentSchedule", 3).put("TimeKeepStatus", 3);
		stored("StudentSchedule", 3).put("TotalMinute", 600);
		stored("StudentSchedule", 2).put("TimeKeepStatus", 2);
		stored("StudentSchedule", 2).put("TotalMinute", 4000);
		stored("StudentSchedule", 2).put("LastStartTime", StringUtils.getCurrentDateTimeSecond());
		login(1);
		ExpandableListView list = lessons(open(SubscribeCourseActivity.class, null));
		// 暂停的行排队重画钟面，其前又绑定了计时超过一小时的行
		View paused = child(list, 1, 0);
		// The three-day row is bound before the looper idles, so its clock work is queued after
		// the paused row's; the paused row must still show its own 600 s as 10:00.
		child(list, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10:00", text(paused, R.id.chronometer));
		// 未开始的行从零计起
		assertEquals("00:00", text(child(list, 0, 0), R.id.chronometer));
	}
}

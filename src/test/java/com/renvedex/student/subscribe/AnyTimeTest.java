/*
 * Exercises the any-time lesson screens opened from the Course tab: the history list, its comment
 * and evaluation screens, and the current-record screen with its start, pause and end timer.
 * history() logs in as user 1 and keeps the opened AnyTimeCourseActivity in list. current() opens
 * the record from it and keeps its intent in currentIntent, so results can be fed back later with
 * receiveResult. Tests change AnyTimeCourse rows through stored() before opening the screens that
 * read them. Stored fields are checked only after each server call has run through waitTasks.
 */
package com.renvedex.student.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.ui.subscribe.course.AddAnyTimeCourseActivity;
import com.renvedex.student.ui.subscribe.course.AnyTimeCourseActivity;
import com.renvedex.student.ui.subscribe.course.AnyTimeCourseCommentActivity;
import com.renvedex.student.ui.subscribe.course.EvaluateActivity;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Any-time lessons: history (316), comment (322), evaluation (333), the current record's timer (317-320). */
public class AnyTimeTest extends SubscribeTestSupport {

	/**
	 * Set by history(); feeding results back to the history and opening the current record both
	 * need it, so history() must run first.
	 */
	private AnyTimeCourseActivity list;
	/**
	 * Set by current(); the same intent is passed back with the record's result.
	 */
	private Intent currentIntent;

	/** Opens the any-time history from the Course tab. */
	private ListView history() throws Exception {
		login(1);
		SubscribeCourseActivity tab = open(SubscribeCourseActivity.class, null);
		tab.findViewById(R.id.btnAnyTime).performClick();
		list = open(AnyTimeCourseActivity.class, shadowOf(tab).getNextStartedActivity());
		return list.findViewById(R.id.lvAnyTime);
	}

	/**
	 * Builds a fresh row view from the adapter each time, so a row read after a reload shows the
	 * new data.
	 */
	private View row(ListView rows, int position) {
		return rows.getAdapter().getView(position, null, rows);
	}

	/** Opens the current record from the history's title button. */
	private AddAnyTimeCourseActivity current() throws Exception {
		history();
		list.findViewById(R.id.btnRightSave).performClick();
		currentIntent = shadowOf(list).getNextStartedActivity();
		return open(AddAnyTimeCourseActivity.class, currentIntent);
	}

	@Test
	public void historyListsFinishedLessonsAndOpensTheirComment() throws Exception {
		ListView rows = history();
		// Two rows are listed here. The third record joins the history only after its timer is
		// ended, as the three rows in the timer test show.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("科目三", text(row(rows, 0), R.id.tvTrainSubjects));
		assertEquals("已评价", text(row(rows, 0), R.id.btn_anyTimeEvaluate));
		assertEquals("张伟,王芳", text(row(rows, 1), R.id.tvStudentName));
		assertEquals("已结束", text(row(rows, 1), R.id.tvEndTimeStatusCN));
		assertEquals("评价", text(row(rows, 1), R.id.btn_anyTimeEvaluate));

		// Row 0 has a comment, so its screen shows it; row 1 has none and its screen only toasts.
		rows.performItemClick(row(rows, 0), 0, 0);
		AnyTimeCourseCommentActivity comment = open(AnyTimeCourseCommentActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals(View.VISIBLE, comment.findViewById(R.id.llComment).getVisibility());
		assertEquals("教练讲解很细致，车况也好。", text(comment.findViewById(R.id.llComment), R.id.tv_content));
		assertEquals("非常满意", text(comment.findViewById(R.id.llComment), R.id.tv_content_level));
		assertEquals("5星", text(comment.findViewById(R.id.llComment), R.id.tv_star));
		assertEquals("张伟", text(comment.findViewById(R.id.llComment), R.id.tv_name));

		rows.performItemClick(row(rows, 1), 1, 1);
		open(AnyTimeCourseCommentActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("暂未评论", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anyTimeLessonIsEvaluated() throws Exception {
		ListView rows = history();
		// An already evaluated row only toasts; the other starts EvaluateActivity with
		// evaluateType 4.
		row(rows, 0).findViewById(R.id.btn_anyTimeEvaluate).performClick();
		assertEquals("你已评价过此课程", ShadowToast.getTextOfLatestToast());
		row(rows, 1).findViewById(R.id.btn_anyTimeEvaluate).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(4, intent.getIntExtra("evaluateType", 0));
		EvaluateActivity evaluate = open(EvaluateActivity.class, intent);
		evaluate.findViewById(R.id.rbtn_common).performClick();
		((EditText) evaluate.findViewById(R.id.et_content)).setText("练得不错");
		evaluate.findViewById(R.id.btnRightSave).performClick();
		waitTasks();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());

		// The history reloads on the OK result. Row 1 then reads as evaluated and stored record 1
		// has MarkCount 1.
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
		waitTasks();
		assertEquals("已评价", text(row(rows, 1), R.id.btn_anyTimeEvaluate));
		assertEquals(1, stored("AnyTimeCourse", 1).get("MarkCount"));
	}

	@Test
	public void currentRecordTimerStartsPausesAndEnds() throws Exception {
		AddAnyTimeCourseActivity activity = current();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llTimer).getVisibility());
		assertEquals("科目二", text(activity.findViewById(R.id.llTrainSubjects), R.id.tvTrainSubjects));
		assertEquals("王建国", text(activity.findViewById(R.id.llCoach), R.id.tvCoach));
		assertEquals("京A12345", text(activity.findViewById(R.id.llCarCode), R.id.tvCarCode));
		// Ending before starting is refused with a toast.
		activity.findViewById(R.id.rbtn_endTimer).performClick();
		assertEquals("请先开始计时", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.rbtn_startTimer).performClick();
		waitTasks();
		assertEquals("开始计时", ShadowToast.getTextOfLatestToast());
		// Start sets TimeKeepStatus 2 and pause sets 3 on record 3.
		assertEquals(2, stored("AnyTimeCourse", 3).get("TimeKeepStatus"));
		// The shown start time must begin with the first ten characters of the stored
		// TrainBeginTime.
		assertTrue(text(activity.findViewById(R.id.llTimer), R.id.tvStartTime).startsWith(stored("AnyTimeCourse", 3).get("TrainBeginTime").toString().substring(0, 10)));
		activity.findViewById(R.id.rbtn_pauseTimer).performClick();
		waitTasks();
		assertEquals("已暂停计时", ShadowToast.getTextOfLatestToast());
		assertEquals(3, stored("AnyTimeCourse", 3).get("TimeKeepStatus"));
		activity.findViewById(R.id.rbtn_endTimer).performClick();
		waitTasks();
		assertEquals("计时已结束", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// Feeding the OK result back reloads the history, which now holds three rows.
		shadowOf(list).receiveResult(currentIntent, Activity.RESULT_OK, null);
		waitTasks();
		assertEquals(3, ((ListView) list.findViewById(R.id.lvAnyTime)).getAdapter().getCount());
	}

	@Test
	public void anyTimePushLoadsTheRecordThatStarted() throws Exception {
		// With EndTimeStatus 2 on record 3, the screen finds no current record and hides the timer
		// block.
		stored("AnyTimeCourse", 3).put("EndTimeStatus", 2);
		AddAnyTimeCourseActivity activity = current();
		assertEquals("暂无当前记录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.llTimer).getVisibility());

		// 教练开课，推送服务发出广播
		stored("AnyTimeCourse", 3).put("EndTimeStatus", 0);
		// The screen reacts to this broadcast action and reloads, now finding record 3 back at
		// EndTimeStatus 0.
		Intent push = new Intent("ACTION_PUSH_TO_ANYTIME");
		push.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The broadcast is given a looper pass first, then waitTasks finishes the reload it
		// starts.
		waitFor(() -> true);
		waitTasks();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llTimer).getVisibility());
		assertEquals("王建国", text(activity.findViewById(R.id.llCoach), R.id.tvCoach));
	}

	@Test
	public void pullDownEndsItsIndicatorAndShowsRowsAfterAnEmptyFirstLoad() throws Exception {
		// With both finished rows set to 0 the history is empty, so the first load shows the empty
		// text.
		stored("AnyTimeCourse", 1).put("EndTimeStatus", 0);
		stored("AnyTimeCourse", 2).put("EndTimeStatus", 0);
		ListView rows = history();
		assertEquals("暂无信息", text(list, R.id.textView_tv));
		PullToRefreshView pull = list.findViewById(R.id.anytime_refresh_view);
		// The test expects false, meaning the pull-down indicator has ended even with nothing to
		// show.
		assertFalse(pull(pull, false));

		// Record 1 is set back to 1 and the next pull-down brings it into the list.
		stored("AnyTimeCourse", 1).put("EndTimeStatus", 1);
		assertFalse(pull(pull, false));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("科目二", text(row(rows, 0), R.id.tvTrainSubjects));
	}

	@Test
	public void recordResumedAtAnHourKeepsTimingAndItsTimerStopsWithTheScreen() throws Exception {
		// Record 3 starts paused with TotalMinute 3599, which the chronometer shows as 59:59 once
		// started, one second short of an hour.
		stored("AnyTimeCourse", 3).put("TimeKeepStatus", 3);
		stored("AnyTimeCourse", 3).put("TotalMinute", 3599);
		stored("AnyTimeCourse", 3).put("TrainBeginTime", day(0) + " 08:00:00");
		history();
		list.findViewById(R.id.btnRightSave).performClick();
		// Built through a controller so the screen can later be paused, stopped and destroyed.
		ActivityController<AddAnyTimeCourseActivity> screen = Robolectric.buildActivity(AddAnyTimeCourseActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		waitTasks();
		AddAnyTimeCourseActivity activity = screen.get();
		// Calls dispatchAppVisibility(true) on the view root by reflection so the window counts as
		// visible. A Chronometer only updates its text while its window is visible.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		activity.findViewById(R.id.rbtn_startTimer).performClick();
		waitTasks();
		assertEquals("开始计时", ShadowToast.getTextOfLatestToast());
		assertEquals("59:59", ((Chronometer) activity.findViewById(R.id.anyTimeChronometer)).getText().toString());

		// After Back and full teardown plus 300 ms of real time, the activity's private handler
		// must hold no message with what 1, so its timer messages stop with the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.pause().stop().destroy();
		Thread.sleep(300);
		assertFalse(((Handler) ReflectionHelpers.getField(activity, "handler")).hasMessages(1));
	}
}

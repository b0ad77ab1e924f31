/*
 * Tests the lesson history screen opened from the Course tab and the evaluation form opened from
 * it. search() logs in student 1, opens the history, searches from three days back and keeps the
 * screen and its list in the two fields, so every test calls it first. evaluate() fills and
 * submits the form for one lesson or a whole day. The tests then check the stored marks and pass
 * RESULT_OK back with receiveResult, and the history reloads before its rows are rebuilt and
 * checked.
 */
package com.renvedex.student.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.ui.subscribe.course.EvaluateActivity;
import com.renvedex.student.ui.subscribe.course.HistorySubscribeCourseActivity;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Booking history by dates (219) and evaluating its lessons (302, 303). */
public class HistoryEvaluateTest extends SubscribeTestSupport {

	/**
	 * Set by search() and null until it runs; the same holds for list.
	 */
	private HistorySubscribeCourseActivity history;
	private ExpandableListView list;

	/** Opens the history from the Course tab and searches from three days ago to today. */
	private void search() throws Exception {
		login(1);
		SubscribeCourseActivity tab = open(SubscribeCourseActivity.class, null);
		tab.findViewById(R.id.btnHistoryCourse).performClick();
		// The history is built from the intent the Course tab's button started, so it gets
		// whatever extras that button put in.
		history = open(HistorySubscribeCourseActivity.class, shadowOf(tab).getNextStartedActivity());
		list = history.findViewById(R.id.elv_history_course);
		((TextView) history.findViewById(R.id.tv_begin_time)).setText(day(-3));
		// Only the begin field is changed; the end field keeps the value the screen filled in, and
		// the assertions below expect the last group to be today.
		history.findViewById(R.id.btn_search).performClick();
		// The search reply is handled here, before any caller reads the list.
		waitTasks();
	}

	/** Rates every standard, picks the satisfaction and writes the comment, then submits. */
	private EvaluateActivity evaluate(Intent intent, int satisfaction) throws Exception {
		EvaluateActivity evaluate = open(EvaluateActivity.class, intent);
		ListView standards = evaluate.findViewById(R.id.lv_evaluate);
		// The first standard is checked by its label before rating, so a change in the order of
		// standards fails here.
		assertEquals("教学态度", text(standards.getAdapter().getView(0, null, standards), R.id.tv_describe));
		// i % 2 alternates the stars: rows 0, 2 and 4 get 4 and rows 1 and 3 get 5, so every
		// standard is rated before the first submit.
		for (int i = 0; i < standards.getAdapter().getCount(); i++) {
			((RatingBar) standards.getAdapter().getView(i, null, standards).findViewById(R.id.rb_star)).setRating(4 + i % 2);
		}
		// This first submit has ratings but no satisfaction choice, so only the satisfaction toast
		// is expected.
		evaluate.findViewById(R.id.btnRightSave).performClick();
		assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
		evaluate.findViewById(satisfaction).performClick();
		((EditText) evaluate.findViewById(R.id.et_content)).setText("教练很耐心");
		// Second submit, now with satisfaction and comment; waitTasks lets the request finish
		// before the caller checks the toast, the result code and the store.
		evaluate.findViewById(R.id.btnRightSave).performClick();
		waitTasks();
		return evaluate;
	}

	@Test
	public void lessonsBetweenTwoDatesAndRefusedRanges() throws Exception {
		search();
		// Three dated groups fall in the range, listed oldest first: group 0 is three days ago and
		// group 2 is today.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		View threeDaysAgo = group(list, 0);
		assertEquals(day(-3), text(threeDaysAgo, R.id.tv_date));
		// Group 0 still holds an unevaluated lesson (child 0), so its one-key button is shown.
		assertEquals(View.VISIBLE, threeDaysAgo.findViewById(R.id.btnOneKeyComment).getVisibility());
		assertEquals("评价", text(child(list, 0, 0), R.id.btn_evaluate));
		assertEquals("已评价", text(child(list, 0, 1), R.id.btn_evaluate));
		assertEquals("缺课", text(child(list, 1, 0), R.id.tv_status));
		// A lesson marked absent gets no evaluate button at all.
		assertEquals(View.GONE, child(list, 1, 0).findViewById(R.id.btn_evaluate).getVisibility());
		assertEquals(day(0), text(group(list, 2), R.id.tv_date));

		((TextView) history.findViewById(R.id.tv_end_time)).setText(day(-4));
		// End is now a day before begin, so the range check refuses the search with a toast.
		history.findViewById(R.id.btn_search).performClick();
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		((TextView) history.findViewById(R.id.tv_begin_time)).setText("");
		// With begin emptied the empty-begin check fires; the range check came first, while begin
		// was still set.
		history.findViewById(R.id.btn_search).performClick();
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneLessonIsEvaluatedAndShowsEvaluated() throws Exception {
		search();
		child(list, 1, 1).findViewById(R.id.btn_evaluate).performClick();
		Intent intent = shadowOf(history).getNextStartedActivity();
		// The single-lesson button sends evaluateType 1; the one-key button in the next test sends
		// 2.
		assertEquals(1, intent.getIntExtra("evaluateType", 0));
		EvaluateActivity evaluate = evaluate(intent, R.id.rbtn_very_good);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
		assertTrue(evaluate.isFinishing());
		// The mark is keyed by the lesson's student item, 7 for this row, and the very-good choice
		// is stored as Satisfied 3.
		Map<String, Object> mark = server.store.find("LessonMark", "TrainsScheduleItemStudentId", 7);
		assertEquals(3, mark.get("Satisfied"));
		assertEquals("教练很耐心", mark.get("Content"));

		// Returning RESULT_OK makes the history reload, so the rebuilt row shows the evaluated
		// label.
		shadowOf(history).receiveResult(intent, Activity.RESULT_OK, null);
		waitTasks();
		assertEquals("已评价", text(child(list, 1, 1), R.id.btn_evaluate));
		child(list, 1, 1).findViewById(R.id.btn_evaluate).performClick();
		// An evaluated lesson answers with a toast instead of opening the form again.
		assertEquals("你已评价过此课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDaysLessonsAreEvaluatedAtOnce() throws Exception {
		search();
		group(list, 0).findViewById(R.id.btnOneKeyComment).performClick();
		Intent intent = shadowOf(history).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("evaluateType", 0));
		evaluate(intent, R.id.rbtn_satisfy);
		// 只评价未评价过的课，已评价过的不再提交
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Group 0 holds one unevaluated and one evaluated lesson, so the one-key submit adds only
		// one mark: markCount 1 on schedule 4 and one LessonMark for item 5.
		assertEquals(1, stored("StudentSchedule", 4).get("markCount"));
		assertEquals(1, server.store.where("LessonMark", "TrainsScheduleItemStudentId", 5).size());

		shadowOf(history).receiveResult(intent, Activity.RESULT_OK, null);
		waitTasks();
		assertEquals("已评价", text(child(list, 0, 0), R.id.btn_evaluate));
		group(list, 0).findViewById(R.id.btnOneKeyComment).performClick();
		// After the reload no lesson of that day is left to evaluate, so the one-key button only
		// shows a toast.
		assertEquals("本次选择的所有课程，都未上课或已评价过", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshAndRepeatedSearchShowTheRangeOnce() throws Exception {
		search();
		// Pulling down, pulling up and searching again must each replace the range rather than
		// append to it, so the group count stays 3 throughout.
		history.onHeaderRefresh(null);
		waitTasks();
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		history.onFooterRefresh(null);
		waitTasks();
		history.findViewById(R.id.btn_search).performClick();
		waitTasks();
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void reusedRowOfACoachWithoutPhotoShowsTheDefaultHead() throws Exception {
		// Coach 2's photo path is cleared before the search, so the reused row below must fall
		// back to the default head.
		server.store.find("Coach", "Id", 2).put("ImgSrc", null);
		search();
		View row = child(list, 0, 0);
		ImageView head = row.findViewById(R.id.img_head_photo_history);
		// Waits until row 0,0 shows a loaded image rather than the default, so the view holds
		// another image when it is reused.
		waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		// Passing row as the convertView makes the adapter rebind that same view for child 0,1,
		// and its head must be reset to the default icon instead of keeping the earlier image.
		list.getExpandableListAdapter().getChildView(0, 1, false, row, list);
		assertEquals(R.drawable.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());
	}
}

/*
 * Walks one booking through the lesson screens. It goes from the Course tab to AddCourseActivity,
 * picks the first coach and finds today's remaining slot. It then moves to the next day, ticks one
 * morning cell and the whole second group, saves, and checks both lessons on a rebuilt Course tab.
 * Each server call is awaited with waitTasks before views are read.
 */
package com.renvedex.student.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renvedex.student.R;
import com.renvedex.student.ui.subscribe.course.AddCourseActivity;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Booking lessons: coaches (350), a coach's free slots of a day (351), the booking (220). */
public class AddCourseTest extends SubscribeTestSupport {

	@Test
	public void tickedSlotsAreBookedAndShowOnTheCourseTab() throws Exception {
		login(1);
		SubscribeCourseActivity tab = open(SubscribeCourseActivity.class, null);
		tab.findViewById(R.id.btnAddCourse).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		AddCourseActivity activity = open(AddCourseActivity.class, intent);
		waitTasks();
		GridView coaches = activity.findViewById(R.id.gridview_coach);
		assertEquals(2, coaches.getAdapter().getCount());
		assertEquals("刘芳", text(coaches.getAdapter().getView(1, null, coaches), R.id.btn_class_type));
		// performItemClick with a null view selects coach 0; its slots load in the background,
		// hence waitTasks.
		coaches.performItemClick(null, 0, 0);
		waitTasks();
		// 今天上午的课已约过，只剩下午一节
		ExpandableListView slots = activity.findViewById(R.id.elvAddCourse);
		assertEquals(1, slots.getExpandableListAdapter().getGroupCount());
		// Saving with nothing ticked only toasts and stays on the screen.
		activity.findViewById(R.id.btnRightSave).performClick();
		assertEquals("请至少选择一个课程", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_nextDay).performClick();
		waitTasks();
		String tomorrow = day(1);
		// The date label is looked up from the activity's content root.
		assertEquals(tomorrow, text(activity.findViewById(android.R.id.content), R.id.tvCurDate));
		assertEquals("上午", text(group(slots, 0), R.id.tv_scheduleName));
		GridView morning = (GridView) child(slots, 0, 0);
		ListAdapter cells = morning.getAdapter();
		assertEquals(2, cells.getCount());
		View slot = cells.getView(1, null, morning);
		assertEquals("10:00~12:00", text(slot, R.id.tv_course_time));
		assertEquals("人数:1/2", text(slot, R.id.tv_apply_num));
		// One morning cell plus the second group's box; the Course tab later lists both
		// 10:00-12:00 and 14:00-16:00.
		slot.findViewById(R.id.childCheckBox).performClick();
		group(slots, 1).findViewById(R.id.groupCheckBox).performClick();
		activity.findViewById(R.id.btnRightSave).performClick();
		waitTasks();
		assertEquals("约课成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// The old tab is finished and a new one built so the lesson list is fetched again.
		tab.finish();
		ExpandableListView lessons = open(SubscribeCourseActivity.class, null).findViewById(R.id.elvCourse);
		// Booked times use a hyphen here where the slot grid used a tilde.
		assertEquals(tomorrow, text(group(lessons, 1), R.id.tv_date));
		assertEquals("10:00-12:00", text(child(lessons, 1, 0), R.id.tv_begin_course_time));
		assertEquals("14:00-16:00", text(child(lessons, 1, 1), R.id.tv_begin_course_time));
		assertEquals("已预约", text(child(lessons, 1, 1), R.id.tv_status));
	}
}

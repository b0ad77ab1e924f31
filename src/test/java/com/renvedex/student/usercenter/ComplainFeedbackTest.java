/*
 * Tests feedback and complaint submission and the complaint history with paging and replies.
 * submit() fills a FeedBackActivity built from the intent another screen started, so the same form
 * serves each kind of complaint. History tests add rows with complaints() and page with pull(),
 * then check that a pause and resume reloads from the first page with the newest entry first.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.ui.usercenter.ComplainCoachListActivity;
import com.renvedex.student.ui.usercenter.ComplainListActivity;
import com.renvedex.student.ui.usercenter.FeedBackActivity;
import com.renvedex.student.ui.usercenter.SettingActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 意见反馈与投诉：从设置提交反馈，投诉学校、制度、教练员后出现在投诉记录中；投诉记录分页并带回复
 */
public class ComplainFeedbackTest extends UcTestSupport {

	/** 在表单中填写并提交，等答复 */
	private FeedBackActivity submit(Intent intent, String content) throws Exception {
		// The form's title and target come from the intent the caller captured from its button.
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.etContent)).setText(content);
		form.findViewById(R.id.btnApplyFeedBackInfo).performClick();
		// The reply is awaited, so callers can check the toast and whether the form is finishing.
		waitTasks();
		return form;
	}

	@Test
	public void feedbackFromSettings() throws Exception {
		login(1);
		SettingActivity setting = open(SettingActivity.class, new Intent());
		Intent intent = click(setting, setting.findViewById(R.id.llFeedback));
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
		assertEquals("提交宝贵意见", text(form, R.id.btnApplyFeedBackInfo));
		// Validation runs before any request: empty and over-long texts only show a toast, and the
		// FeedBack table stays empty.
		form.findViewById(R.id.btnApplyFeedBackInfo).performClick();
		assertEquals("反馈意见不能为空,请填写反馈意见!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.etContent)).setText(new String(new char[501]).replace('\0', '字'));
		// The text holds 501 characters (new char[501] gives NUL chars, each replaced), one over
		// the 500 limit.
		form.findViewById(R.id.btnApplyFeedBackInfo).performClick();
		assertEquals("反馈意见最多500字!", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.table("FeedBack").isEmpty());

		form = submit(intent, "希望增加夜间练车时段");
		assertEquals("提交成功,感谢您的宝贵意见!", ShadowToast.getTextOfLatestToast());
		// On success the form closes, and the stored row carries the content and student 1's id.
		assertTrue(form.isFinishing());
		Map<String, Object> row = server.store.table("FeedBack").get(0);
		assertEquals("希望增加夜间练车时段", row.get("Content"));
		assertEquals(1, row.get("StudentId"));
	}

	@Test
	public void complaintsShowInHistory() throws Exception {
		login(1);
		ActivityController<ComplainListActivity> screen = Robolectric.buildActivity(ComplainListActivity.class, new Intent()).setup();
		ComplainListActivity history = screen.get();
		waitTasks();
		ListView list = (ListView) history.findViewById(R.id.listView_allFeedback);
		// Student 1 starts with 2 complaints.
		assertEquals(2, list.getAdapter().getCount());

		submit(click(history, history.findViewById(R.id.llComplainCoach)), "报名费收据迟迟不给");
		assertEquals("投诉成功,我们将尽快处理!", ShadowToast.getTextOfLatestToast());
		submit(click(history, history.findViewById(R.id.llFeedback)), "约课规则太复杂");
		ComplainCoachListActivity coaches = open(ComplainCoachListActivity.class,
				click(history, history.findViewById(R.id.llMyCoach)));
		// Row 1 of the coach list is the coach whose complaint is stored with TrainerId "2", as a
		// string.
		View coachRow = row((ListView) coaches.findViewById(R.id.lvComplain), 1);
		FeedBackActivity form = submit(click(coaches, coachRow.findViewById(R.id.btnComplain)), "练车时总看手机");
		assertEquals("投诉教练员", text(form, R.id.tvTitle));

		// Pausing and resuming reloads the history: 2 + 3 = 5 rows, newest first, so the expected
		// order reverses the order of submission.
		screen.pause().resume();
		waitTasks();
		assertEquals(5, list.getAdapter().getCount());
		String[][] expected = { { "投诉教练员", "练车时总看手机" }, { "投诉制度", "约课规则太复杂" }, { "投诉学校", "报名费收据迟迟不给" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], text(row(list, i), R.id.tvCommentOfPersonName_feedback));
			assertEquals(expected[i][1], text(row(list, i), R.id.tvCommentContext_feedback));
		}
		Map<String, Object> coachComplaint = server.store.find("Complain", "Content", "练车时总看手机");
		assertEquals("2", coachComplaint.get("TrainerId"));
	}

	/** 学员 A1001 另有 n 条投诉（连同原有的 2 条） */
	private void complaints(int n) {
		// Only ApplyId, ObjectType and Content are set; the list is expected to show the last
		// inserted row, "投诉" plus n, first.
		for (int i = 1; i <= n; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ApplyId", "A1001");
			row.put("ObjectType", "1");
			row.put("Content", "投诉" + i);
			server.store.insert("Complain", row);
		}
	}

	@Test
	public void historyPagesWithReplies() throws Exception {
		login(1);
		complaints(10);
		ComplainListActivity history = open(ComplainListActivity.class, new Intent());
		ListView list = (ListView) history.findViewById(R.id.listView_allFeedback);
		// 10 + 2 = 12 rows exist, and the first page shows 10 of them.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("投诉10", text(row(list, 0), R.id.tvCommentContext_feedback));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_complain_feedback).getVisibility());

		PullToRefreshView pull = (PullToRefreshView) history.findViewById(R.id.refreshView_feedback);
		// 加载完尾部收起，才能再上拉
		assertFalse(pull(pull, true));
		assertEquals(12, list.getAdapter().getCount());
		View oldest = row(list, 11);
		// The oldest row, one of the original two, has a reply panel holding one reply.
		assertEquals(View.VISIBLE, oldest.findViewById(R.id.ll_complain_feedback).getVisibility());
		View reply = ((ViewGroup) oldest.findViewById(R.id.lv_complain_feedback)).getChildAt(0);
		assertEquals("已增开东侧场地，周末可预约。", text(reply, R.id.tv_manager_feedback));
		assertEquals("驾校客服  2026-11-21 09:30:00", text(reply, R.id.txt_feedback_name));
		// A further footer refresh finds no more rows and shows the last-page toast.
		history.onFooterRefresh(pull);
		assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyRecoversFromFailedLoadsAndReloadsFromTheTop() throws Exception {
		login(1);
		complaints(20);
		// The first load runs offline and fails, so the list stays empty.
		online(false);
		ActivityController<ComplainListActivity> screen = Robolectric.buildActivity(ComplainListActivity.class, new Intent()).setup();
		ComplainListActivity history = screen.get();
		waitTasks();
		online(true);
		ListView list = (ListView) history.findViewById(R.id.listView_allFeedback);
		PullToRefreshView pull = (PullToRefreshView) history.findViewById(R.id.refreshView_feedback);
		// 首次加载没有成功，上拉从第一页取起
		assertFalse(pull(pull, true));
		assertEquals(10, list.getAdapter().getCount());
		// 上拉时断网：尾部收起，恢复后再上拉取到这一页
		online(false);
		// An offline pull up still ends its footer; the next online one fetches page two, for 20
		// rows.
		assertFalse(pull(pull, true));
		online(true);
		assertFalse(pull(pull, true));
		assertEquals(20, list.getAdapter().getCount());

		// 投诉后回到列表：从第一页重新加载，新的投诉在最前
		submit(click(history, history.findViewById(R.id.llFeedback)), "约课规则太复杂");
		// After the new complaint, resume reloads from page one: back to 10 rows, with the new
		// complaint first.
		screen.pause().resume();
		waitTasks();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("约课规则太复杂", text(row(list, 0), R.id.tvCommentContext_feedback));
	}
}

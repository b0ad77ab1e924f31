/*
 * Drives the student's coach screens: the coach list, a coach's details with their first comments
 * and a call dialog, the paged list of all comments, and the evaluation form reached from a list
 * row. openCoaches logs in as student 1 and fills the coachList and coaches fields, and details
 * reads them, so each test calls openCoaches first. A details screen is reached as a user would
 * reach it, by clicking a list row and opening the intent the list started. Paging is checked with
 * network loss around footer and header pulls.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.ui.subscribe.course.EvaluateActivity;
import com.renvedex.student.ui.usercenter.CoachDetailsActivity;
import com.renvedex.student.ui.usercenter.ComplainCoachListActivity;
import com.renvedex.student.ui.usercenter.StudentCommentActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的教练员：列表、教练员详情与学员评价、全部评价分页、呼叫教练员、评价教练员（332）
 */
public class MyCoachTest extends UcTestSupport {

	/**
	 * Set by openCoaches and read by details; null until openCoaches has run.
	 */
	private ListView coaches;
	private ComplainCoachListActivity coachList;

	private void openCoaches() throws Exception {
		login(1);
		coachList = open(ComplainCoachListActivity.class, new Intent());
		coaches = (ListView) coachList.findViewById(R.id.lvComplain);
	}

	/** 像学员那样点第 position 个教练员，打开他的详情 */
	private CoachDetailsActivity details(int position) throws Exception {
		// The position is passed as both position and id, with a fresh row view built by the
		// adapter.
		coaches.performItemClick(row(coaches, position), position, position);
		Intent intent = shadowOf(coachList).getNextStartedActivity();
		return open(CoachDetailsActivity.class, intent);
	}

	@Test
	public void coachDetailsWithCommentsAndCall() throws Exception {
		openCoaches();
		assertEquals(2, coaches.getAdapter().getCount());
		View first = row(coaches, 0);
		assertEquals("王建国", text(first, R.id.tvCoachName_complain));
		assertEquals("阳光驾校", text(first, R.id.tvSchool_complain));
		// The second coach's row shows the women's sex icon.
		assertEquals(View.VISIBLE, row(coaches, 1).findViewById(R.id.imgSex_women).getVisibility());

		CoachDetailsActivity coach = details(0);
		assertEquals("王建国", text(coach, R.id.tvName));
		assertEquals("13900000011", text(coach, R.id.tv_tel));
		ListView comments = (ListView) coach.findViewById(R.id.lv_comment_content);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("很准时，要求严格。", text(row(comments, 0), R.id.tv_content));
		assertEquals("4星", text(row(comments, 0), R.id.tv_star));
		// Coach 1 has two comments, fewer than a page, so no load-more link is shown.
		assertEquals(View.GONE, coach.findViewById(R.id.tv_load_more).getVisibility());

		coach.findViewById(R.id.ll_tel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13900000011", text(dialog.findViewById(android.R.id.content), R.id.txt_msg));
		Intent call = click(coach, dialog.findViewById(R.id.btn_pos));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000011", call.getData().toString());

		CoachDetailsActivity none = details(1);
		// The second coach has no comments, so the load-more text becomes an empty notice instead.
		assertEquals("暂无学员评价！", text(none, R.id.tv_load_more));
	}

	@Test
	public void allCommentsPaged() throws Exception {
		// Ten new comments for coach 1 plus the two seeded ones make twelve, two more than the
		// details screen shows.
		for (int i = 1; i <= 10; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("TrainerId", 1);
			row.put("Name", "学员" + i);
			row.put("Content", "评价" + i);
			server.store.insert("CoachMark", row);
		}
		openCoaches();
		CoachDetailsActivity coach = details(0);
		assertEquals(10, ((ListView) coach.findViewById(R.id.lv_comment_content)).getAdapter().getCount());
		assertEquals("加载更多", text(coach, R.id.tv_load_more));

		Intent intent = click(coach, coach.findViewById(R.id.tv_load_more));
		// The intent carries the whole coach entity, not only an id.
		assertEquals("王建国", ((CoachEntity) intent.getSerializableExtra("coachentity")).getName());
		StudentCommentActivity all = open(StudentCommentActivity.class, intent);
		ListView list = (ListView) all.findViewById(R.id.lv_student_comment);
		PullToRefreshView pull = (PullToRefreshView) all.findViewById(R.id.refreshView_student_comment);
		assertEquals(10, list.getAdapter().getCount());
		// The last inserted comment comes first in the list.
		assertEquals("评价10", text(row(list, 0), R.id.tv_content));
		// 上拉时断网：尾部收起，恢复后再上拉取到这一页
		online(false);
		assertFalse(pull(pull, true));
		online(true);
		assertFalse(pull(pull, true));
		assertEquals(12, list.getAdapter().getCount());
		// The twelfth row is a seeded comment, reached only through the second page.
		assertEquals("讲解耐心，倒车入库一教就会。", text(row(list, 11), R.id.tv_content));
		all.onFooterRefresh(pull);
		assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
		// 下拉时断网头部收起；下拉刷新重新取第一页
		online(false);
		assertFalse(pull(pull, false));
		online(true);
		// A header refresh replaces the list with the first page rather than adding to it, so the
		// count falls from twelve back to ten.
		all.onHeaderRefresh(pull);
		waitTasks();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("评价10", text(row(list, 0), R.id.tv_content));
	}

	@Test
	public void evaluateCoach() throws Exception {
		openCoaches();
		Intent intent = click(coachList, row(coaches, 0).findViewById(R.id.btnEvaluation));
		// The evaluation screen receives type 3 and the trainer id 1 of the clicked row.
		assertEquals(3, intent.getIntExtra("evaluateType", 0));
		assertEquals(1, intent.getIntExtra("TrainerId", 0));
		EvaluateActivity evaluate = open(EvaluateActivity.class, intent);
		evaluate.findViewById(R.id.rbtn_very_good).performClick();
		((EditText) evaluate.findViewById(R.id.et_content)).setText("科目二教得很细");
		evaluate.findViewById(R.id.btnRightSave).performClick();
		waitTasks();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> marks = server.store.where("CoachMark", "Content", "科目二教得很细");
		assertEquals(1, marks.size());
		// The id is compared as text, so the check holds whether the store kept a number or a
		// string.
		assertEquals("1", marks.get(0).get("TrainerId").toString());
		// The author name comes from the logged-in student, and the very-good button is stored as
		// its satisfaction text.
		assertEquals("张伟", marks.get(0).get("Name"));
		assertEquals("很满意", marks.get(0).get("TrainSatisfied"));
	}
}

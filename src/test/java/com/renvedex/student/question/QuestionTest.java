/*
 * Drives the exam screens through Robolectric. Each test builds QuestionExamActivity, taps one of
 * its buttons and runs waitTasks so the background load finishes. It then takes the started intent
 * and builds QuestionShowActivity, QuestionSetActivity or QuestionLogActivity from it. answer()
 * reads each question's correct code from the static QuestionExamActivity.questionList, so it only
 * works after a load has filled that list. Results are checked on views, toasts, dialogs, the
 * settings in InitApplication.mSpUtil and rows in server.store. Timed steps idle the main looper,
 * in places after real sleeps.
 */
package com.renvedex.student.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.ui.question.exam.QuestionExamActivity;
import com.renvedex.student.ui.question.exam.QuestionLogActivity;
import com.renvedex.student.ui.question.exam.QuestionSetActivity;
import com.renvedex.student.ui.question.exam.QuestionShowActivity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Exam tab: order practice, answering, the mock exam and its score, the question bank setting
 * and the score history, against the backend stand-in.
 */
public class QuestionTest extends AppTest {

	/**
	 * Maps an answer code, used as an index, to the letters of the correct choices; for example
	 * code 7 gives AB, 13 gives ABC and 17 gives ABCD.
	 */
	private static final String[] LETTERS = { "", "A", "B", "C", "D", "", "", "AB", "AC", "AD", "BC", "BD", "CD", "ABC",
			"ABD", "ACD", "BCD", "ABCD" };
	/**
	 * Rows in letter order, so ROWS[c - 'A'] finds the row for letter c; any letter past D would
	 * fall outside the array.
	 */
	private static final int[] ROWS = { R.id.llAnswerA, R.id.llAnswerB, R.id.llAnswerC, R.id.llAnswerD };

	/**
	 * The first run answers page 0 right, swipes to page 2 and leaves. A second screen built from
	 * the same intent must resume there, keeping the right and wrong counts.
	 */
	@Test
	public void orderPracticeMovesOnWhenRightCountsWrongAndResumes() throws Exception {
		// Setting a car model first lets the practice button load questions instead of opening the
		// bank setting screen.
		InitApplication.mSpUtil.setCarModel("C1");
		Intent intent = load(exam(), R.id.imgBtn_order_of_training);
		assertEquals("order", intent.getStringExtra("testType"));
		ActivityController<QuestionShowActivity> first = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup();
		QuestionShowActivity show = first.get();
		assertEquals("1/106", text(show, R.id.tvCurrentNum));
		answer(show, 0, true);
		// A right answer moves the pager on by itself after a delay, so waitPage polls until page
		// 1 is current.
		waitPage(show, 1);
		assertEquals("1", text(show, R.id.tvRightAnswer));
		pager(show).setCurrentItem(2, true);// 滑到第3题
		// 离开后回来不弹交卷框
		first.pause().resume();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// Tearing the first screen down fully means the second screen can only get its position
		// from what was saved.
		first.pause().stop().destroy();

		show = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup().get();
		// 3/106 proves the page swiped to before leaving, index 2, was stored.
		assertEquals("3/106", text(show, R.id.tvCurrentNum));
		assertEquals(2, pager(show).getCurrentItem());
		answer(show, 2, true);
		waitPage(show, 3);
		// A wrong answer in order practice does not advance: after 700 ms of real time and an idle
		// the pager is still on 3.
		answer(show, 3, false);
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager(show).getCurrentItem());
		assertEquals("2", text(show, R.id.tvRightAnswer));
		assertEquals("1", text(show, R.id.tvWrongAnswer));
		// The saved page is the index 3 and the wrong count 1, both kept in mSpUtil for subject
		// one.
		assertEquals(3, InitApplication.mSpUtil.getCurrentPageForSubjectOne());
		assertEquals(1, InitApplication.mSpUtil.getWrongAnswerNumForSubjectOne());

		// 最后一题答对：再打开时停在最后一题
		pager(show).setCurrentItem(105, false);
		answer(show, 105, true);
		// Index 105 is the last of 106, so there is no next page, and the reopened screen shows
		// 106/106.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		show = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup().get();
		assertEquals("106/106", text(show, R.id.tvCurrentNum));
	}

	/**
	 * Checks how pages 0 to 3 of subject one render and take answers, then checks that subject
	 * four's first page shows a video holder instead of a picture.
	 */
	@Test
	public void answersEachKindOfQuestionWithPictureOrVideo() throws Exception {
		InitApplication.mSpUtil.setCarModel("C1");
		// Rewrites the url of the third TrainScopes 1 row in the store before loading; page 2
		// below must still show its image.
		server.store.where("Question", "TrainScopes", 1).get(2).put("url", "question/reverse");// 文件名没有扩展名
		QuestionShowActivity show = Robolectric.buildActivity(QuestionShowActivity.class,
				load(exam(), R.id.imgBtn_order_of_training)).setup().get();
		View single = page(show, 0);
		assertEquals("单选题", text(single, R.id.tvQuestionType));
		assertEquals(View.VISIBLE, single.findViewById(R.id.imgQuestion).getVisibility());

		pager(show).setCurrentItem(1, false);
		View multi = page(show, 1);
		assertEquals("多选题", text(multi, R.id.tvQuestionType));
		// A single pick on a multiple-choice page is refused with a toast and leaves the page
		// open, so B and C can still be added.
		multi.findViewById(R.id.llAnswerA).performClick();
		multi.findViewById(R.id.btn_finish).performClick();
		assertEquals("请至少选择两个答案!", ShadowToast.getTextOfLatestToast());
		multi.findViewById(R.id.llAnswerB).performClick();
		multi.findViewById(R.id.llAnswerC).performClick();
		multi.findViewById(R.id.btn_finish).performClick();// ABC，答对
		assertTrue(((CheckBox) multi.findViewById(R.id.cbSelectC)).isChecked());
		// After a confirmed answer the finish button is hidden and the right count rises to 1.
		assertEquals(View.GONE, multi.findViewById(R.id.btn_finish).getVisibility());
		assertEquals("1", text(show, R.id.tvRightAnswer));

		waitPage(show, 2);
		View judge = page(show, 2);
		assertEquals("判断题", text(judge, R.id.tvQuestionType));
		assertEquals(View.VISIBLE, judge.findViewById(R.id.imgQuestion).getVisibility());
		assertEquals(View.GONE, judge.findViewById(R.id.llAnswerC).getVisibility());
		// A single-answer page is judged on the click with no finish button. The correct A gets
		// ticked, the B mark stays visible, explanations appear and the rows are disabled.
		judge.findViewById(R.id.llAnswerB).performClick();// 错，正确答案为A
		assertTrue(((CheckBox) judge.findViewById(R.id.cbSelectA)).isChecked());
		assertEquals(View.VISIBLE, judge.findViewById(R.id.cbSelectB).getVisibility());
		assertEquals(View.VISIBLE, judge.findViewById(R.id.llExplains).getVisibility());
		assertTrue(!judge.findViewById(R.id.llAnswerA).isEnabled());
		pager(show).setCurrentItem(3, false);
		assertEquals("正确", text(page(show, 3), R.id.tvContentA));

		// Uses a fresh exam screen, and the subject four radio must be clicked before load so the
		// intent carries subject 4.
		Activity exam = exam();
		exam.findViewById(R.id.rbtn_txt_subject_four).performClick();
		Intent intent = load(exam, R.id.imgBtn_order_of_training);
		assertEquals(4, intent.getIntExtra("subject", 0));
		show = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup().get();
		View video = page(show, 0);
		assertEquals(View.VISIBLE, video.findViewById(R.id.videoviewholder).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.imgQuestion).getVisibility());
	}

	/**
	 * With subject four and a logged-in user, the rand intent opens a 50-question exam. The test
	 * answers three questions and hands in, then checks the toast, the finished screen and the
	 * stored score row.
	 */
	@Test
	public void mockExamCountsDownAndHandsInTheScore() throws Exception {
		InitApplication.mSpUtil.setCarModel("C1");
		InitApplication.mSpUtil.setCarName("小车");
		Activity exam = exam();
		exam.findViewById(R.id.imgBtn_practice_test).performClick();
		// Without a logged-in user the practice-test button starts LoginActivity rather than
		// loading questions.
		assertEquals(LoginActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		login(1);
		exam.findViewById(R.id.rbtn_txt_subject_four).performClick();
		Intent intent = load(exam, R.id.imgBtn_practice_test);
		assertEquals("rand", intent.getStringExtra("testType"));
		ActivityController<QuestionShowActivity> screen = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup();
		QuestionShowActivity show = screen.get();
		assertEquals("1/50", text(show, R.id.tvCurrentNum));
		assertEquals("30\u5206\u949f", text(show, R.id.tvExamTime));
		assertEquals("小车-C1", text(show, R.id.tvCarModel));
		// 开考前离开后回来不弹交卷框
		screen.pause().resume();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// The start button raises a dialog and the test goes through its negative button, after
		// which the chronometer starts at 30:00.
		show.findViewById(R.id.btn_practiceTest).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		assertEquals("30:00", text(show, R.id.chronometer));
		// 3.5 s of looper time counts down three whole seconds, so 30:00 becomes 29:57.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("29:57", text(show, R.id.chronometer));

		// Right, wrong, right. In a mock exam a wrong answer also moves the pager on, hence
		// waitPage after each answer.
		answer(show, 0, true);
		waitPage(show, 1);
		answer(show, 1, false);
		waitPage(show, 2);
		answer(show, 2, true);
		waitPage(show, 3);
		// 离开后回来弹出的交卷框与交卷按钮的一样
		screen.pause().resume();
		Dialog back = ShadowDialog.getLatestDialog();
		String backMsg = ((TextView) back.findViewById(R.id.txt_msg)).getText().toString();
		// Dismissing the dialog with its negative button keeps the exam running, so the hand-in
		// button can open its own dialog for comparison.
		back.findViewById(R.id.btn_neg).performClick();
		show.findViewById(R.id.llSubmitPaper).performClick();
		Dialog submit = ShadowDialog.getLatestDialog();
		assertEquals("\u60a8\u5df2\u56de\u7b54\u4e863\u9898(\u517150\u9898),\u8003\u8bd5\u5f97\u52064,\u786e\u5b9a\u4ea4\u5377?", ((TextView) submit.findViewById(R.id.txt_msg)).getText().toString());
		assertEquals(backMsg, ((TextView) submit.findViewById(R.id.txt_msg)).getText().toString());
		submit.findViewById(R.id.btn_pos).performClick();
		// The score is posted in a background task, so waitTasks must run before the toast and the
		// stored row are read.
		waitTasks();
		assertEquals("成绩已提交,得分4分,考试未通过", ShadowToast.getTextOfLatestToast());
		assertTrue(show.isFinishing());
		Map<String, Object> score = last(server.store.table("StudentScores"));
		// Two right answers give score 4. With one wrong answer, pass flag 1 goes with the
		// not-passed toast above.
		assertEquals("A1001 4 C1 4 2 1 1", score.get("ApplyId") + " " + score.get("TrainScopes") + " " + score.get("ApplyCarType")
				+ " " + score.get("Score") + " " + score.get("CorrectCount") + " " + score.get("ErrorCount") + " " + score.get("IsPassFlag"));
	}

	/**
	 * For C2 in subject four, an exam that reaches its wrong-answer limit hands in on its own. A
	 * second exam left to run out its time also hands in.
	 */
	@Test
	public void mockExamHandsInByItselfOnTooManyWrongAnswersOrTimeOut() throws Exception {
		InitApplication.mSpUtil.setCarModel("C2");
		login(1);
		Activity exam = exam();
		exam.findViewById(R.id.rbtn_txt_subject_four).performClick();
		Intent intent = load(exam, R.id.imgBtn_practice_test);
		ActivityController<QuestionShowActivity> first = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup();
		QuestionShowActivity show = first.get();
		show.findViewById(R.id.btn_practiceTest).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		for (int i = 0; i < 6; i++) {// 科目四第6道错题自动交卷
			answer(show, i, false);
			waitPage(show, i + 1);
		}
		waitTasks();
		// The latest row has score 0, six errors and flag 1.
		assertEquals("0 6 1", last(server.store.table("StudentScores")).get("Score") + " "
				+ last(server.store.table("StudentScores")).get("ErrorCount") + " " + last(server.store.table("StudentScores")).get("IsPassFlag"));

		// The first screen is torn down so the timed run starts from a new screen and a fresh
		// load.
		first.pause().stop().destroy();
		show = Robolectric.buildActivity(QuestionShowActivity.class, load(exam, R.id.imgBtn_practice_test)).setup().get();
		show.findViewById(R.id.btn_practiceTest).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		int before = server.store.table("StudentScores").size();
		// 1801 s of looper time passes the 30:00 limit by one second. The chronometer rests at
		// 00:00 and exactly one more score row is posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1801));
		waitTasks();
		assertEquals(before + 1, server.store.table("StudentScores").size());
		assertEquals("00:00", text(show, R.id.chronometer));
	}

	/**
	 * With no car model set, order practice first opens QuestionSetActivity. Picking grid cell 3
	 * saves B1, its name and position 3, and the OK result makes the exam screen load and open the
	 * questions.
	 */
	@Test
	public void questionBankChoiceIsSavedAndUsedByTheNextLoad() throws Exception {
		Activity exam = exam();
		exam.findViewById(R.id.imgBtn_order_of_training).performClick();// 未设置题库：先设置
		Intent setIntent = shadowOf(exam).getNextStartedActivity();
		assertEquals(QuestionSetActivity.class.getName(), setIntent.getComponent().getClassName());
		QuestionSetActivity set = Robolectric.buildActivity(QuestionSetActivity.class, setIntent).setup().get();
		// Finishing with nothing picked only toasts and keeps the screen open.
		set.findViewById(R.id.btn_finish).performClick();
		assertEquals("请选择你要报考的驾照类型", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) set.findViewById(R.id.gvQuestion);
		// performItemClick needs a view, so one is built from the adapter for position 3; the id
		// passed is also 3.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertEquals("B1 客车 3", InitApplication.mSpUtil.getCarModel() + " " + InitApplication.mSpUtil.getCarName() + " "
				+ InitApplication.mSpUtil.getCarPosition());
		set.findViewById(R.id.btn_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// The result is fed back by hand with the set screen's own result intent, so the exam
		// screen can continue to the load.
		shadowOf(exam).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		waitTasks();
		Intent show = shadowOf(exam).getNextStartedActivity();
		assertEquals(QuestionShowActivity.class.getName(), show.getComponent().getClassName());
		// Index 82 of the reloaded list carries text from the newly chosen bank, which shows the
		// load used the saved choice.
		assertTrue(QuestionExamActivity.questionList.get(82).getQuestion().startsWith("驾驶客车"));

		// Even without an intent, the set screen marks cell 3 from the saved position and leaves
		// cell 0 unmarked.
		set = Robolectric.buildActivity(QuestionSetActivity.class).setup().get();// 再次打开：选中项保留
		grid = (GridView) set.findViewById(R.id.gvQuestion);
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.checkBox).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkBox).getVisibility());
	}

	/**
	 * Eleven A1001 rows are added to those already stored. The first page shows 10 and the next
	 * pull brings 13, so two A1001 rows were stored before and other students' rows are left out.
	 */
	@Test
	public void scoreHistoryShowsTheStudentsOwnScoresByPage() throws Exception {
		login(1);
		for (int i = 0; i < 11; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ApplyId", "A1001");
			row.put("TypeName", "科目一");
			row.put("ApplyCarType", "C1");
			row.put("CorrectCount", String.valueOf(80 + i));
			row.put("ErrorCount", String.valueOf(20 - i));
			row.put("Score", String.valueOf(80 + i));
			// Scores 80 to 89 get flag 1 and only i = 10 reaches 90 and gets flag 2.
			row.put("IsPassFlag", 80 + i < 90 ? "1" : "2");
			// The day grows with i, so i = 10 is the newest row.
			row.put("CreateTime", "2026-04-" + (10 + i) + " 08:05:00");
			server.store.insert("StudentScores", row);
		}
		// Clearing Id 1's time is why the last row of page two, index 12, shows an empty time.
		server.store.find("StudentScores", "Id", 1).put("CreateTime", "");// 最早的一条没有时间
		Activity exam = exam();
		exam.findViewById(R.id.btnQuestionLog).performClick();
		QuestionLogActivity log = Robolectric.buildActivity(QuestionLogActivity.class, shadowOf(exam).getNextStartedActivity())
				.setup().get();
		waitTasks();
		ListView list = (ListView) log.findViewById(R.id.lv_QuestionLog);
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The newest row comes first. Its time is split over two lines and flag 2 is shown as
		// passed.
		assertEquals("04-20\n08:05 科目一 C1 90 10 90 通过", text(row, R.id.tvTime) + " " + text(row, R.id.tvSubject) + " "
				+ text(row, R.id.tvCarType) + " " + text(row, R.id.tvRightAnswerNum) + " " + text(row, R.id.tvWrongAnswerNum) + " "
				+ text(row, R.id.tvGrade) + " " + text(row, R.id.tvState));
		// 断网时上拉：尾部收起，联网后再上拉仍加载第2页
		PullToRefreshView pull = (PullToRefreshView) log.findViewById(R.id.refreshView_questionLog);
		online(false);
		assertFalse(pull(pull, true));
		online(true);
		pull(pull, true);
		assertEquals(13, list.getAdapter().getCount());// A1001的13条，不含其他学员的
		assertEquals("", text(list.getAdapter().getView(12, null, list), R.id.tvTime));
		// After all 13 rows, another footer refresh only toasts that this is the last page; a null
		// view is passed because the handler does not need it.
		log.onFooterRefresh(null);
		assertEquals("已经是最后一页数据!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each call builds a new exam screen through its whole setup, so view state does not carry
	 * over between calls while settings in mSpUtil do.
	 */
	private Activity exam() {
		return Robolectric.buildActivity(QuestionExamActivity.class).setup().get();
	}

	/** Taps a button of the Exam tab, waits for the questions and returns the screen it opens. */
	private Intent load(Activity exam, int button) throws Exception {
		exam.findViewById(button).performClick();
		// The questions load in the background, so waitTasks runs before the started intent is
		// taken and checked.
		waitTasks();
		Intent intent = shadowOf(exam).getNextStartedActivity();
		assertEquals(QuestionShowActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Answers page i right or wrong as a user would, from the question's answer code. */
	private void answer(QuestionShowActivity show, int i, boolean right) {
		View page = page(show, i);
		// The answer field is parsed as an integer index into LETTERS, for example "13" gives ABC;
		// a non-numeric answer would throw NumberFormatException.
		String code = LETTERS[Integer.parseInt(QuestionExamActivity.questionList.get(i).getAnswer())];
		// Wrong picks map A to B, any other single letter to A, AB to CD and every other
		// multi-letter code to AB. Each differs from the code, and multi-letter codes still get
		// two picks, so the at-least-two check passes.
		String picks = right ? code : code.equals("A") ? "B" : code.length() == 1 ? "A" : code.equals("AB") ? "CD" : "AB";
		for (char c : picks.toCharArray()) {
			page.findViewById(ROWS[c - 'A']).performClick();
		}
		// Only multi-letter codes need the finish button; single answers are judged on the click
		// itself.
		if (code.length() > 1) {
			page.findViewById(R.id.btn_finish).performClick();
		}
	}

	private static ViewPager pager(QuestionShowActivity show) {
		return (ViewPager) show.findViewById(R.id.viewpager);
	}

	private static View page(QuestionShowActivity show, int i) {
		// Idles the looper first so pending pager moves and fragment creation have run before the
		// page is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = pager(show);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	private void waitPage(final QuestionShowActivity show, final int i) throws Exception {
		// Polls through waitFor, because pages advance only after a delay.
		waitFor(() -> pager(show).getCurrentItem() == i);
	}

	private static Map<String, Object> last(List<Map<String, Object>> rows) {
		// Takes the final row as the newest score; an empty list gives index -1 and throws.
		return rows.get(rows.size() - 1);
	}
}

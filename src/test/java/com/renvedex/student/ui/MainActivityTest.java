/*
 * Tests the root activity: the privacy dialog on first start and how a stored user skips it, the
 * tab radio buttons, the two-press back exit, and a push broadcast shown as a toast. Each test
 * builds MainActivity with Robolectric and checks the current tab's activity through
 * openCurrentTab, or the latest dialog and toast.
 */
package com.renvedex.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.ui.find.NewsActivity;
import com.renvedex.student.ui.question.exam.QuestionExamActivity;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;
import com.renvedex.student.ui.usercenter.UserCenterActivity;
import com.renvedex.student.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The root screen: privacy dialog at first start, login state, tabs, back-twice exit, push messages. */
public class MainActivityTest extends AppTest {

	@Test
	public void firstStartShowsPrivacyDialogAndTheFindTab() throws Exception {
		// the app is closed before the box is ticked: the next start asks again
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		// The dialog of the destroyed first instance is kept, to prove that the second start shows
		// a new one.
		Dialog unanswered = ShadowDialog.getLatestDialog();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotEquals(unanswered, dialog);
		assertTrue(dialog.isShowing());
		// Closing without ticking the box only shows a toast, and the dialog stays open.
		dialog.findViewById(R.id.btnClose).performClick();
		assertEquals("请勾选同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cb_Select).performClick();
		dialog.findViewById(R.id.btnClose).performClick();
		assertFalse(dialog.isShowing());
		// Agreeing without a stored user leaves the app logged out.
		assertEquals(ConstantsUtil.LoginType_No, InitApplication.mSpUtil.getLoginOrNo());

		// The default tab is a NewsActivity, which shows three columns after its load.
		Activity find = openCurrentTab(main);
		assertTrue(find instanceof NewsActivity);
		waitTasks();
		ViewGroup columns = (ViewGroup) find.findViewById(R.id.mRadioGroup_content);
		assertEquals(3, columns.getChildCount());
		assertEquals("驾考资讯", ((TextView) columns.getChildAt(0)).getText().toString());

		// Once an empty user entity is stored, a new start shows no new dialog (the latest is
		// still the old one) and reads as logged in.
		InitApplication.mSpUtil.setUserEntity(new UserInfoEntity());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals(ConstantsUtil.LoginType_Yes, InitApplication.mSpUtil.getLoginOrNo());
	}

	@Test
	public void radioButtonsSwitchTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each radio button makes its own activity the current tab.
		main.findViewById(R.id.tabHostCourse).performClick();
		assertTrue(openCurrentTab(main) instanceof SubscribeCourseActivity);
		main.findViewById(R.id.tabHostExam).performClick();
		assertTrue(openCurrentTab(main) instanceof QuestionExamActivity);
		main.findViewById(R.id.tabHostOwner).performClick();
		assertTrue(openCurrentTab(main) instanceof UserCenterActivity);
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back press only shows the exit toast; the second finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushMessageIsShown() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		push.putExtra(MainActivity.KEY_MESSAGE, "明天上午九点科目二考试");
		push.putExtra(MainActivity.KEY_EXTRAS, "{\"type\":1}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idling the main looper delivers the broadcast, and the toast holds both the message and
		// the raw extras JSON.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("明天上午九点科目二考试"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("{\"type\":1}"));
	}
}

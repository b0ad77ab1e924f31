/*
 * Exercises the login screen against the test server. The cases are a successful login that stores
 * the student's profile and settings in the shared preferences, a wrong password that stores
 * nothing, finding a forgotten password, and the hand-off to registration. The login helper builds
 * a fresh screen, fills it, clicks login and returns at once, so each test waits for the outcome
 * itself, either until the screen finishes or until pending tasks have run. Stored state is read
 * back through InitApplication.mSpUtil.
 */
package com.renvedex.student.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.ui.usermanager.RegisterActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.SharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in (101 then 217), remember the password, find a forgotten one (102), go to register. */
public class LoginActivityTest extends AppTest {

	/**
	 * remember sets the save-name check box, which decides whether the name and password are
	 * filled in on the next login screen.
	 */
	private LoginActivity login(String mobile, String pwd, boolean remember) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_username_input_login)).setText(mobile);
		((EditText) activity.findViewById(R.id.edit_password_input_login)).setText(pwd);
		((CheckBox) activity.findViewById(R.id.chk_SaveName)).setChecked(remember);
		activity.findViewById(R.id.btn_user_login).performClick();
		return activity;
	}

	@Test
	public void registeredStudentLogsInAndIsRemembered() throws Exception {
		final LoginActivity activity = login("13800000001", "123456", true);
		waitFor(() -> activity.isFinishing());

		// Opened on its own, a successful login finishes with RESULT_OK and starts no other
		// screen.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getNextStartedActivity());
		SharePreference sp = InitApplication.mSpUtil;
		UserInfoEntity user = sp.getUserEntity();
		assertEquals(Integer.valueOf(1), user.getId());
		assertEquals("13800000001", user.getMobile());
		assertEquals("A1001", sp.getApplyId());
		assertEquals("阿伟", sp.getNickName());
		assertEquals("110101199503120011", sp.getCardNo());
		// Numeric settings are stored as strings, so the checks compare text.
		assertEquals("0", sp.getIsClassHourCosts());
		assertEquals("1", sp.getCancelScheduleDayNum());
		assertEquals("12", sp.getTotalScheduleCount());
		assertEquals("720", sp.getTotalScheduleMinute());
		assertEquals(ConstantsUtil.LoginType_Yes, sp.getLoginOrNo());

		// the next login screen is filled in with the remembered name and password
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.edit_username_input_login)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.edit_password_input_login)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.chk_SaveName)).isChecked());
	}

	@Test
	public void wrongPasswordStoresNothing() throws Exception {
		LoginActivity activity = login("13800000001", "654321", true);
		// A refused login leaves the screen open, so the test only waits for the pending tasks.
		waitTasks();

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		SharePreference sp = InitApplication.mSpUtil;
		assertNull(sp.getUserEntity());
		assertEquals("", sp.getApplyId());
		// Even with remember checked, the password is not saved when the login fails.
		assertEquals("", sp.getPassword());
		assertEquals(ConstantsUtil.LoginType_No, sp.getLoginOrNo());
	}

	@Test
	public void foundPasswordLogsIn() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An unknown mobile is refused with a toast before any new password is made.
		findPassword(activity, "13900000000");
		assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

		// the stand-in cannot send the SMS: it logs the new password
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The new password is only written to standard output, so output is captured while the
		// request runs; the finally block restores the real stream even if the request throws.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			findPassword(activity, "13800000002");
		} finally {
			System.setOut(out);
		}
		assertEquals("新密码已通过短信发送,请注意查收", ShadowToast.getTextOfLatestToast());
		// The six digits after the message text are the new password, read from the captured
		// output.
		Matcher sms = Pattern.compile("SMS to 13800000002: 您的新密码为(\\d{6})").matcher(log.toString("UTF-8"));
		assertTrue(sms.find());

		// Logging in with that password, unremembered, proves the server changed it for
		// 13800000002, whose apply id is A1002.
		final LoginActivity next = login("13800000002", sms.group(1), false);
		waitFor(() -> next.isFinishing());
		assertEquals("13800000002", InitApplication.mSpUtil.getUserEntity().getMobile());
		assertEquals("A1002", InitApplication.mSpUtil.getApplyId());
	}

	/**
	 * Opens the find-password dialog, whose content view is the mobile EditText, enters the
	 * number, confirms and waits for the request.
	 */
	private void findPassword(LoginActivity activity, String mobile) throws Exception {
		activity.findViewById(R.id.tvFindPassword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(mobile);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitTasks();
	}

	@Test
	public void registerFillsInTheReturnedMobile() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.btn_user_register).performClick();
		// Registration is started for a result, so it sits in the for-result queue together with
		// its intent.
		Intent register = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

		// A RESULT_OK that carries a Mobile extra is copied into the user name field.
		shadowOf(activity).receiveResult(register, Activity.RESULT_OK, new Intent().putExtra("Mobile", "13900000009"));
		assertEquals("13900000009", ((EditText) activity.findViewById(R.id.edit_username_input_login)).getText().toString());
	}
}

/*
 * Tests registration by mobile number. A new number creates a Student row and is handed back to
 * the caller, while a malformed or taken number is refused. The code countdown runs in
 * RegisterCodeTimerService. The test starts that service itself from the intent the screen sent
 * and drives it by advancing the main looper clock.
 */
package com.renvedex.student.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.logic.RegisterCodeTimerService;
import com.renvedex.student.ui.usermanager.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register a student by mobile number (task 100) with the code countdown. */
public class RegisterActivityTest extends AppTest {

	/**
	 * Builds a fresh register screen with the mobile filled in and nothing clicked.
	 */
	private RegisterActivity open(String mobile) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.owner_register_phone_edt)).setText(mobile);
		return activity;
	}

	@Test
	public void newMobileIsRegisteredAndReturned() throws Exception {
		RegisterActivity activity = open("13900000009");
		Button getCode = activity.findViewById(R.id.get_identifying_code_white);
		assertEquals(View.VISIBLE, getCode.getVisibility());
		getCode.performClick();
		waitTasks();

		// The number is registered on the first click of the get-code button; no code has to be
		// entered.
		assertNotNull(server.store.find("Student", "Mobile", "13900000009"));
		assertEquals("注册成功,初始密码为短信验证码中6位数字", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The caller receives the new number as the Mobile extra, which the login screen copies
		// into its name field.
		assertEquals("13900000009", shadowOf(activity).getResultIntent().getStringExtra("Mobile"));
	}

	@Test
	public void malformedAndTakenNumbersAreRefused() throws Exception {
		RegisterActivity activity = open("12345678901");
		activity.findViewById(R.id.get_identifying_code_white).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A malformed number is refused before any service is started.
		assertEquals(null, shadowOf(activity).getNextStartedService());

		((EditText) activity.findViewById(R.id.owner_register_phone_edt)).setText("13800000001");
		activity.findViewById(R.id.get_identifying_code_white).performClick();
		waitTasks();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// the countdown service the screen started ticks on the button, then offers the code again
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(RegisterCodeTimerService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the test creates the service and delivers
		// the start command itself, with flags 0 and start id 1.
		Robolectric.buildService(RegisterCodeTimerService.class, started).create().startCommand(0, 1);
		Button countdown = activity.findViewById(R.id.register_GetCode_btn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one second the button text is counting down, and the get-code button stays hidden
		// meanwhile.
		assertTrue(countdown.getText().toString().endsWith("秒后重新获取"));
		assertEquals(View.GONE, activity.findViewById(R.id.get_identifying_code_white).getVisibility());
		// After 61 seconds in all, the countdown has ended and the get-code button is shown again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取验证码", countdown.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.get_identifying_code_white).getVisibility());
	}
}

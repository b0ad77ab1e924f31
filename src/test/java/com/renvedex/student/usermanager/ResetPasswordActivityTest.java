package com.renvedex.student.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.ui.usermanager.ResetPasswordActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change the logged-in student's password (task 103). */
public class ResetPasswordActivityTest extends AppTest {

	private ResetPasswordActivity activity;

	@Before
	public void loggedIn() {
		login(1);
		InitApplication.mSpUtil.setPassword("123456");
		InitApplication.mSpUtil.setRememberPwd(true);
		activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
	}

	private void save(String old, String pwd, String verify) {
		((EditText) activity.findViewById(R.id.rpOldPassword_edt)).setText(old);
		((EditText) activity.findViewById(R.id.rpNewPassword_edt)).setText(pwd);
		((EditText) activity.findViewById(R.id.rpVerifyNewPassword_edt)).setText(verify);
		activity.findViewById(R.id.resetpwd_save_new_password_btn).performClick();
	}

	@Test
	public void passwordIsChangedAndUserLoggedOut() throws Exception {
		save("123456", "abc123", "abc123");
		waitTasks();

		assertEquals(MD5Util.MD5Encode("abc123"), server.store.find("Student", "Mobile", "13800000001").get("Pwd"));
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ConstantsUtil.startLoginForExit, next.getFlags() & ConstantsUtil.startLoginForExit);
		assertNull(InitApplication.mSpUtil.getUserEntity());
		assertEquals("", InitApplication.mSpUtil.getPassword());
		assertFalse(InitApplication.mSpUtil.getRememberPwd());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenChecksRefuseBadInput() throws Exception {
		save("", "abc123", "abc123");
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		save("123456", "abc123", "abc124");
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
		save("123456", "123456", "123456");
		assertEquals("新密码不能与旧密码一致", ShadowToast.getTextOfLatestToast());
		save("123456", "abc#12", "abc#12");
		assertEquals("密码中不能含有特效字符", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) activity.findViewById(R.id.rpNewPassword_edt)).getText().toString());

		waitTasks();
		assertEquals(MD5Util.MD5Encode("123456"), server.store.find("Student", "Mobile", "13800000001").get("Pwd"));
		assertFalse(activity.isFinishing());
	}
}

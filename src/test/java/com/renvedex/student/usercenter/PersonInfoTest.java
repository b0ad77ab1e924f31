/*
 * Checks the personal information screen of student 1. It shows the stored profile and schedule
 * totals, saves edits to the preferences and to the server's Student row, and opens the password
 * and portrait screens. A save is confirmed in three ways: by the toast, by the stored user
 * entity, and by a fresh screen that shows the new name.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.ui.usercenter.BigImageShowActivity;
import com.renvedex.student.ui.usercenter.PersonInfoActivity;
import com.renvedex.student.ui.usermanager.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人信息：显示学员与约课统计，经 104 保存修改并保留，打开修改密码与大头像
 */
public class PersonInfoTest extends UcTestSupport {

	private PersonInfoActivity openInfo() throws Exception {
		login(1);
		return open(PersonInfoActivity.class, new Intent());
	}

	@Test
	public void showsAndSavesChanges() throws Exception {
		PersonInfoActivity info = openInfo();
		assertEquals("张伟", text(info, R.id.tvName));
		assertEquals("13800000001", text(info, R.id.tvPhone));
		assertEquals("男", text(info, R.id.tvSex));
		assertEquals("A1001", text(info, R.id.tvStudentNo));
		assertEquals("12", text(info, R.id.tvTotalScheduleCount));
		assertEquals("720", text(info, R.id.tvTotalScheduleMinute));

		((EditText) info.findViewById(R.id.tvName)).setText("张大伟");
		// Clicking the sex row switches 男 to 女 without a picker, as the stored sex after saving
		// shows.
		info.findViewById(R.id.rySex).performClick();
		((EditText) info.findViewById(R.id.tvBirthday)).setText("1995-04-01");
		info.findViewById(R.id.btnSave).performClick();
		// Saving runs in the background, so results are read only after pending tasks finish.
		waitTasks();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		UserInfoEntity stored = InitApplication.mSpUtil.getUserEntity();
		assertEquals("张大伟", stored.getName());
		assertEquals("女", stored.getSex());
		assertEquals("1995-04-01", stored.getBirthday());
		assertEquals("张大伟", server.store.find("Student", "Id", 1).get("Name"));
		// A newly opened screen reads the saved name back, so the edit outlives the screen.
		assertEquals("张大伟", text(open(PersonInfoActivity.class, new Intent()), R.id.tvName));
	}

	@Test
	public void opensPasswordChangeAndPortrait() throws Exception {
		PersonInfoActivity info = openInfo();
		Intent password = click(info, info.findViewById(R.id.lyModifyPassword));
		assertEquals(ResetPasswordActivity.class.getName(), password.getComponent().getClassName());

		Intent portrait = click(info, info.findViewById(R.id.lyPmHeadPortrait));
		// The portrait screen gets the relative photo path of student 1.
		assertEquals("student/1.png", portrait.getStringExtra("photoUrl"));
		BigImageShowActivity big = open(BigImageShowActivity.class, portrait);
		long now = SystemClock.uptimeMillis();
		big.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A single touch down on the big image finishes the screen.
		assertTrue(big.isFinishing());
	}
}

/*
 * Tests the exam booking screens: the booking list with its status images and review trail, the
 * booking form filled through chooser lists and a date dialog, and the exam info screen. Native
 * graphics mode makes decoded bitmaps hold real pixels, which statusColor reads. The form test
 * calls submit() before each pick(), so each call checks the toast for the first missing field.
 * Chooser results go back through receiveResult because each chooser is built as a separate
 * activity.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.renvedex.student.R;
import com.renvedex.student.entity.CommonModel;
import com.renvedex.student.ui.common.CommonListActivity;
import com.renvedex.student.ui.usercenter.AppointExamActivity;
import com.renvedex.student.ui.usercenter.MyExamInfoDetailActivity;
import com.renvedex.student.ui.usercenter.MySubscribeActivity;
import com.renvedex.student.ui.usercenter.MySubsribeExamItemsActivity;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;

/**
 * 我的约考（状态图片、审核记录）、预约考试（选择列表、日期、提交后出现在我的约考）、约考信息
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamBookingTest extends UcTestSupport {

	/** 行的状态图片（assets 中的纯色图）的颜色 */
	private int statusColor(View row) throws Exception {
		final ImageView img = (ImageView) row.findViewById(R.id.img_pic);
		// The image is set after binding, so the test waits until a drawable is present.
		waitFor(() -> img.getDrawable() != null);
		// Pixel (24, 24) of a single-colour image is that colour; masking with 0xFFFFFF drops
		// alpha, so only RGB is compared.
		return ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(24, 24) & 0xFFFFFF;
	}

	@Test
	public void bookingsShowTheirStatusAndReviewTrail() throws Exception {
		login(1);
		MySubscribeActivity bookings = open(MySubscribeActivity.class, new Intent());
		ListView list = (ListView) bookings.findViewById(R.id.lv_my_subscribe_exam);
		// Student 1 has 2 bookings; row 0 was refused, and the two rows show different status
		// colours.
		assertEquals(2, list.getAdapter().getCount());
		View refused = row(list, 0);
		assertEquals("科目二", text(refused, R.id.tv_subject));
		assertEquals("审核未通过", text(refused, R.id.tv_scbscribe_adopt));
		assertEquals(0xC62828, statusColor(refused));
		assertEquals(0x2E7D32, statusColor(row(list, 1)));

		// The review trail opens from the refused row's records button; its second entry is the
		// refusal, with the reason shown.
		Intent intent = click(bookings, refused.findViewById(R.id.rlCheckRecords));
		MySubsribeExamItemsActivity trail = Robolectric.buildActivity(MySubsribeExamItemsActivity.class, intent).setup().get();
		ListView items = (ListView) trail.findViewById(R.id.lvcustomSelect);
		assertEquals(2, items.getAdapter().getCount());
		View check = row(items, 1);
		assertEquals("审核未通过", text(check, R.id.tvCheckStatusCN));
		assertEquals("学时未满，暂不能约考", text(check, R.id.tvCheckReasonCN));
		assertEquals(View.VISIBLE, check.findViewById(R.id.rlCheckReason).getVisibility());
	}

	@Test
	public void bookingsShowAfterAFailedFirstLoad() throws Exception {
		login(1);
		// The first load runs offline and fails; a pull down after reconnecting loads both rows.
		online(false);
		MySubscribeActivity bookings = open(MySubscribeActivity.class, new Intent());
		online(true);
		PullToRefreshView pull = (PullToRefreshView) bookings.findViewById(R.id.refreshView_my_subscribe_exam);
		assertFalse(pull(pull, false));
		assertEquals(2, ((ListView) bookings.findViewById(R.id.lv_my_subscribe_exam)).getAdapter().getCount());
		// 下拉时断网：头部收起
		online(false);
		// An offline pull down still ends its header.
		assertFalse(pull(pull, false));
	}

	/** 点开选择列表，选中显示为 name 的一项，把结果交回 */
	private void pick(AppointExamActivity appoint, int rowId, String name) {
		// click returns the intent the form started, and the chooser is built from it as its own
		// activity.
		Intent intent = click(appoint, appoint.findViewById(rowId));
		CommonListActivity choose = Robolectric.buildActivity(CommonListActivity.class, intent).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.lvcustomSelect);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((CommonModel) list.getAdapter().getItem(i)).getDisplayName())) {
				// Every row whose display name matches is clicked, and the chooser is expected to
				// finish on that click.
				list.performItemClick(row(list, i), i, i);
			}
		}
		assertTrue(choose.isFinishing());
		// The chooser's result code and intent are handed to the form as if it had returned.
		shadowOf(appoint).receiveResult(intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	/** 在日期滚轮上选 yearsBack 年前的今天并确定 */
	private void pickDate(AppointExamActivity appoint, int yearsBack) {
		appoint.findViewById(R.id.ll_subject_time).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) dialog.findViewById(R.id.year);
		// Lowering the year by yearsBack keeps month and day, so 1 gives a date a year back and 0
		// gives today.
		year.setValue(year.getValue() - yearsBack);
		dialog.findViewById(R.id.alertOk_btn).performClick();
	}

	private void submit(AppointExamActivity appoint, String toast) {
		appoint.findViewById(R.id.btn_submit).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookedExamShowsInMyBookings() throws Exception {
		login(1);
		MySubscribeActivity bookings = open(MySubscribeActivity.class, new Intent());
		Intent toAppoint = click(bookings, bookings.findViewById(R.id.btnAddCourse));
		AppointExamActivity appoint = open(AppointExamActivity.class, toAppoint);

		// Each submit names the first empty field, in the order project, time, place, sign-up
		// choice.
		submit(appoint, "请选择预约培训项目");
		pick(appoint, R.id.ll_subject, "科目三");
		submit(appoint, "请选择预约时间");
		pickDate(appoint, 1);
		// A date a year back is refused with a toast; today is accepted and shown in
		// dateFormaterToDay's format.
		assertEquals("对不起,您不能设置当前日期之前的日期!", ShadowToast.getTextOfLatestToast());
		pickDate(appoint, 0);
		String today = StringUtils.dateFormaterToDay.format(new Date());
		assertEquals(today, text(appoint, R.id.tv_subject_time));
		submit(appoint, "请选择预约地点");
		pick(appoint, R.id.ll_subject_address, "城西考场");
		submit(appoint, "请选择是否要驾培机构为报名");
		pick(appoint, R.id.ll_sign_up, "是");
		appoint.findViewById(R.id.btn_submit).performClick();
		waitTasks();
		assertEquals("预约成功,请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(appoint).getResultCode());
		Map<String, Object> booked = server.store.find("ExamApply", "TypeName", "科目三");
		// Choosing "是" in the sign-up chooser is stored as IsNeedTakeApply "1".
		assertEquals("1", booked.get("IsNeedTakeApply"));

		// Returning RESULT_OK to the list makes it reload: 3 rows, with the new booking first,
		// pending review and with its records link shown.
		shadowOf(bookings).receiveResult(toAppoint, Activity.RESULT_OK, null);
		waitTasks();
		ListView list = (ListView) bookings.findViewById(R.id.lv_my_subscribe_exam);
		assertEquals(3, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("科目三", text(row, R.id.tv_subject));
		assertEquals(today, text(row, R.id.tv_exam_time));
		assertEquals("城西考场", text(row, R.id.tv_exam_address));
		assertEquals("待审核", text(row, R.id.tv_scbscribe_adopt));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rlCheckRecords).getVisibility());
	}

	@Test
	public void examInfoShowsScoresAndRegistrations() throws Exception {
		login(1);
		MyExamInfoDetailActivity info = open(MyExamInfoDetailActivity.class, new Intent());
		// Scores and registrations are two lists, each with one row for student 1.
		ListView scores = (ListView) info.findViewById(R.id.lvSubject);
		assertEquals(1, scores.getAdapter().getCount());
		View score = row(scores, 0);
		assertEquals("科目一", text(score, R.id.tvSubject));
		assertEquals("95", text(score, R.id.tvGrade));
		assertEquals("合格", text(score, R.id.tvState));
		ListView registrations = (ListView) info.findViewById(R.id.lvSubject2);
		assertEquals(1, registrations.getAdapter().getCount());
		View registration = row(registrations, 0);
		assertEquals("车管所考场", text(registration, R.id.tvGrade));
		assertEquals("上午第一场", text(registration, R.id.tvState));
	}
}

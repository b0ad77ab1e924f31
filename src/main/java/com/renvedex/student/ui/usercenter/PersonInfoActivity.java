/*
 * Loads the stored user entity in initView and copies its fields, plus two schedule totals from
 * shared preferences, onto the screen through showValue. Name and birthday are edited in place,
 * sex toggles between two values on tap, and Save sends these with the user id as an update task.
 * The reply in refresh replaces both the in-memory and the stored user and redraws from it, so the
 * screen shows what the server returned rather than what was typed.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usermanager.ResetPasswordActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 个人信息：显示已登录学员与约课统计，修改姓名、性别、出生日期后以任务104保存
 */
public class PersonInfoActivity extends BaseActivity {
	@ViewInject(R.id.imgPmHeadPortrait)
	private ImageView imgPmHeadPortrait;// 头像
	@ViewInject(R.id.tvName)
	private EditText tvName;
	@ViewInject(R.id.tvPhone)
	private TextView tvPhone;
	@ViewInject(R.id.tvTotalScheduleCount)
	private TextView tvTotalScheduleCount;
	@ViewInject(R.id.tvTotalScheduleMinute)
	private TextView tvTotalScheduleMinute;
	@ViewInject(R.id.tvSex)
	private TextView tvSex;
	@ViewInject(R.id.tvBirthday)
	private EditText tvBirthday;
	@ViewInject(R.id.tvIDNumber)
	private TextView tvIDNumber;
	@ViewInject(R.id.tvStudentNo)
	private TextView tvStudentNo;

	/**
	 * Set once in initView and replaced only after a successful save; it supplies the id sent with
	 * each update.
	 */
	private UserInfoEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_msg);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("个人信息");
		setHeadBtn();
		user = InitApplication.mSpUtil.getUserEntity();
		showValue();
	}

	private void showValue() {
		// The avatar is loaded only when a card path exists; otherwise the image view is left
		// untouched.
		if (!TextUtils.isEmpty(user.getCardPath())) {
			XUtilsBitmap.getBitmapUtils(this).display(imgPmHeadPortrait, ConstantsUtil.headPortraitUri + user.getCardPath());
		}
		tvName.setText(user.getName());
		tvPhone.setText(user.getMobile());
		tvSex.setText(user.getSex());
		tvBirthday.setText(user.getBirthday());
		tvIDNumber.setText(user.getCardNo());
		tvStudentNo.setText(user.getApplyId());
		tvTotalScheduleCount.setText(InitApplication.mSpUtil.getTotalScheduleCount());
		tvTotalScheduleMinute.setText(InitApplication.mSpUtil.getTotalScheduleMinute());
	}

	@Override
	@OnClick({ R.id.lyPmHeadPortrait, R.id.rySex, R.id.lyModifyPassword, R.id.btnSave })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.lyPmHeadPortrait:// 查看大头像
			// Passes the relative card path rather than the full URL, and opens nothing when the
			// user has no avatar.
			if (!TextUtils.isEmpty(user.getCardPath())) {
				intent.setClass(this, BigImageShowActivity.class);
				intent.putExtra("photoUrl", user.getCardPath());
				startActivity(intent);
			}
			break;
		case R.id.rySex:// 切换性别
			// Only the exact text 男 becomes 女; any other text, including 女 or an empty field,
			// becomes 男.
			tvSex.setText("男".equals(tvSex.getText().toString()) ? "女" : "男");
			break;
		case R.id.lyModifyPassword:// 修改密码
			intent.setClass(this, ResetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btnSave:// 保存
			hideSoftInputView();
			updateStudent(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return true;
	}

	/**
	 * 保存修改
	 */
	private void updateStudent(Context mContext) {
		showProgressBar(mContext, "正在保存...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Id", user.getId());
		// Name and birthday are trimmed, while sex is sent as shown because it only holds values
		// set by showValue or the toggle.
		paramsMap.put("Name", tvName.getText().toString().trim());
		paramsMap.put("Sex", tvSex.getText().toString());
		paramsMap.put("Birthday", tvBirthday.getText().toString().trim());
		Task mTask = new Task(TaskType.TS_UpdateStudent, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_UpdateStudent:
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity) param[1];
				// Success needs both result 1 and a returned entity; result 1 with no entity falls
				// through to the generic retry toast.
				if (resultEntity.getResult() == 1 && resultEntity.getEntity() != null) {// 成功
					user = (UserInfoEntity) resultEntity.getEntity();
					InitApplication.mSpUtil.setUserEntity(user);
					showValue();
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else if (resultEntity.getResult() == 0) {// 失败
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}
}

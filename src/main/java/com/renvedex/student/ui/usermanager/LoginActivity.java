/*
 * Signs a student in with two server requests chained through refresh. login sends TS_Login with
 * the mobile number and the password passed through MD5Util.MD5Encode, and a successful reply
 * triggers TS_GetApplyIdByMax for that student's id. Only when the second reply succeeds are the
 * user, its batch data and the remember choice written to InitApplication.mSpUtil and the screen
 * closed with RESULT_OK. Any failure keeps the screen open, showing the server's message when one
 * is given. userEntity, userName and password carry data into saveLogin, so they must stay set
 * between the two replies.
 */
package com.renvedex.student.ui.usermanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.MainActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MD5Util;
import com.renvedex.student.utils.SharePreference;
import com.renvedex.student.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * Class Name: LoginActivity
 * 登录：手机号与密码登录（101），再获取学员的最大批次（217）后保存登录信息；记住密码、找回密码（102）、注册
 *
 * @PackAge: com.renvedex.student.ui.usermanager
 */
public class LoginActivity extends BaseActivity {
	/** 注册界面的请求码 */
	private static final int requestRegister = 1;
	@ViewInject(R.id.edit_username_input_login)
	private EditText edit_username_input_login;
	@ViewInject(R.id.edit_password_input_login)
	private EditText edit_password_input_login;
	@ViewInject(R.id.chk_SaveName)
	private CheckBox chk_SaveName;

	private String userName;
	private String password;
	/** 登录返回的学员，取得批次后保存 */
	private UserInfoEntity userEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle(getString(R.string.title_login));
		setHeadBtn();
		// 记住的用户名和密码
		SharePreference mSpUtil = InitApplication.mSpUtil;
		edit_username_input_login.setText(mSpUtil.getUsername());
		chk_SaveName.setChecked(mSpUtil.getRememberPwd());
		// The saved password is filled in only while the remember flag is on. The username is
		// filled in whenever one is stored.
		if (mSpUtil.getRememberPwd()) {
			edit_password_input_login.setText(mSpUtil.getPassword());
		}
	}

	@Override
	@OnClick({R.id.btn_user_login, R.id.btn_user_register, R.id.tvFindPassword})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_login:
			// Checks the fields first, so login always gets a non-empty userName and password.
			if (validateData()) {
				hideSoftInputView();
				login();
			}
			break;
		case R.id.btn_user_register:
			// The new mobile number comes back through onActivityResult under requestRegister.
			startActivityForResult(new Intent(this, RegisterActivity.class), requestRegister);
			break;
		case R.id.tvFindPassword:
			findPasswordDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Trimmed, so a name made only of spaces counts as empty. The password below is not
		// trimmed, and any spaces in it are sent as typed.
		userName = edit_username_input_login.getText().toString().trim();
		password = edit_password_input_login.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			Toast(getApplicationContext(), "请输入手机号");
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			Toast(getApplicationContext(), "请输入密码");
			return false;
		}
		return true;
	}

	/**
	 * 请求登录接口
	 */
	private void login() {
		showProgressBar(this, "正在登录...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Mobile", userName);
		// Only the encoded value is sent. The plain password stays in the password field for
		// saveLogin.
		paramsMap.put("Pwd", MD5Util.MD5Encode(password));
		MainService.newTask(new Task(TaskType.TS_Login, paramsMap));
	}

	/**
	 * 找回密码：输入注册的手机号，新密码以短信发送
	 */
	private void findPasswordDialog() {
		final EditText mobileEdt = new EditText(this);
		mobileEdt.setInputType(InputType.TYPE_CLASS_PHONE);
		mobileEdt.setHint(R.string.edit_input_phone);
		// Starts from whatever number is typed in the login form.
		mobileEdt.setText(edit_username_input_login.getText());
		new AlertDialog.Builder(this).setTitle("找回密码").setMessage("新密码将以短信发送到注册的手机号")
				.setView(mobileEdt).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String mobile = mobileEdt.getText().toString().trim();
						// A number rejected by StringUtils.isMobileNO shows a toast and sends
						// nothing.
						if (!StringUtils.isMobileNO(mobile)) {
							Toast(getApplicationContext(), "请输入正确的手机号");
							return;
						}
						showProgressBar(LoginActivity.this, "正在找回密码...");
						paramsMap = new HashMap<String, Object>();
						paramsMap.put("Mobile", mobile);
						MainService.newTask(new Task(TaskType.TS_FindPwd, paramsMap));
					}
				}).show();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the TaskType of the finished task. param[1] is its result, an
		// OneResultEntity or a ResultEntity depending on the type.
		int type = (Integer) param[0];
		// Checked before the type, so while offline every reply only hides the progress bar and
		// shows the network toast. A login waiting on its second step stops there, and nothing is
		// saved.
		if (!ConstantsUtil.NetworkStatus) {
			hideProgressBar();
			Toast(getApplicationContext(), R.string.app_network);
			return;
		}
		switch (type) {
		case TaskType.TS_Login:
			OneResultEntity loginResult = (OneResultEntity) param[1];
			if (loginResult.getResult() == 1 && loginResult.getEntity() != null) {
				// 登录成功后获取最大批次，取得后才保存并关闭界面
				userEntity = (UserInfoEntity) loginResult.getEntity();
				paramsMap = new HashMap<String, Object>();
				paramsMap.put("StudentId", userEntity.getId());
				// The progress bar stays up here and is hidden only when the batch reply arrives.
				MainService.newTask(new Task(TaskType.TS_GetApplyIdByMax, paramsMap));
			} else {
				hideProgressBar();
				if (loginResult.getResultInfo() != null) {
					Toast(getApplicationContext(), loginResult.getResultInfo());
				}
			}
			break;
		case TaskType.TS_GetApplyIdByMax:
			// Hidden for both outcomes of the batch lookup.
			hideProgressBar();
			OneResultEntity applyResult = (OneResultEntity) param[1];
			if (applyResult.getResult() == 1 && applyResult.getEntity() != null) {
				// saveLogin also reads userEntity, which is set in the TS_Login branch, so this
				// branch works only after that one.
				saveLogin((UserInfoEntity) applyResult.getEntity());
				setResult(RESULT_OK);
				// Opened after a logout or a password change, the app's other screens are gone.
				if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
					startActivity(new Intent(this, MainActivity.class));
				}
				finish();
			} else if (applyResult.getResultInfo() != null) {
				Toast(getApplicationContext(), applyResult.getResultInfo());
			}
			break;
		case TaskType.TS_FindPwd:
			hideProgressBar();
			ResultEntity findResult = (ResultEntity) param[1];
			if (findResult.getResultInfo() != null) {
				Toast(getApplicationContext(), findResult.getResultInfo());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 保存登录的学员、批次信息与记住的用户名密码，置为已登录
	 */
	private void saveLogin(UserInfoEntity applyEntity) {
		SharePreference mSpUtil = InitApplication.mSpUtil;
		// The login reply's entity is stored whole. The batch reply supplies only the batch id,
		// nickname, card number and the class-hour and schedule fields below.
		mSpUtil.setUserEntity(userEntity);
		mSpUtil.setApplyId(applyEntity.getApplyId());
		mSpUtil.setNickName(applyEntity.getNickName());
		mSpUtil.setCardNo(applyEntity.getCardNo());
		mSpUtil.setIsClassHourCosts(applyEntity.getIsClassHourCosts());
		mSpUtil.setCancelScheduleDayNum(applyEntity.getCancelScheduleDayNum());
		mSpUtil.setTotalScheduleCount(applyEntity.getTotalScheduleCount());
		mSpUtil.setTotalScheduleMinute(applyEntity.getTotalScheduleMinute());
		boolean remember = chk_SaveName.isChecked();
		// When the box is unchecked, both saved values are cleared to "", so the next initView
		// also leaves the username field empty.
		mSpUtil.setUsername(remember ? userName : "");
		mSpUtil.setPassword(remember ? password : "");
		mSpUtil.setRememberPwd(remember);
		// Set last, after every other value is written.
		mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功，填入注册的手机号
		if (requestCode == requestRegister && resultCode == RESULT_OK && data != null) {
			edit_username_input_login.setText(data.getStringExtra("Mobile"));
			// Cleared so the previous password is not sent with the newly registered number.
			edit_password_input_login.setText("");
		}
	}
}

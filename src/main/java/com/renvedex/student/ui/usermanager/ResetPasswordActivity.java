/*
 * Change-password screen that checks the old, new and confirm fields locally, then sends the
 * stored mobile number and MD5 hashes of both passwords as a TS_ResetPwd task through MainService.
 * The reply arrives in refresh. On success it opens the login screen and clears the saved
 * password, the remember-password flag and the stored user entity.
 */
package com.renvedex.student.ui.usermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MD5Util;
import com.renvedex.student.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class ResetPasswordActivity extends BaseActivity {
	@ViewInject(R.id.rpOldPassword_edt)
	private EditText rpOldPassword_edt;
	@ViewInject(R.id.rpNewPassword_edt)
	private EditText rpNewPassword_edt;
	@ViewInject(R.id.rpVerifyNewPassword_edt)
	private EditText rpVerifyNewPassword_edt;
	@ViewInject(R.id.resetpwd_save_new_password_btn)
	private Button resetpwd_save_new_password_btn;
	
	private String oldPwd;
	private String newPwd;
	private String VerifynewPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("修改密码");
		setHeadBtn();
	}

	@OnClick({R.id.resetpwd_save_new_password_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpwd_save_new_password_btn:
			if (validateData()) {		
				modifyPassword(this);			
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 验证
	 * 旧密码
	 * 新密码
	 *
	 */
	protected boolean validateData() {
		// The checks run in order (empty fields, confirm mismatch, same as old, longer than 18,
		// filtered characters), and the flag stops later checks, so only the first failure shows a
		// toast.
		boolean flag = true;
		oldPwd = rpOldPassword_edt.getText().toString();
		newPwd = rpNewPassword_edt.getText().toString();
		VerifynewPwd = rpVerifyNewPassword_edt.getText().toString();
		if(TextUtils.isEmpty(oldPwd)){
			Toast(getApplicationContext(), "旧密码不能为空");
			flag = false;
		}else if(TextUtils.isEmpty(newPwd)){
			Toast(getApplicationContext(), "新密码不能为空");
			flag = false;
		}else if(TextUtils.isEmpty(VerifynewPwd)){
			Toast(getApplicationContext(), "确认新密码不能为空");
			flag = false;
		}
		if(flag && !newPwd.equals(VerifynewPwd)){
			Toast(getApplicationContext(), "两次新密码输入不一致");
			flag = false;
		}
		if(flag && newPwd.equals(oldPwd)){
			Toast(getApplicationContext(), "新密码不能与旧密码一致");
			flag = false;
		}
		
		// A 19-character password clears only the new-password field; the confirm field keeps its
		// text.
		if(flag && newPwd.length()>18){
			rpNewPassword_edt.setText("");
			Toast(getApplicationContext(), "密码最大长度为18个字符");
			flag = false;
		}else if(flag){
			// If filtering changes the string, the password held characters the filter removes;
			// for example, the original and filtered text differ and the input is rejected.
			String temp = StringUtils.stringFilter(newPwd); 
			if(!newPwd.equals(temp)){
				rpNewPassword_edt.setText("");
				Toast(getApplicationContext(), "密码中不能含有特效字符");
				flag = false;
			}
		}
		return flag;
	}
	private void modifyPassword(Context mContext){
		showProgressBar(mContext, "正在重置密码...");
		paramsMap = new HashMap<String, Object>();
		
		// This reads the mobile number from the stored user entity, so it expects a logged-in user
		// to be saved.
		paramsMap.put("Mobile", InitApplication.mSpUtil.getUserEntity().getMobile());
		// Only MD5 hashes of the passwords are put in the request, never the plain text.
		paramsMap.put("Pwd", MD5Util.MD5Encode(newPwd));
		paramsMap.put("OldPwd", MD5Util.MD5Encode(oldPwd));
		Task mTask = new Task(TaskType.TS_ResetPwd, paramsMap);
		MainService.newTask(mTask);
	}
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_ResetPwd:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {
					// The login screen is started before the stored credentials are cleared and
					// this screen finishes.
					Toast(getApplicationContext(),  resultEntity.getResultInfo());
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(ConstantsUtil.startLoginForExit);
					startActivity(intent);
					InitApplication.mSpUtil.setPassword("");
					InitApplication.mSpUtil.setRememberPwd(false);
					InitApplication.mSpUtil.setUserEntity(null);
					finish();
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

/*
 * Registration screen that validates an 11-digit mobile number, starts the code timer service and
 * sends a TS_Register task to MainService, whose outcome arrives in refresh. While the timer
 * service runs, mCodeHandler updates the code buttons from its messages. A receiver registered in
 * initView scans each incoming SMS for a six-digit code and posts it to a second handler. initView
 * must run before onClick or onDestroy, because it creates mIntent and the receiver that those
 * methods use.
 */
package com.renvedex.student.ui.usermanager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.RegisterCodeTimer;
import com.renvedex.student.logic.RegisterCodeTimerService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	/**
	 * Matches exactly six digits with no digit on either side, so "code 123456." yields "123456"
	 * while "1234567" yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	@ViewInject(R.id.owner_register_phone_edt)
	private EditText owner_register_phone_edt;
	@ViewInject(R.id.register_GetCode_btn)
	private Button register_GetCode_btn;
	@ViewInject(R.id.get_identifying_code_white)
	private Button get_identifying_code_white;
	int Rest_Length;
	int phoneLength;
	private String phoneStr;
	@SuppressLint("HandlerLeak")
	private Handler mCodeHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// A 1001 message puts msg.obj's text on the code button and applies the pressed color;
			// END_RUNNING puts the final text there and shows the resend button again.
			if(msg.what==1001){
				register_GetCode_btn.setText(msg.obj.toString());
				register_GetCode_btn.setBackgroundColor(getResources().getColor(
						R.color.register_btn_color_pre));
			}else if(msg.what==RegisterCodeTimer.END_RUNNING){
				get_identifying_code_white.setVisibility(View.VISIBLE);
				register_GetCode_btn.setText(msg.obj.toString());
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("注册");
		setHeadBtn();
		owner_register_phone_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phoneLength = owner_register_phone_edt.getText()
						.length();
				// Only an exact length of 11 shows the button that sends the request; the full
				// number format is checked later by validateData.
				if (phoneLength == 11) {
					get_identifying_code_white.setVisibility(View.VISIBLE);
				} else {
					get_identifying_code_white.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The handler is handed over statically before the service can be started, so the timer's
		// messages reach this screen's buttons.
		RegisterCodeTimerService.setHandler(mCodeHandler);
		mIntent =  new Intent(this, RegisterCodeTimerService.class);
		mReceiverCmdMsg = new ReceiverCmdMsg();
		// Registering here ties the receiver's lifetime to onDestroy, which unregisters it.
		mReceiverCmdMsg.registerAction("android.provider.Telephony.SMS_RECEIVED");
	}
 
	@OnClick({R.id.register_GetCode_btn,R.id.get_identifying_code_white})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_GetCode_btn:
			if (validateData()) {
				hideSoftInputView();
				register_GetCode_btn.setEnabled(false);
				get_identifying_code_white.setVisibility(View.GONE);
			}
			break;
		case R.id.get_identifying_code_white:
			if (validateData()) {
				hideSoftInputView();
				register_GetCode_btn.setEnabled(false);
				get_identifying_code_white.setVisibility(View.GONE);
				// Only this button starts the timer service and sends the register request; the
				// other button just disables itself and hides this one.
				startService(mIntent);
				registerDialog(this);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected boolean validateData() {
		phoneStr = owner_register_phone_edt.getText().toString();
		// Besides validating, this stores phoneStr, which registerDialog sends and refresh returns
		// to the caller.
		if (!StringUtils.isMobileNO(phoneStr)) {
			Toast(getApplicationContext(), "请输入正确的手机号");
			return false;
		}
		return true;
	}

	/**
	 * 请求注册接口
	 */
	public void registerDialog(Context mContext) {
		showProgressBar(mContext, "正在注册...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Mobile", phoneStr);
		Task mTask = new Task(TaskType.TS_Register, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type; param[1] is read as a ResultEntity only when the network flag
		// is set.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_Register:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				// Result 0 shows the server's message if there is one; result 1 returns the number
				// under "Mobile" with RESULT_OK; any other value only hides the progress bar.
				if (resultEntity.getResult() == 0) {
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {
					Toast(getApplicationContext(),"注册成功,初始密码为短信验证码中6位数字");
					Intent mIntent = new Intent();
					mIntent.putExtra("Mobile", phoneStr);
					setResult(RESULT_OK, mIntent);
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
	
	private ReceiverCmdMsg mReceiverCmdMsg;

	private class ReceiverCmdMsg extends BroadcastReceiver {
		 public void registerAction(String action)
		    {
		    	IntentFilter filter = new IntentFilter();
		        filter.addAction(action);
		        // Maximum priority puts this receiver as early as possible among ordered receivers
		        // of the SMS broadcast.
		        filter.setPriority(Integer.MAX_VALUE);
		        registerReceiver(mReceiverCmdMsg, filter);
		    }
		@Override
		public void onReceive(Context context, Intent intent) {
		    if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
		        // Each PDU is decoded and scanned on its own, so a code split across two parts of
		        // a long message is not matched.
		        Object[] objs = (Object[]) intent.getExtras().get("pdus");
		        for(Object obj:objs){
		            byte[] pdu = (byte[])obj;
		            SmsMessage sms = SmsMessage.createFromPdu(pdu);
		            String message = sms.getMessageBody();
		            String from = sms.getOriginatingAddress();
		            Log.d("短信来源", "from ："+from);
		            // Messages with an empty sender address are skipped without being scanned.
		            if(!TextUtils.isEmpty(from)){
		            	String code = patternCode(message);
			            if(!TextUtils.isEmpty(code)){
			                Message msg = new Message();
			                // The value 1 matches the only case in the handler below.
			                msg.what = 1; 
			                Bundle bundle =new Bundle();
			                bundle.putString("messagecode", code);                
			                msg.setData(bundle);
			                handler.sendMessage(msg);  //用activity中的handler发送消息
			            }
		            }
		        }	
		    }	    
		}
	}
	  private Handler handler = new Handler(){
		    @Override
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        switch(msg.what){
		            case 1:
		               // 验证码即初始密码，不写入日志
		               Log.d("得到的code", "received");
		            break;
		        }
		    }
		};
	
	
	/**
	 * Returns the first six-digit run, or null for empty text or no match; the pattern is
	 * recompiled on every call.
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}
	private Intent mIntent;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both mIntent and mReceiverCmdMsg come from initView.
		stopService(mIntent);
		unregisterReceiver(mReceiverCmdMsg);

	}
}

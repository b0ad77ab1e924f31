/*
 * Collects up to 500 characters of text and submits it either as a complaint about the school, a
 * coach or the rules, or as general feedback. initView reads the mode from the intent flags, sets
 * the titles to match, and for coach complaints also reads TrainerId. Pressing the button runs
 * validateData, which stores the text in contentStr, and then feedback, which builds the request
 * from that text and the same mode. refresh handles both request types; success shows the server
 * message and closes the screen.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {
	/****************************** 控件参数 ***********************************/
	@ViewInject(R.id.tv_feedback_title)
	private TextView tv_feedback_title;
	@ViewInject(R.id.btnApplyFeedBackInfo)
	private Button btnApplyFeedBackInfo;
	@ViewInject(R.id.etContent)
	private EditText etContent;
	@ViewInject(R.id.tvEnEable)
	private TextView tvEnEable;	
	/**
	 * Limit used by the counter label and by validateData.
	 */
	final int MAX_LENGTH = 500;//最大字数
	/**
	 * The remaining character count, recomputed from the current text in every watcher callback.
	 */
	int Rest_Length;//剩余字数
	private String contentStr;
	private int TrainerId;//教练员ID
	/**
	 * Any value other than the three complaint constants selects general feedback, both here and
	 * in feedback.
	 */
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		ViewUtils.inject(this);
		initView();
		setOnClickListener();
	}
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		// The whole flag set is compared by equality, so any extra flag on the intent would fall
		// through to feedback mode.
		flag=getIntent().getFlags();
		if (flag==ConstantsUtil.flag_complainSchool) {//投诉学校
			setHeadTitle("投诉学校");
			tv_feedback_title.setText("欢迎指出驾培机构的不足之处，我们将尽快改进~");
			btnApplyFeedBackInfo.setText("投诉");
		}else if (flag==ConstantsUtil.flag_complainCoach) {//投诉教练员
			// Defaults to 0 when the caller supplies no TrainerId extra.
			TrainerId=getIntent().getIntExtra("TrainerId", 0);
			setHeadTitle("投诉教练员");
			tv_feedback_title.setText("欢迎指出教练员的不足之处，我们将尽快改进~");
			btnApplyFeedBackInfo.setText("投诉");
		}else if (flag==ConstantsUtil.flag_complainRules) {//投诉制度
			setHeadTitle("投诉制度");
			tv_feedback_title.setText("欢迎指出驾培机构制度的不足之处，我们将尽快改进~");
			btnApplyFeedBackInfo.setText("投诉");
		}else {//意见反馈
			setHeadTitle("意见反馈");
			btnApplyFeedBackInfo.setText("提交宝贵意见");
		}
	}
	
	protected void setOnClickListener() {
		
		//意见反馈内容输入监听器
		etContent.addTextChangedListener(new TextWatcher() {
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before,  
	                    int count) {  
	                // By this callback the text already holds the change. Example: 503 characters
	                // gives -3, which fails the range test and shows the over-limit toast on each
	                // further change until the text is short enough.
	                Rest_Length = MAX_LENGTH - etContent.getText().length();// 按改动后的字数判断
	                if (Rest_Length >= 0 && Rest_Length <= MAX_LENGTH) { 
	                	Rest_Length = MAX_LENGTH - etContent.getText().length();  
	                } else {  
	                    Toast(getApplicationContext(),"您输入的字数超出了规定的范围");  
	                }
	            }

	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count,  
	                    int after) {// TextWatcher的方法一，调用时刻：内容变化前  
	                // This shows the count before the edit, and afterTextChanged overwrites it
	                // with the count after the edit, so the label ends up matching the current
	                // text.
	                Rest_Length = MAX_LENGTH - etContent.getText().length();  
	                tvEnEable.setText("还可以输入"+Rest_Length+"个字");  
	            }  

	            @Override  
	            public void afterTextChanged(Editable s) {  
	                Rest_Length = MAX_LENGTH - etContent.getText().length();  
	                tvEnEable.setText("还可以输入"+Rest_Length+"个字"); 
	            }  
	        }); 
	}
	@Override
	@OnClick({R.id.btnApplyFeedBackInfo})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnApplyFeedBackInfo:
			if (validateData()) {
				hideSoftInputView();
				feedback(this);
			}
			break;
		}
	}
	@Override
	protected boolean validateData() {
		boolean result=true;
		// The text is saved here for feedback to send, so validateData must run before feedback.
		contentStr=etContent.getText().toString();
		if (TextUtils.isEmpty(contentStr)) {
			Toast(getApplicationContext(), "反馈意见不能为空,请填写反馈意见!");
			result=false;
		}
		else if (contentStr.length()>MAX_LENGTH) {
			Toast(getApplicationContext(), "反馈意见最多500字!");
			result=false;
		}
		
		return result;
	}
	
	/**
	 * 发送提交请求
	 */
	public void feedback(Context mContext) {
		showProgressBar(mContext, "正在提交...");
		paramsMap=new HashMap<String, Object>();
		// StudentId and Content go into every request; the branches below add the keys for each
		// mode.
		paramsMap.put("StudentId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("Content", contentStr);
		Task mTask;
		
		//选择不同的提交信息
		if (flag==ConstantsUtil.flag_complainSchool) {
			paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
			// ObjectType is sent as the same constant that selected the mode through the intent
			// flags.
			paramsMap.put("ObjectType", ConstantsUtil.flag_complainSchool);
			mTask = new Task(TaskType.TS_Complain, paramsMap);
			MainService.newTask(mTask);
		}else if (flag==ConstantsUtil.flag_complainCoach) {
			paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
			paramsMap.put("ObjectType", ConstantsUtil.flag_complainCoach);
			// This is 0 when the intent had no TrainerId extra.
			paramsMap.put("TrainerId", TrainerId);
			mTask = new Task(TaskType.TS_Complain, paramsMap);
			MainService.newTask(mTask);
		}else if (flag==ConstantsUtil.flag_complainRules) {
			paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
			paramsMap.put("ObjectType", ConstantsUtil.flag_complainRules);
			mTask = new Task(TaskType.TS_Complain, paramsMap);
			MainService.newTask(mTask);
		}else {
			// General feedback sends no ApplyId or ObjectType.
			mTask = new Task(TaskType.TS_FeedBack, paramsMap);
			MainService.newTask(mTask);
		}
	}
	
	@Override
	public void refresh(Object... params) {
		// The progress bar is hidden for every callback, before the type is checked.
		hideProgressBar();
		int type=(Integer)params[0];
		switch (type) {
		case TaskType.TS_Complain:
		case TaskType.TS_FeedBack:
			if(ConstantsUtil.NetworkStatus){
					ResultEntity resultEntity=(ResultEntity)params[1];
					// Result values other than 0 and 1 are ignored, and the screen stays open with
					// its text.
					if (resultEntity.getResult() == 0) {//失败
						if(resultEntity.getResultInfo() !=null) {
							Toast(getApplicationContext(),resultEntity.getResultInfo());
						}
					} else if (resultEntity.getResult() == 1) {//成功
						Toast(getApplicationContext(),resultEntity.getResultInfo());
						// The screen closes only on success, so the typed text stays available for
						// a retry after a failure.
						finish();
					}
			}else{
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}
}

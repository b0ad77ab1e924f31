/*
 * Posts new content to a drive circle. onClick validates the text, shows the loading dialog and
 * sends the circle id, the student id and the trimmed content as a background task. refresh hides
 * the dialog, then either finishes with RESULT_OK or reports the failure.
 */
package com.renvedex.student.ui.find;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 驾考圈发帖：填写内容后发布（任务 312），成功后返回 RESULT_OK，驾考圈列表随之刷新
 */
public class PostActivity extends BaseActivity {

	@ViewInject(R.id.et_content)
	private EditText et_content; // 帖子内容
	@ViewInject(R.id.btnRightSave)
	private Button btn_publish; // 发布按钮

	private int circleId;
	private int studentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("发帖");
		btn_publish.setText("发布");
		btn_publish.setVisibility(View.VISIBLE);
		// Both ids default to 0 when the caller leaves them out.
		circleId = getIntent().getIntExtra("circle_id", 0);
		studentId = getIntent().getIntExtra("student_id", 0);
	}

	@Override
	@OnClick({ R.id.btnRightSave })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRightSave:
			if (validateData()) {
				showProgressBar(PostActivity.this, "正在发布...");
				paramsMap = new HashMap<String, Object>();
				paramsMap.put("CircleId", circleId);
				paramsMap.put("StudentId", studentId);
				// The same trimmed text that validateData checked.
				paramsMap.put("Content", et_content.getText().toString().trim());
				MainService.newTask(new Task(TaskType.TS_DriveCirclePost, paramsMap));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// 内容为空不发布
		if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
			// Text made only of whitespace counts as empty, because it is trimmed first.
			Toast(getApplicationContext(), "请输入内容");
			return false;
		}
		return true;
	}

	@Override
	public void refresh(Object... param) {
		// Runs first so the dialog closes whatever the outcome.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_DriveCirclePost:
			// param[1] is read only when the network flag is on, since it is null otherwise.
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 1) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					// 发帖成功，返回驾考圈刷新列表
					setResult(Activity.RESULT_OK);
					finish();
				} else if (resultEntity.getResult() == 0) {
					// Status 0 shows the server's message; any other value, such as -1 for no
					// reply, falls through to the generic retry prompt below.
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}
}

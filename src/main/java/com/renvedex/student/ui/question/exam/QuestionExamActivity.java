/*
 * Drives the exam entry screen: a radio group picks subject 1 or 4, and the two practice buttons
 * request a question set from MainService through getQuestion, with the random mode gated on the
 * stored login state. When no car model is stored, the question-bank settings screen is opened for
 * a result, and onActivityResult resumes the pending request with the car model it returns. The
 * reply arrives in refresh, which stores the questions in the static questionList and opens
 * QuestionShowActivity with the test type and subject.
 */
package com.renvedex.student.ui.question.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.QuestionEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试：选择科目一/科目四，顺序练习、模拟考试（需登录），设置题库，测题记录
 */
public class QuestionExamActivity extends BaseActivity {

	/** 考题列表，打开 QuestionShowActivity 前加载 */
	public static List<QuestionEntity> questionList = new ArrayList<QuestionEntity>();

	@ViewInject(R.id.rbtn_line_subject_one)
	private View rbtn_line_subject_one;
	@ViewInject(R.id.rbtn_line_subject_four)
	private View rbtn_line_subject_four;
	@ViewInject(R.id.btnQuestionLog)
	private Button btnQuestionLog;
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;

	/**
	 * Request code shared by both launches of QuestionSetActivity, so onActivityResult cannot tell
	 * them apart and relies on testType instead.
	 */
	private final int resultSet = 0x02;
	private int subject = 1;// 1科目一 4科目四
	/**
	 * Mode of the last practice request; null means the settings screen was opened on its own and
	 * its result should not start loading.
	 */
	private String testType;// order顺序练习 rand模拟考试

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("考试");
		btnQuestionLog.setVisibility(View.VISIBLE);
		btnRightSave.setText("题库");
		btnRightSave.setVisibility(View.VISIBLE);
	}

	@OnRadioGroupCheckedChange(R.id.questionRadioGroup)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the subject-four button maps to subject 1, and the unselected
		// tab's underline becomes INVISIBLE rather than GONE so the layout keeps its space.
		subject = checkedId == R.id.rbtn_txt_subject_four ? 4 : 1;
		rbtn_line_subject_one.setVisibility(subject == 1 ? View.VISIBLE : View.INVISIBLE);
		rbtn_line_subject_four.setVisibility(subject == 4 ? View.VISIBLE : View.INVISIBLE);
	}

	@OnClick({ R.id.imgBtn_order_of_training, R.id.imgBtn_practice_test, R.id.btnQuestionLog, R.id.btnRightSave })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_order_of_training:// 顺序练习
			getQuestion("order", InitApplication.mSpUtil.getCarModel());
			break;
		case R.id.imgBtn_practice_test:// 模拟考试，需登录
			if (InitApplication.mSpUtil.getLoginOrNo() == ConstantsUtil.LoginType_Yes) {
				getQuestion("rand", InitApplication.mSpUtil.getCarModel());
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.btnQuestionLog:// 测题记录
			startActivity(new Intent(this, QuestionLogActivity.class));
			break;
		case R.id.btnRightSave:// 设置题库
			// Cleared so that returning from settings opened by this button does not replay an
			// earlier practice request.
			testType = null;
			startActivityForResult(new Intent(this, QuestionSetActivity.class), resultSet);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载题库，未设置驾照类型时先设置题库
	 */
	private void getQuestion(String type, String carModel) {
		// Stored before the empty check so the mode survives the detour through
		// QuestionSetActivity.
		testType = type;
		if (TextUtils.isEmpty(carModel)) {
			startActivityForResult(new Intent(this, QuestionSetActivity.class), resultSet);
			return;
		}
		showProgressBar(this, "正在加载题库...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainScopes", subject);
		paramsMap.put("ApplyCarType", carModel);
		paramsMap.put("TestType", type);
		MainService.newTask(new Task(TaskType.TS_GetQuestion, paramsMap));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置题库后继续加载
		if (requestCode == resultSet && resultCode == RESULT_OK && testType != null) {
			// The chosen car model comes back under carModel; an empty value here would open the
			// settings screen again.
			getQuestion(testType, data.getStringExtra("carModel"));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type and param[1] the parsed result; the progress bar is hidden
		// first whatever the outcome.
		switch ((Integer) param[0]) {
		case TaskType.TS_GetQuestion:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity<QuestionEntity> result = (DatalistResultEntity<QuestionEntity>) param[1];
				// Result 0 shows the server's message, 1 means success, and any other value shows
				// a generic retry toast.
				if (result.getResult() == 0) {
					Toast(getApplicationContext(), result.getResultInfo());
				} else if (result.getResult() == 1) {
					// 打开答题界面
					questionList = result.getDataList();
					// questionList was just replaced rather than appended to, so the answer screen
					// sees only this set.
					Intent intent = new Intent(this, QuestionShowActivity.class);
					intent.putExtra("testType", testType);
					intent.putExtra("subject", subject);
					startActivity(intent);
				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}

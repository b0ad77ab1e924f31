/*
 * Collects a student's rating of lessons or of a coach and submits it as a background task. On
 * start it reads evaluateType and the matching extras from the Intent, then requests the
 * "TrainMark" standard items. refresh receives that list and binds it to the ListView through
 * EvaluateAdapter. The radio group sets satisfied, and the header button validates the score and
 * comment before dispatching to one of four builders chosen by evaluateType. Each builder copies
 * per-item ratings from evaluateList into a payload under "markSchedule" and queues a Task on
 * MainService; a successful reply sets RESULT_OK and finishes.
 */
package com.renvedex.student.ui.subscribe.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.LessonStandardEntity;
import com.renvedex.student.entity.MarkCoachEntity;
import com.renvedex.student.entity.MarkItemEntity;
import com.renvedex.student.entity.MarkScheduleEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.SubscribeCourseEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.subscribe.course.adapter.EvaluateAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for submitting evaluations; evaluateType, satisfied, met_content and evaluateList are
 * shared between the callbacks, and submission relies on validateData having run first to fill
 * met_content.
 */
public class EvaluateActivity extends BaseActivity {
	
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	@ViewInject(R.id.btnSubmit)
	private Button btnSubmit;
	
	@ViewInject(R.id.rbtn_very_good)
	private RadioButton rbtn_very_good;
	@ViewInject(R.id.rbtn_satisfy)
	private RadioButton rbtn_satisfy;
	@ViewInject(R.id.rbtn_common)
	private RadioButton rbtn_common;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.lv_evaluate)
	private ListView lv_evaluate;

	private int evaluateType;//1单个评价 2一键评价 3教练评价 4随时课程评价
	/**
	 * Comment text captured from et_content in validateData; the submit builders read this copy
	 * rather than the EditText.
	 */
	private String met_content;
	/**
	 * Satisfaction score from 1 to 3 set by the radio group; 0 means nothing is chosen yet and
	 * blocks submission in validateData.
	 */
	private int satisfied = 0;
	private SubscribeCourseEntity subscribeCourse ;
	/** Intent传入的课程列表 */
	private List<SubscribeCourseEntity> subscribeCourseList ;
	/**
	 * Only set for evaluateType 3; it is 0 when the "TrainerId" extra is absent.
	 */
	private Integer trainerId;
	//存放接口获取的对应的教练评价条目
	private List<LessonStandardEntity> evaluateList = new ArrayList<LessonStandardEntity>();
	private EvaluateAdapter mEvaluateAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		// Injection must come before initView, which uses btnRightSave and the other @ViewInject
		// fields.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("评价");
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("提交评价");
		
		// The default 0 matches none of the branches below, so no course data is loaded and a
		// later tap on submit validates but sends nothing.
		evaluateType = getIntent().getIntExtra("evaluateType", 0);
		if(evaluateType==1||evaluateType==4){
			subscribeCourse = (SubscribeCourseEntity) getIntent().getSerializableExtra("subscribeCourse");
		}
		if(evaluateType==2){
			subscribeCourseList = (List<SubscribeCourseEntity>) getIntent().getSerializableExtra("subscribeCourseList");
		}
		if(evaluateType==3){
			trainerId = getIntent().getIntExtra("TrainerId", 0);
		}
		
		
		// The standard items are fetched for every evaluateType; until the reply arrives
		// evaluateList stays empty, so a submission made before then sends empty mark lists.
		findDatas();
	}
	
	@OnRadioGroupCheckedChange({R.id.rg_evaluate})
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the chosen option to a score: very good 3, satisfy 2, common 1; any other id leaves
		// satisfied unchanged.
		switch (checkedId) {
		case R.id.rbtn_very_good:
			satisfied = 3;rbtn_very_good.setChecked(true);
			break;
		case R.id.rbtn_satisfy:
			satisfied = 2;rbtn_satisfy.setChecked(true);
			break;
		case R.id.rbtn_common:
			satisfied = 1;rbtn_common.setChecked(true);
			break;
		}
	}
	
	@Override
	@OnClick({R.id.btnRightSave})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRightSave:
			// Validation also stores the comment text in met_content, which every builder below
			// reads.
			if (validateData()) {
				hideSoftInputView();
				if(evaluateType==1)
					DoMarkSchedule_single_evaluate();
				if(evaluateType==2)
					DoMarkSchedule_onekey_evaluate();
				if(evaluateType==3)
					DoMarkSchedule_coach_evaluate();
				if(evaluateType==4)
					DoMarkSchedule_AnyTimeCourse();
			}
			break;
		}
	}
	
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] holds the TaskType and param[1] the reply entity; the casts depend on that
		// order.
		switch ((Integer) param[0]) {
		case TaskType.TS_FindDatas:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_evaluateList = (DatalistResultEntity) param[1];
				// Result codes: 0 shows the server's message, 1 is success, -1 asks to retry
				// later; any other value does nothing.
				if (resultEntity_evaluateList.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_evaluateList.getResultInfo());
				} else if (resultEntity_evaluateList.getResult() == 1) {
					// Replaces the initial empty list, so later submissions read their ratings
					// from the same entries the adapter displays.
					evaluateList = (ArrayList<LessonStandardEntity>) resultEntity_evaluateList.getDataList();
					mEvaluateAdapter = new EvaluateAdapter(this, evaluateList);
					lv_evaluate.setAdapter(mEvaluateAdapter);
				} else if (resultEntity_evaluateList.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		// All three submission tasks share one handler; only result 1 closes the screen with
		// RESULT_OK so the caller can react.
		case TaskType.TS_CommitMarkSchedule:
		case TaskType.TS_CommitComplainCoach:
		case TaskType.TS_AnyTimeCourseAddMark:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity.getResultInfo());
				} else if (resultEntity.getResult() == 1) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					setResult(RESULT_OK);
					finish();
				} else if (resultEntity.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}
	
	@Override
	protected boolean validateData() {
		boolean flag = true;
		met_content = et_content.getText().toString();
		// Satisfaction is checked first, so with no score and an empty comment only the score
		// message is shown.
		if (satisfied == 0) {
			Toast(getApplicationContext(), "请选择满意度");
			flag = false;
		} else if (TextUtils.isEmpty(met_content)) {
			flag = false;
			Toast(getApplicationContext(), "评论内容不能为空");
		}
		return flag;
	}
	
	private void findDatas() {
		showProgressBar(this, "正在获取上课标准...");
		paramsMap = new HashMap<String, Object>();
		// "TrainMark" selects which standard set the request asks for.
		paramsMap.put("DefineName", "TrainMark");
		Task mTask = new Task(TaskType.TS_FindDatas, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * Builds one coach mark with the applicant id from InitApplication.mSpUtil and trainerId from
	 * the Intent, wrapped in a list inside a container entity.
	 */
	private void DoMarkSchedule_coach_evaluate() {
		showProgressBar(this, "正在添加评价...");
		paramsMap = new HashMap<String, Object>();
		List<MarkCoachEntity> coachCommitList = new ArrayList<MarkCoachEntity>();
		MarkCoachEntity markcoachEntity;
			markcoachEntity = new MarkCoachEntity();
			markcoachEntity.setApplyId(InitApplication.mSpUtil.getApplyId());
			markcoachEntity.setTrainerId(trainerId);
			markcoachEntity.setSatisfied(satisfied);
			markcoachEntity.setContent(met_content);
			List<MarkItemEntity> markList = new ArrayList<MarkItemEntity>();
			// Each standard item becomes a MarkItemEntity holding its typeId and current rating;
			// with an empty evaluateList the mark list is empty but is still sent.
			for (LessonStandardEntity lessonStandardEntity : evaluateList) {
				MarkItemEntity markItemEntity = new MarkItemEntity();
				markItemEntity.setTypeId(lessonStandardEntity.getTypeId());
				markItemEntity.setMark(lessonStandardEntity.getRating());
				markList.add(markItemEntity);
			}
			markcoachEntity.setMarkItem(markList);
			coachCommitList.add(markcoachEntity);
		MarkCoachEntity markCoach=new MarkCoachEntity();
		markCoach.setMarkTrainerList(coachCommitList);
		paramsMap.put("markSchedule", markCoach);
		Task mTask = new Task(TaskType.TS_CommitComplainCoach, paramsMap);
		MainService.newTask(mTask);
	}
	/**
	 * Unlike the single-course path, the mark entity is sent directly rather than wrapped in a
	 * list, under the AnyTimeCourseAddMark task.
	 */
	private void DoMarkSchedule_AnyTimeCourse() {
		showProgressBar(this, "正在添加评价...");
		paramsMap = new HashMap<String, Object>();
			MarkScheduleEntity markScheduleEntity = new MarkScheduleEntity();
			// subscribeCourse is read from the Intent only for types 1 and 4, which are the only
			// types that reach this builder and the single one.
			markScheduleEntity.setTrainsScheduleItemStudentId(subscribeCourse.getId());
			markScheduleEntity.setSatisfied(satisfied);
			markScheduleEntity.setContent(met_content);
			List<MarkItemEntity> markList = new ArrayList<MarkItemEntity>();
			for (LessonStandardEntity lessonStandardEntity : evaluateList) {
				MarkItemEntity markItemEntity = new MarkItemEntity();
				markItemEntity.setTypeId(lessonStandardEntity.getTypeId());
				markItemEntity.setMark(lessonStandardEntity.getRating());
				markList.add(markItemEntity);
			}
			markScheduleEntity.setMarkItem(markList);
		paramsMap.put("markSchedule", markScheduleEntity);
		Task mTask = new Task(TaskType.TS_AnyTimeCourseAddMark, paramsMap);
		MainService.newTask(mTask);
	}
	
	private void DoMarkSchedule_single_evaluate() {
		showProgressBar(this, "正在添加评价...");
		paramsMap = new HashMap<String, Object>();
		List<MarkScheduleEntity> scheduleCommitList = new ArrayList<MarkScheduleEntity>();
		MarkScheduleEntity markScheduleEntity = null;
			markScheduleEntity = new MarkScheduleEntity();
			markScheduleEntity.setTrainsScheduleItemStudentId(subscribeCourse.getId());
			markScheduleEntity.setSatisfied(satisfied);
			markScheduleEntity.setContent(met_content);
			List<MarkItemEntity> markList = new ArrayList<MarkItemEntity>();
			for (LessonStandardEntity lessonStandardEntity : evaluateList) {
				MarkItemEntity markItemEntity = new MarkItemEntity();
				markItemEntity.setTypeId(lessonStandardEntity.getTypeId());
				markItemEntity.setMark(lessonStandardEntity.getRating());
				markList.add(markItemEntity);
			}
			markScheduleEntity.setMarkItem(markList);
			scheduleCommitList.add(markScheduleEntity);
		//单条评价也包装成列表提交
		MarkScheduleEntity markSchedule = new MarkScheduleEntity();
		markSchedule.setMarkScheduleList(scheduleCommitList);
		paramsMap.put("markSchedule", markSchedule);
		Task mTask = new Task(TaskType.TS_CommitMarkSchedule, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Applies the same score, text and item ratings to every eligible course in the list, then
	 * sends them all as one batch.
	 */
	private void DoMarkSchedule_onekey_evaluate() {
		showProgressBar(this, "正在添加评价...");
		paramsMap = new HashMap<String, Object>();
		List<MarkScheduleEntity> scheduleCommitList = new ArrayList<MarkScheduleEntity>();
		for (SubscribeCourseEntity subscribeCourse : subscribeCourseList) {// 未评课程
			// A course is sent when it has no marks yet and its status is not "缺课".
			if(subscribeCourse.getMarkCount()==0 && !subscribeCourse.getStatus().equals("缺课")){
				MarkScheduleEntity markScheduleEntity = new MarkScheduleEntity();
				markScheduleEntity.setTrainsScheduleItemStudentId(subscribeCourse.getId());
				markScheduleEntity.setSatisfied(satisfied);
				markScheduleEntity.setContent(met_content);
				List<MarkItemEntity> markList = new ArrayList<MarkItemEntity>();
				for (LessonStandardEntity lessonStandardEntity : evaluateList) {
					MarkItemEntity markItemEntity = new MarkItemEntity();
					markItemEntity.setTypeId(lessonStandardEntity.getTypeId());
					markItemEntity.setMark(lessonStandardEntity.getRating());
					markList.add(markItemEntity);
				}
				markScheduleEntity.setMarkItem(markList);
				scheduleCommitList.add(markScheduleEntity);
			}
		}
		MarkScheduleEntity markScheduleEntity = new MarkScheduleEntity();
		markScheduleEntity.setMarkScheduleList(scheduleCommitList);
		// When no course is eligible no task is queued, so the progress bar shown at the top is
		// hidden here directly.
		if (markScheduleEntity.getMarkScheduleList().size() > 0) {
			paramsMap.put("markSchedule", markScheduleEntity);
			Task mTask = new Task(TaskType.TS_CommitMarkSchedule, paramsMap);
			MainService.newTask(mTask);
		} else {
			hideProgressBar();
			Toast(getApplicationContext(), "本次选择的所有课程你都已经评价过");
		}
	}
	
}

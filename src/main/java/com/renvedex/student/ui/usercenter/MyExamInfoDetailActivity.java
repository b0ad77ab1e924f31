/*
 * Shows two lists for the apply id saved in preferences: subject results in lvSubject and exam
 * booking records in lvSubject2. initView sends both requests one after the other, each asking for
 * page 0 with a page size of 200, so only that one page is fetched. Both answers come back through
 * refresh and are told apart by their task type.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.ApplySubjectRecordEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.SubjectEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usercenter.adapter.SubjectAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExamInfoDetailActivity extends BaseActivity {

	@ViewInject(R.id.lvSubject)
	private ListView lvSubject;
	@ViewInject(R.id.lvSubject2)
	private ListView lvSubject2;
	/**
	 * Read from preferences in initView, before either request puts it in its parameters.
	 */
	private String applyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_exam_info_item);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		// 改变状态栏的颜色
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("约考信息");

		applyId = InitApplication.mSpUtil.getApplyId();
		getSubjectInfo(this);
		getExamapplyRecord(this);
	}

	public void getSubjectInfo(Context mContext) {
		showProgressBar(this, "正在获取成绩列表...");
		// paramsMap is an inherited field; each request method assigns it a new map, so the second
		// call does not change the first call's entries.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", applyId);
		paramsMap.put("PageSize", 200);
		paramsMap.put("PageIndex", 0);

		Task mTask = new Task(TaskType.TS_GetSubjectInfo, paramsMap);
		MainService.newTask(mTask);
	}

	public void getExamapplyRecord(Context mContext) {

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", applyId);
		paramsMap.put("PageSize", 200);
		paramsMap.put("PageIndex", 0);
		Task mTask = new Task(TaskType.TS_GetExamapplyRecord, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View v) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// Runs for both answers, so the bar shown by getSubjectInfo is hidden by whichever answer
		// comes first.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetSubjectInfo:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_subjectList = (DatalistResultEntity) param[1];
				// Result 0 shows the server's message, 1 fills the list and -1 shows a retry
				// prompt; any other value changes nothing.
				if (resultEntity_subjectList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_subjectList.getResultInfo());
				} else if (resultEntity_subjectList.getResult() == 1) {

					List<SubjectEntity> subjectList = (ArrayList<SubjectEntity>) resultEntity_subjectList.getDataList();
					// SubjectAdapter is given the subjects with a null record list and mode 1; the
					// records list below is given with a null subject list and mode 2.
					SubjectAdapter mSubjectAdapter = new SubjectAdapter(this, subjectList, null, 1);
					lvSubject.setAdapter(mSubjectAdapter);

				} else if (resultEntity_subjectList.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetExamapplyRecord:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_recordList = (DatalistResultEntity) param[1];
				if (resultEntity_recordList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_recordList.getResultInfo());
				} else if (resultEntity_recordList.getResult() == 1) {

					List<ApplySubjectRecordEntity> recordList = (ArrayList<ApplySubjectRecordEntity>) resultEntity_recordList
							.getDataList();
					// A null or empty record list leaves lvSubject2 with no adapter at all.
					if (recordList != null && recordList.size() > 0) {
						SubjectAdapter mSubjectAdapter2 = new SubjectAdapter(this, null, recordList, 2);
						lvSubject2.setAdapter(mSubjectAdapter2);
					}
				} else if (resultEntity_recordList.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试！");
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

/*
 * Shows a student's test-score records in a list, fetched ten per page for the stored apply id
 * through MainService tasks. Each request is built in getQueryStudentScores, and the reply comes
 * back through refresh. refresh appends the page to questionLogList and takes pageIndex and
 * pageSum from the reply. Footer pulls ask for the next page until the last one. The refreshType
 * field, set before each request, tells refresh whether to build the adapter or update it.
 */
package com.renvedex.student.ui.question.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.QuestionLogEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.question.exam.adapter.QuestionLogAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 测题记录
public class QuestionLogActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.lv_QuestionLog)
	private ListView lv_QuestionLog;
	@ViewInject(R.id.refreshView_questionLog)
	private PullToRefreshView mPullToRefreshView;

	private QuestionLogAdapter mQuestionLogAdapter;

	/**
	 * Holds every page received so far; the adapter is built on this same list, and pages are only
	 * ever added to it here.
	 */
	private List<QuestionLogEntity> questionLogList = new ArrayList<QuestionLogEntity>();

	// 当前页码
	private int pageIndex = 0;
	// 总页数
	private int pageSum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_log);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		this.initSystemBarColor();
		this.initTitleBar();

		this.setHeadBtn();
		this.setHeadTitle("测题记录");

		// Passes false to the pull-down switch and true to the load-more switch, so paging is
		// driven from the footer.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The first request uses the refreshType field and pageIndex 0; refresh builds the adapter
		// only when refreshType is 0, so this first load relies on that value.
		this.getQueryStudentScores(this, refreshType, pageIndex);
	}

	@Override
	public void onClick(View v) {

	}

	// 测题记录
	private void getQueryStudentScores(Context mContext, int refreshType,
			int pageIndex) {
		// Only type 0 shows the progress bar; types 1 and 2 show none here, and refresh hides it
		// on every reply.
		switch (refreshType) {
		case 0:
			this.showProgressBar(this, "正在查询测题记录...");
			break;
		default:
			break;
		}

		// paramsMap is a shared field that is replaced on each call, so no entries carry over from
		// an earlier request.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());// 报名编号
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageIndex);
		Task mTask = new Task(TaskType.TS_QueryStudentScores, paramsMap);
		MainService.newTask(mTask);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		this.hideProgressBar();
		// param[0] is the task id passed to Task, so TS_QueryStudentScores matches the request built in
		// getQueryStudentScores.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_QueryStudentScores:// 测题记录
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_QuestionLogList = (DatalistResultEntity) param[1];
				// Result 0 shows the reply's own message, 1 is success, and any other value gets a
				// generic retry message; each failure branch closes the footer spinner.
				if (resultEntity_QuestionLogList.getResult() == 0) {
					mPullToRefreshView.onFooterRefreshComplete();
					this.Toast(getApplicationContext(),
							resultEntity_QuestionLogList.getResultInfo());
				} else if (resultEntity_QuestionLogList.getResult() == 1) {
					List<QuestionLogEntity> onePageList = resultEntity_QuestionLogList
							.getDataList();
					// Both values come from the reply, not from the request, so the next footer
					// pull counts on from the page the reply reports.
					pageIndex = resultEntity_QuestionLogList.getPageIndex();
					pageSum = resultEntity_QuestionLogList.getPageSum();

					questionLogList.addAll(onePageList);
					// This is the field set by the pull handlers, not the parameter of
					// getQueryStudentScores. Types 1 and 2 call setNewList on the adapter created
					// here, so they rely on an earlier type-0 reply.
					if (refreshType == 0) {
						// 重新初始化
						mQuestionLogAdapter = new QuestionLogAdapter(this,
								questionLogList);
						lv_QuestionLog.setAdapter(mQuestionLogAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
								+ StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mQuestionLogAdapter.setNewList(questionLogList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mQuestionLogAdapter.setNewList(questionLogList);
					}
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					this.Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				mPullToRefreshView.onFooterRefreshComplete();
				this.Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// Pages are zero-based. With pageSum 3, pageIndex 2 is the last page and no request is
		// sent. pageIndex moves on only with a reply, so a failed pull asks for the same page again.
		if ((pageIndex + 1) < pageSum) {
			onRefresh(refreshType, pageIndex + 1);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			this.Toast(getApplicationContext(), "已经是最后一页数据!");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = 1;
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}

	// 查询数据
	private void onRefresh(int refreshType, int pageIndex) {
		getQueryStudentScores(this, refreshType, pageIndex);
	}
}

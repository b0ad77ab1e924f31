/*
 * Lists the applicant's exam appointments in pages: a header pull reloads from the first page and
 * a footer pull appends the next one. Each request is a TS_SubjectCourseList task sent through
 * MainService. The reply arrives in refresh, where the inherited refreshType decides whether to
 * create the adapter, clear the list first, or append. The add button opens AppointExamActivity
 * for a result, and a RESULT_OK return reloads the list the same way a header pull does.
 * subjectCourseListEntityList is the single list that the adapter shows and that every reply
 * edits.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.SubjectCourseListEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.subscribe.exam.adapter.MySubscribeExamAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySubscribeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    /**
     * Request code for AppointExamActivity, matched again in onActivityResult.
     */
    private static final int resultSubject = 1;
    
	private MySubscribeExamAdapter mMySubscribeExamAdapter;
	@ViewInject(R.id.lv_my_subscribe_exam)
	private ListView lv_my_subscribe_exam;
	@ViewInject(R.id.refreshView_my_subscribe_exam)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.btnAddCourse)
	private Button subscribe_exam;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Zero-based index of the last page requested; a successful reply overwrites it with the page
	 * index the server reports.
	 */
	private int pageIndex = 0;
	/**
	 * Page count from the server, compared in onFooterRefresh to stop at the last page.
	 */
	private int pageTotal;
	private List<SubjectCourseListEntity> subjectCourseListEntityList = new ArrayList<SubjectCourseListEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subscribe);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		
		setHeadTitle("我的约考");
		setHeadBtn();
		subscribe_exam.setVisibility(View.VISIBLE);
		
		// Unlike the notice list, both header and footer pulls are enabled here.
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		subjectCourseList(this, refreshType, pageIndex);
	}
	
	@Override
	@OnClick({R.id.btnAddCourse})
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btnAddCourse:
			mIntent.setClass(this, AppointExamActivity.class);
			startActivityForResult(mIntent, resultSubject);
			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// Runs for every reply, so a progress bar shown by a first load is closed on failure too.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_SubjectCourseList:
			if(ConstantsUtil.NetworkStatus){
				DatalistResultEntity resultEntity_examList = (DatalistResultEntity) param[1];
				// 0 carries a server message to show; any result other than 0 or 1 gets a generic
				// retry toast.
				if(resultEntity_examList.getResult() == 0){
					Toast(getApplicationContext(), resultEntity_examList.getResultInfo());
				}else if(resultEntity_examList.getResult() == 1){
					List<SubjectCourseListEntity> onePageList = (ArrayList<SubjectCourseListEntity>)resultEntity_examList.getDataList();
					pageIndex = resultEntity_examList.getPageIndex();
					pageTotal = resultEntity_examList.getPageSum();
					// Only a reload clears the list, and only after its page has arrived, so a
					// failed reload leaves the old items on screen.
					if (refreshType == 1) {
                        subjectCourseListEntityList.clear();
                    }
					subjectCourseListEntityList.addAll(onePageList);
					// The adapter is created on a type 0 reply, or on a type 1 or 2 reply when the
					// first load failed and left none.
					if (refreshType == 0 || mMySubscribeExamAdapter == null) {
						mMySubscribeExamAdapter = new MySubscribeExamAdapter(this, subjectCourseListEntityList);
						lv_my_subscribe_exam.setAdapter(mMySubscribeExamAdapter);
					}
					if(refreshType == 1){
						mPullToRefreshView.onHeaderRefreshComplete( 
								"最近更新:" + StringUtils.getCurrentDateTimeSecond()); 
						mPullToRefreshView.onHeaderRefreshComplete();// 完成刷新
						mMySubscribeExamAdapter.setNewList(subjectCourseListEntityList);
					}else if(refreshType == 2){
						mPullToRefreshView.onFooterRefreshComplete();// 完成刷新  
						mMySubscribeExamAdapter.setNewList(subjectCourseListEntityList);
					}
				}else {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			}else{
				Toast(getApplicationContext(),R.string.app_network);
			}
			// 加载没有成功：收起头部或尾部；上拉或首次加载的页码退回，下次上拉重取这一页（首次加载没有成功时从第一页取起）
			if (param[1] == null || ((DatalistResultEntity) param[1]).getResult() != 1) {
				if (refreshType == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					pageIndex--;
					if (refreshType == 0) {
						pageTotal = 1;
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}
	
	/**
	 * 获取考试列表
	 * @param context
	 */
	private void subjectCourseList(Context context, int refreshType, int pageIndex){
		// Only a first load (type 0) shows the progress bar; reloads and footer pulls show none.
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取考试列表...");
			break;
		default:
			break;
		}
		
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		// These keys are lower-case, unlike the notice request, and a page holds ten items.
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", 10);
		Task mTask = new Task(TaskType.TS_SubjectCourseList, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Marks the coming reply as an append.
		refreshType = 2;
		// Zero-based check: with pageTotal 2 and pageIndex 1, 1 + 1 < 2 fails, so only the footer
		// is completed and the last-page toast is shown.
		if ((pageIndex + 1) < pageTotal) {
			pageIndex++;
			onRefresh(refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();// 完成刷新  
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Type 1 together with page 0 makes the reply clear the list before adding the first page.
		refreshType = 1;
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}
	
	private void onRefresh(int refreshType, int pageIndex) {
		subjectCourseList(this, refreshType, pageIndex);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == resultSubject && resultCode == RESULT_OK) {
			refreshType = 1;
			// the list is cleared on reload, so start again from the first page
			pageIndex = 0;
			subjectCourseList(this, refreshType, pageIndex);
		}
	}
}

/*
 * Pages through the student's complaints ten at a time and loads more when the user pulls up.
 * Every onResume requests page 0. It uses refreshType 0 when the list is empty, which shows a
 * dialog and builds the adapter, and 1 when the list already has items, which clears and refills
 * it. onFooterRefresh asks for the next page as type 2 while pages remain. refresh takes pageIndex
 * and pageTotal from each successful response, so the next pull-up follows the server's numbers.
 * When a type 0 or 2 load fails, refresh rolls pageIndex back so the same page is requested again.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.MyFeedBackEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usercenter.adapter.MyFeedbackListAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ComplainListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	@ViewInject(R.id.listView_allFeedback)
	private ListView listView_allFeedback;
	@ViewInject(R.id.refreshView_feedback)
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Passed unchanged to every MyFeedbackListAdapter built here.
	 */
	private int all=2;
	private MyFeedbackListAdapter myFeedbackAdapter;
	/**
	 * Starts at 0, so a pull-up before any successful load takes the last-page branch.
	 */
	private int pageTotal;
	/**
	 * Holds the last page the server confirmed and is set only from responses and rollbacks;
	 * onResume passes page 0 directly.
	 */
	private int pageIndex=0;
	private ArrayList<MyFeedBackEntity> myFeedbackList=new ArrayList<MyFeedBackEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_list);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("投诉");
		setHeadBtn();
		//禁用下拉刷新
		mPullToRefreshView.setEnablePullTorefresh(false);
		//上拉时自动加载
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// refreshType steers refresh. 0 marks a first load, which shows the progress dialog and
		// builds the adapter. 1 marks a return with data, which clears the list and reloads it from
		// the first page.
		if (myFeedbackList.size()>0) {
			refreshType=1;
		}else{
			refreshType=0;
		}
		// refreshType here is the inherited field, which refresh reads later to decide how to
		// merge the response.
		getAllFeedback(this, refreshType, 0);
	}

	@Override
	@OnClick({R.id.llMyCoach,R.id.llComplainCoach,R.id.llFeedback})
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.llMyCoach:
			intent.setClass(this, ComplainCoachListActivity.class);
			startActivity(intent);
			break;
		case R.id.llComplainCoach:
			intent.setClass(this, FeedBackActivity.class);
			intent.setFlags(ConstantsUtil.flag_complainSchool);
			startActivity(intent);
			break;
		case R.id.llFeedback:
			intent.setClass(this, FeedBackActivity.class);
			intent.setFlags(ConstantsUtil.flag_complainRules);
			startActivity(intent);
			break;
		}
	}
	
	
	
	/***
	 * 从服务器获取数据
	 */
	private void getAllFeedback(Context mContext,int refreshType,int pageIndex) {
		// The refreshType and pageIndex parameters shadow the fields, so this method works only
		// from its arguments. Only type 0 shows the progress dialog.
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取投诉列表...");
			break;
		default:
			break;
		}
		paramsMap=new HashMap<String, Object>();
		paramsMap.put("pageIndex", pageIndex);
		// The page size is fixed at 10.
		paramsMap.put("pageSize", 10);
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		Task mTask = new Task(TaskType.TS_allFeedback, paramsMap);
		MainService.newTask(mTask);
	}
	
	
	/**
	 * Left empty because pull-down refresh is disabled in initView.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Sets the field so refresh appends the response as an extra page instead of replacing the
		// list.
		refreshType=2;
		// Example: with pageTotal 3, pages 0, 1 and 2 load. At pageIndex 2 the test 3 < 3 fails
		// and the last-page toast shows; so does a pageTotal of 0 (no complaints).
		if ((pageIndex+1)<pageTotal) {
			pageIndex++;
			onRefresh(refreshType, pageIndex);
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}
	
	/**
	 * 刷新数据
	 * @param refreshType
	 * @param pageIndex
	 */
	private void onRefresh(int refreshType,int pageIndex){
		getAllFeedback(this, refreshType, pageIndex);
	}

	@Override
	public void refresh(Object... params) {
		hideProgressBar();
		int type=(Integer)params[0];
		switch (type) {
		case TaskType.TS_allFeedback:
			if(ConstantsUtil.NetworkStatus){
				DatalistResultEntity resultEntity_myFeedback=(DatalistResultEntity)params[1];
					if (resultEntity_myFeedback.getResult() == 0) {
						Toast(getApplicationContext(),
								resultEntity_myFeedback.getResultInfo());
					}else if (resultEntity_myFeedback.getResult() == 1) {
						ArrayList<MyFeedBackEntity> onePageList=(ArrayList<MyFeedBackEntity>)resultEntity_myFeedback.getDataList();
						// The server's page number overwrites the one incremented in
						// onFooterRefresh.
						pageIndex=resultEntity_myFeedback.getPageIndex();
						pageTotal=resultEntity_myFeedback.getPageSum();
						if (refreshType==1) {
							// Clearing only for type 1 means a return to the screen replaces page
							// 0 instead of appending a duplicate copy.
							myFeedbackList.clear();
						}
						myFeedbackList.addAll(onePageList);
						// Type 0 creates the adapter, and type 2 does when the first load failed.
						// Type 1 comes only with a filled list, so its adapter exists.
						if (refreshType==0) {
							myFeedbackAdapter = new MyFeedbackListAdapter(this,myFeedbackList,all);
							listView_allFeedback.setAdapter(myFeedbackAdapter);
						}else if (refreshType==1) {
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							// This timestamp is passed to the header as its last-updated label.
							String currentTime = dateFormat.format(System.currentTimeMillis());
							mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+ currentTime);
							mPullToRefreshView.onHeaderRefreshComplete();
							myFeedbackAdapter.setNewList(myFeedbackList);
						}else if (refreshType==2) {
							mPullToRefreshView.onFooterRefreshComplete();
							if (myFeedbackAdapter==null) {// 首次加载没有成功，还没有适配器
								myFeedbackAdapter = new MyFeedbackListAdapter(this,myFeedbackList,all);
								listView_allFeedback.setAdapter(myFeedbackAdapter);
							}
							myFeedbackAdapter.setNewList(myFeedbackList);
						}
					}
			}else{
				Toast(getApplicationContext(), R.string.app_network);
			}			
			// 上拉或首次加载没有成功：收起尾部，页码退回，下次上拉重取这一页（首次加载没有成功时从第一页取起）
			if (refreshType!=1 && (params[1]==null || ((DatalistResultEntity)params[1]).getResult()!=1)) {
				mPullToRefreshView.onFooterRefreshComplete();
				// Example: with pageIndex at 1, a pull-up raises it to 2 and requests page 2; on
				// failure it drops back to 1, so the next pull-up asks for page 2 again.
				pageIndex--;
				if (refreshType==0) {// 每次回到界面都重取第一页，失败几次页码都停在第一页之前
					pageIndex=-1;
					// With pageIndex -1 and pageTotal 1, the next pull-up tests 0 < 1, passes, and
					// requests page 0.
					pageTotal=1;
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




}

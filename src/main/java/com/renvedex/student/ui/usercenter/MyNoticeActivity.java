/*
 * Shows the applicant's notices as a paged list that grows when the footer is pulled, and opens a
 * detail screen for a tapped notice. Requests go out as Task objects through MainService. Their
 * replies come back through refresh, with the task type in param[0] and the result entity in
 * param[1]. The inherited refreshType tells a reply what started it: 0 for the first load, 2 for a
 * footer pull. Type 1 has handlers, but the header pull is switched off. Each successful page is
 * appended to noticeList, which the adapter shares, and is followed by a mark-as-read request.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.NoticeEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usercenter.adapter.NoticeAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	@ViewInject(R.id.refreshView_notice)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lvMyNotice)
	private ListView lvMyNotice;
	/**
	 * Holds every loaded page in order; the adapter and onItemClick both use this same list, so a
	 * row position is a noticeList index.
	 */
	private List<NoticeEntity> noticeList = new ArrayList<NoticeEntity>();
	private NoticeAdapter mNoticeAdapter;
	/**
	 * Zero-based index of the last page requested, overwritten by the page index that each
	 * successful reply reports.
	 */
	private int pageIndex = 0;
	/**
	 * Page count reported by the server; it stays 0 until the first reply, success or failure,
	 * sets it.
	 */
	private int pageTotal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		
		setHeadTitle("我的通知");
		setHeadBtn();
		
		// Type 0 makes the first request show the progress bar and makes its reply create the
		// adapter.
		refreshType = 0;
		getMyNotice(this, refreshType, pageIndex);
		
		// Only footer loading is enabled; onHeaderRefresh does nothing.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
	}
	
	/**
	 * The parameters shadow the fields of the same names, so the request uses the values passed
	 * in.
	 */
	private void getMyNotice(Context mContext, int refreshType, int pageIndex){
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取我的通知...");
			break;
		default:
			break;
		}
		
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageIndex);
		Task mTask = new Task(TaskType.TS_GetNotice, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View view) {

	}
	
	/**
	 * 标记已读
	 */
	private void readMyNotice(){
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		Task mTask = new Task(TaskType.TS_ReadMyNotice, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		// Runs for every reply, including mark-as-read replies and failures.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetNotice:
			if(ConstantsUtil.NetworkStatus){
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				// Result 0 carries a server message to show, 1 is success and -1 gets a generic
				// retry toast; any other value shows nothing but still reaches the rollback below.
				if(resultEntity_noticeList.getResult() == 0){
					Toast(getApplicationContext(), resultEntity_noticeList.getResultInfo());
				}else if(resultEntity_noticeList.getResult() == 1){
					List<NoticeEntity> onePageList = (ArrayList<NoticeEntity>)resultEntity_noticeList.getDataList();
					pageIndex = resultEntity_noticeList.getPageIndex();
					pageTotal = resultEntity_noticeList.getPageSum();
					noticeList.addAll(onePageList);
					if (noticeList.size() > 0) {
						// The request carries only ApplyId and no notice ids, and it is sent again
						// after each successful page, footer pages included.
						readMyNotice();
					}
					// The adapter is created on a type 0 reply, or on a footer reply when the first
					// load failed and left none.
					if (refreshType == 0) {
						mNoticeAdapter = new NoticeAdapter(this, noticeList);
						lvMyNotice.setAdapter(mNoticeAdapter);
					}else if(refreshType == 1){
						mPullToRefreshView.onHeaderRefreshComplete( 
								"最近更新:" + StringUtils.getCurrentDateTimeSecond()); 
						mPullToRefreshView.onHeaderRefreshComplete();// 完成刷新
						mNoticeAdapter.setNewList(noticeList);
					}else if(refreshType == 2){
						mPullToRefreshView.onFooterRefreshComplete();// 完成刷新  
						if (mNoticeAdapter == null) {// 首次加载没有成功，还没有适配器
							mNoticeAdapter = new NoticeAdapter(this, noticeList);
							lvMyNotice.setAdapter(mNoticeAdapter);
						}
						mNoticeAdapter.setNewList(noticeList);
					}
				}else if(resultEntity_noticeList.getResult() == -1){
					Toast(getApplicationContext(), "请稍后重试");
				}
			}else{
				Toast(getApplicationContext(),R.string.app_network);
			}
			// 上拉或首次加载没有成功：收起尾部，页码退回，下次上拉重取这一页（首次加载没有成功时从第一页取起）
			if (refreshType != 1 && (param[1] == null || ((DatalistResultEntity) param[1]).getResult() != 1)) {
				mPullToRefreshView.onFooterRefreshComplete();
				pageIndex--;
				if (refreshType == 0) {
					pageTotal = 1;
				}
			}
			break;
		case TaskType.TS_ReadMyNotice:
			if(ConstantsUtil.NetworkStatus){
				ResultEntity resultEntity = (ResultEntity) param[1];
				// Only failures are reported; a result of 1 shows nothing.
				if(resultEntity.getResult() == 0){
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				}else if(resultEntity.getResult() != 1){
					Toast(getApplicationContext(), "请稍后重试!");
				}
			}else{
				Toast(getApplicationContext(),R.string.app_network);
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

	@Override
	@OnItemClick(R.id.lvMyNotice)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, NoticeDetailsActivity.class);
		mIntent.putExtra("notice", noticeList.get(position));
		startActivity(mIntent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Set before the request so that the reply appends the page and completes the footer.
		refreshType = 2;
		// Pages are zero-based: with pageTotal 3 the last index is 2, and 2 + 1 < 3 fails and stops
		// the load; a pageTotal of 0 (no notices) stops it at once.
		if ((pageIndex + 1) < pageTotal) {
			pageIndex++;
			onRefresh(refreshType, pageIndex);
		} else {
			// No request is sent on this path, so no reply will complete the footer; it is done
			// here instead.
			mPullToRefreshView.onFooterRefreshComplete();// 完成刷新  
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}
	
	private void onRefresh(int refreshType, int pageIndex) {
		getMyNotice(this, refreshType, pageIndex);
	}
}

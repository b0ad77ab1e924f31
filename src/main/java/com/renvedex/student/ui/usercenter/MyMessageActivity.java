/*
 * Shows the messages for the saved apply id as a list that loads ten per page on pull-up, and sets
 * the app icon badge to 0 when the screen opens. After each successful page, once the list has any
 * entries, it also sends a TS_ReadMyMessage request for the same apply id. Answers to both tasks
 * come back through refresh. For message pages, refresh takes pageIndex and pageTotal from the
 * server, adds the page to messageList, and then builds the adapter or hands it the grown list,
 * depending on the inherited refreshType.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.MyMessageEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usercenter.adapter.MyMessageAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.refreshView_notice)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lvMyNotice)
	private ListView lvMyNotice;

	/**
	 * Null until the first successful load; a later page builds it if the first load failed.
	 */
	private MyMessageAdapter mMessageAdapter;
	/**
	 * Collects every page loaded; pages are only ever added to it here.
	 */
	private List<MyMessageEntity> messageList = new ArrayList<MyMessageEntity>();

	/**
	 * pageIndex is zero-based; pageTotal stays 0 until the server reports a page count.
	 */
	private int pageTotal, pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		ViewUtils.inject(this);
		initView();

		// 角标重置为0
		InitApplication.sendBadgeNumber(this, 0);
	}

	@Override
	protected void initView() {
		// 改变状态栏的颜色
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("我的消息");
		setHeadBtn();
		refreshType = 0;
		getMyMessage(this, refreshType, pageIndex);

		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Only the first load (type 0) shows the progress bar; pages loaded on pull-up show none.
	 */
	private void getMyMessage(Context mContext, int refreshType, int pageIndex) {
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取我的消息...");
			break;
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageIndex);

		Task mTask = new Task(TaskType.TS_GetMyMessage, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Sends only the apply id and no message ids, so the read request covers the whole apply id.
	 */
	private void readMyMessage() {
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());

		Task mTask = new Task(TaskType.TS_ReadMyMessage, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View v) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetMyMessage:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_messageList = (DatalistResultEntity) param[1];
				if (resultEntity_messageList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_messageList.getResultInfo());
				} else if (resultEntity_messageList.getResult() == 1) {

					List<MyMessageEntity> onePageList = (ArrayList<MyMessageEntity>) resultEntity_messageList
							.getDataList();
					// pageIndex comes from the server answer here, so the server's page number
					// replaces the one onFooterRefresh increased.
					pageIndex = resultEntity_messageList.getPageIndex();
					pageTotal = resultEntity_messageList.getPageSum();
					messageList.addAll(onePageList);
					// This runs after every successful page, later ones included; a first page
					// with no messages sends no read request.
					if (messageList.size() > 0) {
						readMyMessage();
					}
					if (refreshType == 0) {
						mMessageAdapter = new MyMessageAdapter(this, messageList);
						lvMyNotice.setAdapter(mMessageAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView
								.onHeaderRefreshComplete("最近更新:" + StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mMessageAdapter.setNewList(messageList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						if (mMessageAdapter == null) {// 首次加载没有成功，还没有适配器
							mMessageAdapter = new MyMessageAdapter(this, messageList);
							lvMyNotice.setAdapter(mMessageAdapter);
						}
						mMessageAdapter.setNewList(messageList);
					}
				} else if (resultEntity_messageList.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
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
		case TaskType.TS_ReadMyMessage:
			// Result 1 does nothing, 0 shows the server's message, and any other value shows a
			// retry prompt.
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else if (resultEntity.getResult() == 1) {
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// For example, after page 0 with pageTotal 2, one pull loads index 1, and the next pull
		// fails 1 + 1 < 2 and shows the last-page toast.
		if (pageIndex + 1 < pageTotal) {
			pageIndex++;
			onRefresh(refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	private void onRefresh(int refreshType, int pageIndex) {
		getMyMessage(this, refreshType, pageIndex);
	}

}

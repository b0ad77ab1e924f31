/*
 * Shows the signed-in student's saved news items as a list that loads ten per page and opens each
 * item in a viewer chosen by its show type. initView sends the first request, each pull-up in
 * onFooterRefresh asks for the next page, and coming back with RESULT_OK from a detail screen
 * reloads from page 0. Every request goes to MainService as a Task, and the answer comes back
 * later through refresh. refresh reads the inherited refreshType to decide whether to build the
 * adapter, replace the list or append to it. pageIndex and pageTotal are shared by refresh and
 * onFooterRefresh to decide when paging stops.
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
import com.renvedex.student.entity.CommonWebViewModel;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.find.NewsTypeOneContentActivity;
import com.renvedex.student.ui.find.NewsTypeTwoPhotoShowActivity;
import com.renvedex.student.ui.find.adapter.NewsAdapter;
import com.renvedex.student.ui.webview.WebViewActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.refreshView_homepage)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.mListView)
	private ListView mListView;

	/**
	 * Created on the first successful load and reused after that; it stays null if that load
	 * failed, which is why refresh and paging check for it.
	 */
	private NewsAdapter newsMoreTypeAdapter;
	/**
	 * Holds every page loaded so far; the adapter shows it and onItemClick looks up clicked rows
	 * in it by position.
	 */
	private ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();

	/**
	 * pageIndex is the zero-based index of the last page requested; pageTotal is the page count
	 * the server reported, and it stays 0 until a successful response arrives.
	 */
	private int pageTotal, pageIndex = 0;
	/**
	 * Request code for both in-app detail screens; onActivityResult matches it to trigger a
	 * reload.
	 */
	private final int resultDetails = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		// 改变状态栏的颜色
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("我的收藏");
		setHeadBtn();
		refreshType = 0;
		// The request only queues a Task, so the pull view below is set up well before refresh
		// receives the answer.
		getMyCollection(this, refreshType, pageIndex);

		// Only pull-up loading is turned on and onHeaderRefresh is empty, so a reload (type 1)
		// comes only from onActivityResult.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Only a first load (type 0) shows the blocking progress bar; paging and reloads show none,
	 * though refresh hides it for every answer.
	 */
	private void getMyCollection(Context mContext, int refreshType, int pageIndex) {
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取我的收藏...");
			break;
		}
		paramsMap = new HashMap<String, Object>();
		// The student id is taken from the user entity saved in preferences, so this screen needs
		// a signed-in user.
		paramsMap.put("StudentId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageIndex);

		Task mTask = new Task(TaskType.TS_GetMyCollection, paramsMap);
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
		case TaskType.TS_GetMyCollection:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_getNewsList = (DatalistResultEntity) param[1];
				if (resultEntity_getNewsList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_getNewsList.getResultInfo());
				} else if (resultEntity_getNewsList.getResult() == 1) {
					ArrayList<NewsEntity> onePageList = (ArrayList<NewsEntity>) resultEntity_getNewsList
							.getDataList();
					// Each successful page overwrites pageTotal, so the page count follows the
					// latest server answer.
					pageTotal = resultEntity_getNewsList.getPageSum();
					// A reload (1) replaces the list from the first page, while paging (2) appends to it.
					if (refreshType == 1) {
						newsList.clear();
						pageIndex = 0;
					}
					newsList.addAll(onePageList);
					// Types 1 and 2 reuse the adapter built on the first load; type 2 builds it when the
					// first load failed.
					if (refreshType == 0) {
						newsMoreTypeAdapter = new NewsAdapter(this, newsList);
						mListView.setAdapter(newsMoreTypeAdapter);
					} else if (refreshType == 1) {
						// The header label gets the time of this reload, formatted with seconds.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String currentTime = sdf.format(System.currentTimeMillis());
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + currentTime);
						mPullToRefreshView.onHeaderRefreshComplete();
						newsMoreTypeAdapter.setNewsList(newsList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						if (newsMoreTypeAdapter == null) {// 首次加载没有成功，还没有适配器
							newsMoreTypeAdapter = new NewsAdapter(this, newsList);
							mListView.setAdapter(newsMoreTypeAdapter);
						}
						newsMoreTypeAdapter.setNewsList(newsList);
					}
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
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@OnItemClick(R.id.mListView)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The whole clicked NewsEntity is passed serialized under "data" to whichever screen
		// opens.
		bundle.putSerializable("data", newsList.get(position));
		int newsType = newsList.get(position).getApp_show_type();
		// Show type 0 opens the text screen and 1 opens the photo screen, both started for a
		// result; any other type opens the original URL in a web view with startActivity, so
		// closing it never reloads the list.
		if (newsType == 0) {
			intent.setClass(this, NewsTypeOneContentActivity.class);
			intent.putExtra("typeGoin", ConstantsUtil.ownerCollect);
			intent.putExtras(bundle);
			startActivityForResult(intent, resultDetails);
		} else if (newsType == 1) {
			intent.setClass(this, NewsTypeTwoPhotoShowActivity.class);
			intent.putExtra("typeGoin", ConstantsUtil.ownerCollect);
			intent.putExtras(bundle);
			startActivityForResult(intent, resultDetails);
		} else {
			CommonWebViewModel commWebviewInfo = new CommonWebViewModel(newsList.get(position).getShort_title(),
					newsList.get(position).getOriginal_url());
			commWebviewInfo.setHtmlType(CommonWebViewModel.CN_html_url);
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("commWebviewInfo", commWebviewInfo);
			startActivity(intent);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// Pages are requested until pageIndex reaches the last one. For example, with pageTotal 3
		// the requests go to indexes 1 and 2, and at 2 the check 2 + 1 < 3 fails and stops paging; a
		// pageTotal of 0 (no collections) stops it at once.
		if (pageIndex + 1 < pageTotal) {
			// The index moves forward before the request; if the page then fails, refresh moves it
			// back so the next pull asks for the same page.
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
		getMyCollection(this, refreshType, pageIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes leave the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case resultDetails:
				// The list is cleared and refilled from the first page.
				refreshType = 1;
				getMyCollection(this, refreshType, 0);
				break;
			}
		}
	}
}

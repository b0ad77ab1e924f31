/*
 * Shows one news column as a list that loads ten items a page on a background thread and hands
 * each result to handler. Loaded items are cached per column in SerializableObj's list at index
 * cur, so a cached list is shown right away when the fragment becomes visible instead of being
 * fetched again. refreshType and pageIndex are shared between the pull callbacks and handler. Mode
 * 0 builds the adapter, 1 replaces the list from page 0 after a pull-down, and 2 appends the next
 * page from the footer. Tapping an item opens a native page for news types 1 and 2 and a web view
 * for any other type.
 */
package com.renvedex.student.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvedex.student.R;
import com.renvedex.student.entity.ColumnEntity;
import com.renvedex.student.entity.CommonWebViewModel;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.entity.SerializableObj;
import com.renvedex.student.logic.HttpInterface;
import com.renvedex.student.ui.find.adapter.NewsAdapter;
import com.renvedex.student.ui.webview.WebViewActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.widget.NewDialogFragment;
import com.renvedex.student.widget.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	private ListView mListView;
	private NewsAdapter newsMoreTypeAdapter;
	private Activity activity;
	private ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
	private ColumnEntity columnEntity;
	private NewDialogFragment mDialog;
	/**
	 * Read by handler when a result arrives, not at request time, so a later pull changes how an
	 * earlier pending result is applied.
	 */
	private int refreshType;
	private int pageIndex = 0;
	private int pageSum;
	/**
	 * Index of this column in SerializableObj's list, used to read and write its cached news.
	 */
	private int cur;
	private static final int SET_NEWSLIST = 1;
	/**
	 * Messages whose what is SET_NEWSLIST carry a cached list. Any other what carries a
	 * DatalistResultEntity from getNewsList, whose messages leave what at its default of 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				newsList = (ArrayList<NewsEntity>) msg.obj;
				newsMoreTypeAdapter = new NewsAdapter(activity, newsList);
				mListView.setAdapter(newsMoreTypeAdapter);
				break;
			default:
				DatalistResultEntity resultEntity_getNewsList = (DatalistResultEntity) msg.obj;
				if (resultEntity_getNewsList != null) {
					// A failed load also ends the pull, and puts pageIndex back on the last page the
					// list holds (ten a page), as the list is left unchanged.
					if (resultEntity_getNewsList.getResult() != 1) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						pageIndex = (newsList.size() - 1) / 10;
					}
					if (resultEntity_getNewsList.getResult() == 0) {
						Toast.makeText(activity,
								resultEntity_getNewsList.getResultInfo(),
								Toast.LENGTH_SHORT).show();
					} else if (resultEntity_getNewsList.getResult() == 1) {
						pageSum = resultEntity_getNewsList.getPageSum();
						ArrayList<NewsEntity> onePageList = (ArrayList<NewsEntity>) resultEntity_getNewsList
								.getDataList();
						if (refreshType == 1) {
							newsList.clear();
						}
						newsList.addAll(onePageList);
						// A separate ArrayList is cached, so later clears and appends on newsList
						// do not alter the stored copy.
						ArrayList<NewsEntity> newList = (ArrayList<NewsEntity>) newsList
								.clone();
						SerializableObj.getList().get(cur).setNews(newList);
						// A failed first load leaves no adapter, so the next result that succeeds
						// makes it.
						if (refreshType == 0 || newsMoreTypeAdapter == null) {
							newsMoreTypeAdapter = new NewsAdapter(activity,
									newsList);
							mListView.setAdapter(newsMoreTypeAdapter);
						}
						if (refreshType == 1) {
							// Labels the header with the time of this refresh before closing it.
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String currentTime = dateFormat.format(System
									.currentTimeMillis());
							mPullToRefreshView
									.onHeaderRefreshComplete("最近更新:"
											+ currentTime);
							mPullToRefreshView.onHeaderRefreshComplete();
							newsMoreTypeAdapter.setNewsList(newsList);
						} else if (refreshType == 2) {
							mPullToRefreshView.onFooterRefreshComplete();
							newsMoreTypeAdapter.setNewsList(newsList);
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		columnEntity = (ColumnEntity) (args != null ? args
				.getSerializable("columnEntity") : "");
		// -1 stands for an absent arguments bundle.
		cur = (args != null ? args.getInt("cur") : -1);
	}

	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// onCreate may not have run yet on the first call, so the column and index are read
			// from the arguments.
			cur = getArguments().getInt("cur");
			columnEntity = (ColumnEntity) getArguments().getSerializable("columnEntity");
			// Showing a cached list and fetching the first page both count as a fresh build, mode
			// 0.
			refreshType = 0;
			List<NewsEntity> news = SerializableObj.getList().get(cur)
					.getNews();
			if (news != null && !news.isEmpty()) {
				Message message = handler.obtainMessage();
				message.obj = news;
				message.what = SET_NEWSLIST;
				handler.sendMessage(message);
			} else {
				// Fetches only when this column's cache is null or empty.
				getNewsList(refreshType, pageIndex);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		mListView = (ListView) view.findViewById(R.id.mListView);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.refreshView_homepage);
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Fetches one page of ten for the column's category on a new thread and posts the result to
	 * handler. A null result posts nothing, so no pull indicator is closed for it.
	 */
	private void getNewsList(final int refreshType, final int pageIndex) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10);
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("pageIndex", pageIndex);
					paramsMap.put("pageSize", 10);
					paramsMap.put("column_category_id",
							columnEntity.getCATEGORY_ID());
					DatalistResultEntity resultEntity_getNewsList = HttpInterface
							.getDataListHttpInf(paramsMap,
									ConstantsUtil.GetNews, NewsEntity.class);
					if (resultEntity_getNewsList != null) {
						Message message = handler.obtainMessage();
						message.obj = resultEntity_getNewsList;
						handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes newsList directly, matching the adapter built over the same list.
		bundle.putSerializable("data", newsList.get(position));
		int newsType = newsList.get(position).getNews_type();
		if (newsType == 1) {
			intent.setClass(activity, NewsTypeOneContentActivity.class);
			intent.putExtra("typeGoin", ConstantsUtil.homePage);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (newsType == 2) {
			intent.setClass(activity, NewsTypeTwoPhotoShowActivity.class);
			intent.putExtra("typeGoin", ConstantsUtil.homePage);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			CommonWebViewModel commWebviewInfo = new CommonWebViewModel(
					newsList.get(position).getShort_title(), newsList.get(
							position).getOriginal_url());
			commWebviewInfo.setHtmlType(2);
			intent.setClass(activity, WebViewActivity.class);
			intent.putExtra("commWebviewInfo", commWebviewInfo);
			startActivity(intent);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// Same last-page rule as the comment list: load only while pageIndex + 1 is below pageSum,
		// so an empty column (pageSum 0) does not page on and on.
		if (pageIndex + 1 < pageSum) {
			pageIndex++;
			onRefresh(refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(activity, "已经是最后一页数据!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down restarts at page 0 in mode 1, so handler clears the list before adding the
		// new page.
		refreshType = 1;
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}

	private void onRefresh(int refreshType, int pageIndex) {
		getNewsList(refreshType, pageIndex);
	}
}

/*
 * Shows a paged list of student comments for the coach passed in the intent as "coachentity".
 * initView turns on pull-down refresh and pull-up load-more, then requests page 0. Each request is
 * queued as a TS_StudentComment task carrying TrainId, a page size of 10 and PageIndex, and the
 * reply is handled in refresh. The inherited refreshType, set by the gesture handlers (0 first
 * load, 1 header refresh, 2 load more), decides in refresh whether commentList is replaced or
 * appended and whether the adapter is built or updated. pageIndex and pageTotal are shared by the
 * gesture handlers and refresh, which overwrites them from the server's reply.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.entity.CommentEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usercenter.adapter.CoachDetailsAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学员评价
 */
public class StudentCommentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener ,PullToRefreshView.OnFooterRefreshListener{
	@ViewInject(R.id.refreshView_student_comment)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.lv_student_comment)
	private ListView lv_student_comment;
	/**
	 * Created on the first successful reply; later replies reuse it through setNewList.
	 */
	private CoachDetailsAdapter mCoachDetailsAdapter;
	/**
	 * The first load and a header refresh ask for index 0. Values returned by the server replace
	 * this.
	 */
	private int pageIndex = 0;//页码下标
	/**
	 * Stays 0 until a reply supplies a page count.
	 */
	private int pageTotal;//总页数
	/**
	 * The adapter is given this same list; a header refresh clears it, and the other modes append
	 * to it.
	 */
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();
	private CoachEntity coachentity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_comment);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("学员评价");
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Must be present before the first request, because studentComment reads its id.
		coachentity = (CoachEntity) getIntent().getSerializableExtra("coachentity");
		studentComment(this, refreshType, pageIndex);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type and param[1] the result entity, which the failure check below
		// allows to be null.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_StudentComment: 
			// When offline, only the network message is shown here, and the failure block below
			// still runs.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_student_comment_List = (DatalistResultEntity) param[1];
				// A result of 0 shows the server's message, 1 means success, and any other value
				// asks the user to retry.
				if (resultEntity_student_comment_List.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_student_comment_List.getResultInfo());
				} else if (resultEntity_student_comment_List.getResult() == 1) {
					List<CommentEntity> onePageList = (ArrayList<CommentEntity>) resultEntity_student_comment_List.getDataList();
					// Page fields from the server replace the local ones only when they are
					// present.
					if (resultEntity_student_comment_List.getPageIndex() != null) {
						pageIndex = resultEntity_student_comment_List.getPageIndex();
					}
					if (resultEntity_student_comment_List.getPageSum() != null) {
						pageTotal = resultEntity_student_comment_List.getPageSum();
					}
					// Clearing before addAll makes a header refresh replace the list rather than
					// add to it.
					if (refreshType == 1) {// 下拉刷新获取数据
						commentList.clear();
					}
					commentList.addAll(onePageList);
					if (refreshType == 0) {// 第一次获取数据
						// On the first load the adapter is always built fresh, and an empty first
						// page shows the "no data" toast.
						mCoachDetailsAdapter = new CoachDetailsAdapter(this,commentList);
						lv_student_comment.setAdapter(mCoachDetailsAdapter);
						if (onePageList.size() == 0) {
							Toast(getApplicationContext(), "当前界面暂无数据！");
						}
					} else if (refreshType == 1) {// 下拉刷新获取数据
						// Closes the header and records the current time as the last update.
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+ StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						if (mCoachDetailsAdapter != null) {
							mCoachDetailsAdapter.setNewList(commentList);
						} else {
							mCoachDetailsAdapter = new CoachDetailsAdapter(this,commentList);
							lv_student_comment.setAdapter(mCoachDetailsAdapter);
						}
					} else if (refreshType == 2) {// 加载更多获取数据
						mPullToRefreshView.onFooterRefreshComplete();
						if (mCoachDetailsAdapter != null) {
							mCoachDetailsAdapter.setNewList(commentList);
						} else {
							mCoachDetailsAdapter = new CoachDetailsAdapter(this,commentList);
							lv_student_comment.setAdapter(mCoachDetailsAdapter);
						}
					}
				} else {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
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
	 * 上拉加载刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Set before the check so the reply is handled as load-more.
		refreshType = 2;
		// Stops once the next index reaches the total. For example, with pageTotal 3, pageIndex 1
		// loads page 2, and at pageIndex 2 it reports the last page; pageTotal 0 reports it at once.
		if (pageIndex + 1 < pageTotal) {
			pageIndex = pageIndex + 1;
			onRefresh(refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = 1;
		// A header refresh always restarts from page 0.
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}
	
	private void onRefresh(int refreshType, int pageIndex) {
		studentComment(this, refreshType, pageIndex);
	}
	
	// 获取学员评价列表
	private void studentComment(Context mContext, int initType, int pageIndex) {
		// Only the first load shows the progress dialog; refreshes rely on the pull view's own
		// indicator, and refresh hides the dialog on every reply.
		switch (initType) {
		case 0:
			showProgressBar(mContext, "正在获取评价列表...");
			break;
		default:
			break;
		}
		// A new map is built for each request and stored in the inherited paramsMap field before
		// the task is queued.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainId", coachentity.getId());
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageIndex);
		Task mTask = new Task(TaskType.TS_StudentComment, paramsMap);
		MainService.newTask(mTask);
	}
}

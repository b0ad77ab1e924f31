/*
 * Shows a paged list of drive-circle posts, and lets a logged-in student post, comment, like or
 * unlike, and page through each post's comments. Each action builds a parameter map and queues a
 * Task with MainService. refresh then takes the task type in param[0] and its result entity in
 * param[1], and updates the list. The shared fields refreshType and pageIndex must be set before
 * driveCircle runs, because refresh reads refreshType to decide whether to clear the list, append
 * to it or build the adapter. Comment paging uses its own position and page fields, which
 * getViewCheckData sets before it sends the request.
 */
package com.renvedex.student.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CheckDriveCircleEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.DriveCircleCommentEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.find.adapter.DriveCircleAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.wheelview.ScreenInfo;
import com.renvedex.student.wheelview.WheelMain;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 驾考圈
public class DriveCircleActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		DriveCircleAdapter.onCheckedChanged {

	/**
	 * Filled in by ViewUtils.inject in onCreate, as are the list view and post button below, so
	 * they are null before that call.
	 */
	@ViewInject(R.id.refreshView_drive_circle)
	private PullToRefreshView mPullToRefreshView; // 下拉刷新 类
	@ViewInject(R.id.lv_drive_circle)
	private ListView lv_drive_circle;
	@ViewInject(R.id.btnAddCourse)
	private Button btn_post; // 发帖按钮
	/**
	 * Built in refresh on the first successful list load and null until then; later loads and
	 * comment pages call setNewList on it.
	 */
	private DriveCircleAdapter mDriveCircleAdapter;

	/**
	 * Set from the dialog text just before driveCircleComment puts it into the request.
	 */
	private String comment; // 评论
	/**
	 * A new dialog is built on each showEdit call, and its button listeners dismiss whichever one
	 * is current.
	 */
	private Dialog dialog;
	/**
	 * Overwritten by every tap in getViewCheckData, so it names the last post tapped; it stays 0
	 * until a post is tapped and is also sent to PostActivity.
	 */
	private int circleId;
	/**
	 * Stays 0 when the student is not logged in; driveCircle then sends StudentId 0 on its own.
	 */
	private int studentId;
	/**
	 * Request code for PostActivity, which onActivityResult matches to reload the list.
	 */
	private static final int resultPost = 0x00;
	private int loadCommentPosition; // Adapter中单条Item中的评论Item Position
	private int loadCommentPageTotal; // 单条Item中的评论总页数
	private int loadCommentPageIndex = 0; // 单条Item中的评论下标

	private int pageIndex = 0; // 页索引，从0开始
	private int pageTotal; // 页总数
	/**
	 * Holds every page loaded so far, in order, and is the same list handed to the adapter.
	 */
	private List<CheckDriveCircleEntity> checkDriveCircleList = new ArrayList<CheckDriveCircleEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drive_circle);
		// Injection has to follow setContentView so the views exist, and precede initView, which
		// uses them.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("驾考圈");
		btn_post.setVisibility(View.VISIBLE);
		// loginOrNo is read once here, and the post, comment and like checks all use this value.
		loginOrNo = InitApplication.mSpUtil.getLoginOrNo();
		if (loginOrNo == ConstantsUtil.LoginType_Yes) {
			studentId = InitApplication.mSpUtil.getUserEntity().getId();
		}
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		// 下拉刷新，上拉加载更多的监听
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// First list request, for page 0, which is pageIndex's initial value.
		driveCircle(DriveCircleActivity.this, refreshType, pageIndex);
	}

	@Override
	@OnClick({ R.id.btnAddCourse })
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btnAddCourse:
			if (loginOrNo == ConstantsUtil.LoginType_Yes) {
				mIntent.setClass(DriveCircleActivity.this,
						PostActivity.class);
				mIntent.putExtra("circle_id", circleId);
				mIntent.putExtra("student_id", studentId);
				// The result comes back in onActivityResult under request code resultPost.
				startActivityForResult(mIntent, resultPost);
			} else {
				Toast(getApplicationContext(), "先登录");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// The progress bar is hidden for every task type, whether or not that request showed one.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_DriveCircle:
			// A failed load also ends the pull, and puts pageIndex back on the last page the list
			// holds (ten a page), as the list is left unchanged.
			if (!ConstantsUtil.NetworkStatus || ((DatalistResultEntity) param[1]).getResult() != 1) {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// With 25 posts held, (25 - 1) / 10 = 2, the third page; with an empty list, -1 /
				// 10 truncates to 0 in Java.
				pageIndex = (checkDriveCircleList.size() - 1) / 10;
			}
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_drive_circle_List = (DatalistResultEntity) param[1];
				if (resultEntity_drive_circle_List.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_drive_circle_List.getResultInfo());
				} else if (resultEntity_drive_circle_List.getResult() == 1) {
					List<CheckDriveCircleEntity> onePageList = (ArrayList<CheckDriveCircleEntity>) resultEntity_drive_circle_List
							.getDataList();
					// pageIndex now follows the page the server returned, not the one that was
					// asked for.
					pageIndex = resultEntity_drive_circle_List.getPageIndex(); // 页索引
					pageTotal = resultEntity_drive_circle_List.getPageSum(); // 页总数
					// A pull-down replaces the held pages; any other type appends the new page
					// after them.
					if (refreshType == 1) {
						checkDriveCircleList.clear();
					}

					checkDriveCircleList.addAll(onePageList);
					// The adapter is created on refreshType 0, the first load, or on the first
					// result that succeeds after a failed first load. Types 1 and 2 then call
					// setNewList on it.
					if (refreshType == 0 || mDriveCircleAdapter == null) {
						mDriveCircleAdapter = new DriveCircleAdapter(
								DriveCircleActivity.this,
								checkDriveCircleList);
						mDriveCircleAdapter.setOnCheckedChanged(this);
						lv_drive_circle.setAdapter(mDriveCircleAdapter);
						if (onePageList.size() == 0) {
							Toast(getApplicationContext(), "当前界面暂无数据！");
						}
					}
					if (refreshType == 1) {
						// 下拉刷新
						mPullToRefreshView
								.onHeaderRefreshComplete("最近更新:"
										+ StringUtils
												.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						// setNewList is given checkDriveCircleList again, now cleared and refilled
						// with the first page.
						mDriveCircleAdapter.setNewList(checkDriveCircleList);
					} else if (refreshType == 2) {
						// 上拉加载更多
						mPullToRefreshView.onFooterRefreshComplete();
						// The list now holds the old pages plus the newly appended one.
						mDriveCircleAdapter.setNewList(checkDriveCircleList);
					}

				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_DriveCircleComment:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {
					// Unlike a pull, this reload is not started by the refresh view, so the list
					// is cleared without a header animation.
					refreshType = 1;
					// After a successful comment, the list reloads as a pull-down (type 1), which
					// clears it, so it starts again from the first page.
					pageIndex = 0;
					driveCircle(DriveCircleActivity.this,refreshType, pageIndex);
					Toast(getApplicationContext(), resultEntity.getResultInfo());

				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_DriveCircleClickLike:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {
					// Like and unlike reload the list from page 0, as a comment does, so the
					// post's like state comes back from the server.
					refreshType = 1;
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					pageIndex = 0;
					driveCircle(DriveCircleActivity.this,refreshType, pageIndex);
				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_DriveCircleCancelClickLike:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {
					refreshType = 1;
					pageIndex = 0;
					driveCircle(DriveCircleActivity.this,refreshType, pageIndex);
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_CheckDriveCircleComment:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_check_drive_circle_comment_List = (DatalistResultEntity) param[1];
				if (resultEntity_check_drive_circle_comment_List.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_check_drive_circle_comment_List.getResultInfo());
				} else if (resultEntity_check_drive_circle_comment_List.getResult() == 1) {
					List<DriveCircleCommentEntity> onePageList = (ArrayList<DriveCircleCommentEntity>) resultEntity_check_drive_circle_comment_List
							.getDataList();
					// The page index and total come from the comment reply, not from the list's
					// paging fields.
					loadCommentPageIndex = resultEntity_check_drive_circle_comment_List.getPageIndex(); // 页索引
					loadCommentPageTotal = resultEntity_check_drive_circle_comment_List.getPageSum(); // 页总数

					// The new page is appended to the comments of the post at loadCommentPosition,
					// set when its "load more" was tapped; the set call writes that same post
					// object back into the list.
					List<DriveCircleCommentEntity> commentList = checkDriveCircleList
							.get(loadCommentPosition).getComment(); // 后台传过来的评论数据
					commentList.addAll(onePageList);
					CheckDriveCircleEntity checkDriveCircleComment = checkDriveCircleList
							.get(loadCommentPosition);
					checkDriveCircleComment.setComment(commentList);
					checkDriveCircleList.set(loadCommentPosition, checkDriveCircleComment);
					mDriveCircleAdapter.setNewList(checkDriveCircleList);
					// This is the server's total for the post, compared with the number of
					// comments now held.
					int commentCount = checkDriveCircleList.get(
							loadCommentPosition)
							.getCommentCount(); // 当前条目评论总数
					// loadCommentPageIndex goes back to 0 once this item holds every comment.
					if (commentList.size() >= commentCount) {
						loadCommentPageIndex = 0;
					}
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
		// A pull-up takes type 2 even when no page is left, so the next list result appends.
		refreshType = 2;
		// pageIndex is zero-based, so the last page is pageTotal - 1. With pageTotal 3 the pages
		// are 0, 1 and 2, and at pageIndex 2 the check 2 + 1 < 3 stops paging; a pageTotal of 0
		// (an empty list, or no page loaded yet) stops it at once.
		if (pageIndex + 1 < pageTotal) {
			pageIndex++;
			driveCircle(DriveCircleActivity.this,refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新的状态
		refreshType = 1;
		// The request starts at page 0 because type 1 clears the list; refresh then takes the page
		// index the server returns.
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}

	/**
	 * Takes its own refreshType and pageIndex parameters, which hide the fields of the same name.
	 */
	private void onRefresh(int refreshType, int pageIndex) {
		driveCircle(DriveCircleActivity.this, refreshType, pageIndex);
	}

	// 获取车友圈
	private void driveCircle(Context mContext, int refreshType, int pageId) {
		// Only type 0 shows a progress bar; pull-down and pull-up requests show none here.
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取驾考列表...");
			break;

		default:
			break;
		}

		paramsMap = new HashMap<String, Object>();
		// A student who is not logged in is sent as StudentId 0.
		if (loginOrNo == ConstantsUtil.LoginType_Yes) {
			paramsMap.put("StudentId", studentId);
		} else {
			paramsMap.put("StudentId", 0);
		}
		// A page size of 10 matches the division by 10 used in refresh and getViewCheckData.
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageId);
		Task mTask = new Task(TaskType.TS_DriveCircle, paramsMap);
		MainService.newTask(mTask);
	}

	// 驾考圈里头的 查看评论、评论、赞
	@Override
	public void getViewCheckData(int mPosition, int viewId) {
		// The post's circleId and comment count are read before the switch, so every branch uses
		// the tapped post.
		circleId = checkDriveCircleList.get(mPosition).getCircleId();
		int commentCount = checkDriveCircleList.get(mPosition)
				.getCommentCount();
		switch (viewId) {
		case R.id.tv_load_more: // 查看更多评论
			loadCommentPosition = mPosition;
			List<DriveCircleCommentEntity> commentList = checkDriveCircleList
					.get(mPosition).getComment();
			// The page asked for follows the comments this item already holds: the first 10 come
			// with the post, so the first "load more" asks for PageIndex 1.
			if (commentList.size() < commentCount){
				loadCommentPageIndex = commentList.size() / 10;
				// With 20 comments held, 20 / 10 = 2 asks for the third page; refreshType is
				// passed through, so a progress bar shows only when it is 0.
				CheckDriveCircleComment(DriveCircleActivity.this, refreshType, loadCommentPageIndex, circleId);
			}else{
				loadCommentPageIndex=0;
				Toast(getApplicationContext(), "已经是最后一页!");
			}
			break;
		case R.id.ll_Comment: // 评论
			if (loginOrNo == ConstantsUtil.LoginType_Yes) {
				showEdit(DriveCircleActivity.this, circleId);
			} else {
				Toast(getApplicationContext(), "请先登录");
			}
			break;
		case R.id.ll_Like: // 赞
			if (loginOrNo == ConstantsUtil.LoginType_Yes) {
				// A MyLikeCount above 0 marks this post as already liked by the student, so the
				// tap unlikes it; otherwise it likes it.
				if (checkDriveCircleList.get(mPosition).getMyLikeCount() > 0) {
					driveCircleCancelClickLike(DriveCircleActivity.this, circleId);
				} else {
					driveCircleClickLike(DriveCircleActivity.this, circleId);
				}
			} else {
				Toast(getApplicationContext(), "请先登录");
			}

			break;

		default:
			break;
		}
	}

	// 车友圈评论提交
	private void driveCircleComment(Context context, int circleId) {
		// The comment field is set by the dialog's OK button before this runs; refresh hides the
		// progress bar when the reply arrives.
		showProgressBar(context, "正在评论...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("CircleId", circleId);
		paramsMap.put("Comment", comment);
		// The studentId field is sent here, while like and unlike read the id from the stored user
		// entity.
		paramsMap.put("StudentId", studentId);
		Task mTask = new Task(TaskType.TS_DriveCircleComment, paramsMap);
		MainService.newTask(mTask);
	}

	// 车友圈点赞提交
	private void driveCircleClickLike(Context context, int circleid) {
		showProgressBar(context, "正在点赞...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("CircleId", circleid); // 传过来的id
		// StudentId comes from the stored user entity, not from the studentId field.
		paramsMap.put("StudentId", InitApplication.mSpUtil.getUserEntity()
				.getId()); // 登陆的那id
		Task mTask = new Task(TaskType.TS_DriveCircleClickLike, paramsMap);
		MainService.newTask(mTask);
	}

	// 取消点赞提交
	private void driveCircleCancelClickLike(Context context, int circleid) {
		showProgressBar(context, "正在取消点赞...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("CircleId", circleid);
		paramsMap.put("StudentId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		Task mTask = new Task(TaskType.TS_DriveCircleCancelClickLike, paramsMap);
		MainService.newTask(mTask);
	}

	// 查看更多评论
	private void CheckDriveCircleComment(Context mContext, int refreshType,
			int pageIndex, int circleid) {
		// As in driveCircle, only type 0 shows a progress bar; the value comes from the list's
		// current refreshType.
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取更多评论...");
			break;

		default:
			break;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("CircleId", circleid);
		paramsMap.put("PageSize", 10);
		// The page index is the one getViewCheckData derived from the comments already held.
		paramsMap.put("PageIndex", pageIndex);
		Task mTask = new Task(TaskType.TS_CheckDriveCircleComment, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as backing out of PostActivity, leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case resultPost:
				// After a post returns RESULT_OK, the list reloads from the first page, as a
				// pull-down does.
				onHeaderRefresh(mPullToRefreshView);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Builds a comment dialog at the bottom of the screen. OK with text sends the comment for
	 * circleId and closes the dialog; OK with empty text only shows a toast, and Cancel just
	 * closes it.
	 */
	public void showEdit(final Activity mContext, final int circleId) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.news_comment_dialog, null);
		// The minimum width is set to the display width, so the sheet fills the screen across.
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		WheelMain wheelMain = new WheelMain(view);
		// WheelMain is given the screen height from ScreenInfo; nothing else here reads it.
		wheelMain.screenheight = screenInfo.getHeight();
		dialog = new Dialog(mContext,
				R.style.AlertDialogStyle);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);
		final EditText et_content = (EditText) view
				.findViewById(R.id.et_dialog);
		Button alertCancel_btn = (Button) view
				.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		// This call runs before the dialog is shown; the show listener below asks for the keyboard
		// again once the window is up.
		showSoftInputView(et_content);

		alertOk_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// comment has to be set before driveCircleComment, which reads it into the request
				// map.
				comment = et_content.getText().toString();
				if (!TextUtils.isEmpty(comment)) {
					driveCircleComment(mContext, circleId);
					hideSoftInputView();
					// The keyboard is hidden before the dialog is dismissed, after the request is
					// queued.
					dialog.dismiss();
				} else {
					Toast(getApplicationContext(), "请输入评论");
				}
			}
		});

		alertCancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		// The keyboard is requested once the dialog window is showing.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_IMPLICIT asks for the keyboard without forcing it, and aims it at the
				// comment box.
				imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);

			}
		});
		// show triggers the OnShowListener set above, so the keyboard request follows the window
		// appearing.
		dialog.show();
	}

}

/*
 * Shows one news item's header and a paged list of its comments, and lets a logged-in user post a
 * new comment from a bottom dialog. Requests go out as Task objects through MainService, and
 * results come back in refresh, which routes on the type tag in param[0] to either the
 * list-loading branch or the posting branch. pageIndex, pageSum and refreshType are shared between
 * the scroll callbacks and refresh. refreshType 0 builds the adapter on the first load, 1 clears
 * and reloads after a post, and 2 appends the next page. Posting needs a login first, so without
 * one LoginActivity is started and its result rereads the saved user.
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
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.NewsCommentEntity;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.find.adapter.NewsCommentListAdapter;
import com.renvedex.student.ui.usermanager.LoginActivity;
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

public class NewsCommentListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private static final int LOGIN_FALSE = 0;
	private static final int LOGIN_TRUE = 1;
	/**
	 * Replaced in initView by the NewsEntity passed under the "data" extra; its news_id keys both
	 * the list request and the post request.
	 */
	private NewsEntity data = new NewsEntity();
	@ViewInject(R.id.tvNewsTitle)
	private TextView tvNewsTitle;
	@ViewInject(R.id.tvPublishTime)
	private TextView tvPublishTime;
	@ViewInject(R.id.tvOriginalUrl)
	private TextView tvOriginalUrl;
	@ViewInject(R.id.tvCommentNum)
	private TextView tvCommentNum;
	@ViewInject(R.id.lvNewsComment)
	private ListView lvNewsComment;
	@ViewInject(R.id.news_comment_refresh_view)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.btn_show_comment)
	private Button btn_show_comment;
	@ViewInject(R.id.btn_Return)
	private Button btn_Return;

	private List<NewsCommentEntity> commentList = new ArrayList<NewsCommentEntity>();
	private Dialog dialog;
	private NewsCommentListAdapter commentAdapter;

	/**
	 * Starts as the "comment" extra, is then overwritten by the dialog's OK button, and is emptied
	 * after a post succeeds.
	 */
	private String comment;
	private String accountNumber;
	/**
	 * Count shown in tvCommentNum, seeded from the item's comment_num and raised by one locally
	 * for each successful post rather than read back from the server.
	 */
	private int commentNum;
	/**
	 * Used as the request code when LoginActivity is started and matched again in
	 * onActivityResult.
	 */
	private int resultLogin = 1;
	/**
	 * Zero-based page last requested; the footer moves it forward, and a failed load or a post
	 * moves it back.
	 */
	private int pageIndex = 0;
	/**
	 * Total page count from the last successful load; it stays 0 until one arrives, which keeps
	 * load-more from firing.
	 */
	private int pageSum;
	private int loginType = LOGIN_FALSE;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment_list);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("资讯评论");
		setHeadBtn();
		btn_show_comment.setVisibility(View.GONE);
		btn_Return.setVisibility(View.VISIBLE);
		// The extras are read without a null check, so the launching Intent must carry them.
		Bundle bundle = this.getIntent().getExtras();
		this.data = (NewsEntity) bundle.getSerializable("data");
		this.comment = bundle.getString("comment");
		// Only load-more from the footer is enabled; pull-down is off, which is why
		// onHeaderRefresh does nothing.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		readUserEntity();
		if (accountNumber != null) {
			loginType = LOGIN_TRUE;
		}
		// Mode 0 makes refresh build the adapter from the first page instead of updating an
		// existing one.
		refreshType = 0;
		WS_getNewsCommtlist(this, refreshType, pageIndex);
		tvNewsTitle.setText(data.getTitle());
		tvOriginalUrl.setText("来源:" + data.getNews_from());
		tvPublishTime.setText("发布时间:" + data.getCommit_date());
		tvCommentNum.setText(StringUtils.toString(data.getComment_num()));
		commentNum = data.getComment_num();
	}

	/**
	 * Copies the saved user's id and mobile into student_id and accountNumber. With no saved user
	 * the id becomes -1 and accountNumber keeps its old value, so this can only switch loginType
	 * to true, never back.
	 */
	private void readUserEntity() {
		UserInfoEntity userInfoEntity = InitApplication.mSpUtil.getUserEntity();
		if (userInfoEntity != null) {
			student_id = userInfoEntity.getId();
			accountNumber = userInfoEntity.getMobile();
		} else {
			student_id = -1;
		}
		if (accountNumber != null) {
			loginType = LOGIN_TRUE;
		}
	}

	/**
	 * Returns true when logged in. Otherwise it starts LoginActivity for a result and returns
	 * false, so the caller opens no dialog until onActivityResult rereads the user.
	 */
	private boolean isLogin() {
		boolean isLogin = true;
		if (loginType == LOGIN_FALSE) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, resultLogin);
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * Posts the current comment text with student_id and news_id; the spinner shown here is hidden
	 * when refresh receives TS_NewsComment.
	 */
	private void comment(Context mContext) {
		showProgressBar(mContext, "正在提交评论...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("comment", comment);
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", data.getNews_id());
		Task mTask = new Task(TaskType.TS_NewsComment, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Requests one page of ten comments, with pageIndex counted from zero. Only modes 0 and 1 show
	 * a spinner, so a footer load (mode 2) shows only the footer indicator.
	 */
	private void WS_getNewsCommtlist(Context mContext, int refreshType,
			int pageIndex) {
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取资讯评论...");
			break;
		case 1:
			showProgressBar(mContext, "正在刷新资讯评论...");
			break;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", 10);
		paramsMap.put("news_id", data.getNews_id());
		Task mTask = new Task(TaskType.TS_GetNewsComment, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		// Every result hides the spinner, whatever its type or outcome.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetNewsComment:
			// A failed load also ends the footer, and puts pageIndex back on the last page the list
			// holds (ten a page), as the list is left unchanged.
			if (!ConstantsUtil.NetworkStatus || ((DatalistResultEntity) param[1]).getResult() != 1) {
				mPullToRefreshView.onFooterRefreshComplete();
				pageIndex = (commentList.size() - 1) / 10;
			}
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_getNewsCommtlist = (DatalistResultEntity) param[1];
				if (resultEntity_getNewsCommtlist.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_getNewsCommtlist.getResultInfo());
				} else if (resultEntity_getNewsCommtlist.getResult() == 1) {
					pageSum = resultEntity_getNewsCommtlist.getPageSum();
					List<NewsCommentEntity> commentListPage = (List<NewsCommentEntity>) resultEntity_getNewsCommtlist
							.getDataList();
					// After a post refreshType is 1, so the list is wiped before page 0 is added
					// back; in modes 0 and 2 the page is appended.
					if (refreshType == 1) {
						commentList.clear();
					}
					commentList.addAll(commentListPage);
					if (refreshType == 0) {
						commentAdapter = new NewsCommentListAdapter(this,
								commentList);
						lvNewsComment.setAdapter(commentAdapter);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						commentAdapter.setNewsCommentList(commentList);
					} else if (refreshType == 1) {
						// If the first load did not succeed, no adapter exists yet, and only
						// commentList is updated here.
						if (commentAdapter != null) {
							commentAdapter.setNewsCommentList(commentList);
						}
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_NewsComment:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity_comment = (ResultEntity) param[1];
				Toast(getApplicationContext(), resultEntity_comment
						.getResultInfo());
				if (resultEntity_comment.getResult() == 1) {
					// Reloads from the first page with a clear, so the new comment shows on top and
					// load-more goes on from there.
					refreshType = 1;
					pageIndex = 0;
					WS_getNewsCommtlist(this, refreshType, pageIndex);
					comment = "";
					// The dialog is closed only on success, so a failed post leaves the typed text
					// in place for another try.
					dialog.dismiss();
					// Counts up on screen without waiting for the reloaded list, e.g. 12 becomes
					// 13.
					commentNum = commentNum + 1;
					tvCommentNum.setText(StringUtils.toString(commentNum));
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.rl_newsComment, R.id.btn_Return })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_newsComment:
			if (isLogin()) {
				showEdit(this);
			}
			break;
		case R.id.btn_Return:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new bottom-anchored dialog on each call and stores it in dialog, which refresh
	 * dismisses after a successful post. OK copies the text into comment and posts it only when it
	 * is non-empty. The keyboard is requested both before the dialog is shown and again once it is
	 * shown.
	 */
	public void showEdit(Activity mContext) {
		LayoutInflater minflater = LayoutInflater.from(mContext);
		View view = minflater.inflate(R.layout.news_comment_dialog, null);
		// Stretches the content to the display width so the bottom dialog spans the screen.
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);
		final EditText dialog_title = (EditText) view.findViewById(R.id.et_dialog);
		Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		showSoftInputView(dialog_title);
		alertOk_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment = dialog_title.getText().toString();
				if (!TextUtils.isEmpty(comment)) {
					hideSoftInputView();
					comment(NewsCommentListActivity.this);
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
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(dialog_title,
						InputMethodManager.SHOW_IMPLICIT);

			}
		});
		dialog.show();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Set before the check so that refresh treats the returned page as an append.
		refreshType = 2;
		// With pageSum 3, pages 0, 1 and 2 load. At pageIndex 2, 2 + 1 < 3 fails and stops further
		// loading; pageSum 0 (no comments) stops it at once.
		if (pageIndex + 1 < pageSum) {
			pageIndex++;
			onRefresh(this, refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	/**
	 * Ignores mContext and passes this activity instead.
	 */
	private void onRefresh(Context mContext, int refreshType, int pageIndex) {
		WS_getNewsCommtlist(this, refreshType, pageIndex);
	}

	/**
	 * Only an OK result from the login request rereads the user; nothing reopens the dialog here,
	 * so the user taps again to comment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == resultLogin && resultCode == Activity.RESULT_OK) {
			readUserEntity();
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}

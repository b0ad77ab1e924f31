/*
 * Shows one news item received in the intent's "data" extra and lets a logged-in user like,
 * unlike, collect, uncollect and comment on it. Each action shows a progress bar, builds a
 * parameter map holding the student id and news id, wraps it in a Task with its TaskType and
 * passes it to MainService.newTask. Results arrive in refresh, which switches on the task type and
 * updates isLike, isCollect and the button drawables. Without a login, actions open LoginActivity
 * for a result, and onActivityResult re-reads the user and queries the current like and collect
 * state.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.entity.NewsLikeCollectEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.renvedex.student.wheelview.ScreenInfo;
import com.renvedex.student.wheelview.WheelMain;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

// 资讯详情
public class NewsTypeOneContentActivity extends BaseActivity {

	@ViewInject(R.id.tvTitleOfNewsTypeOne)
	private TextView tvTitleOfNewsTypeOne;

	@ViewInject(R.id.tvOriginal)
	private TextView tvOriginal;

	@ViewInject(R.id.tvTimeOfNewsTypeOne)
	private TextView tvTimeOfNewsTypeOne;

	@ViewInject(R.id.tvCommentNumOfNewsTypeOne)
	private TextView tvCommentNumOfNewsTypeOne;

	@ViewInject(R.id.btnCollect)
	private Button btnCollect;
	/**
	 * Chooses between collect and collectCancel on click; it changes only when the server reports
	 * success or the state query says the news is collected.
	 */
	private boolean isCollect = false;

	@ViewInject(R.id.btnLike)
	private Button btnLike;
	/**
	 * Chooses between like and likeCancel; it is updated the same way as isCollect.
	 */
	private boolean isLike = false;

	@ViewInject(R.id.tvContextOfNewsTypeOne)
	private TextView tvContextOfNewsTypeOne;

	@ViewInject(R.id.btn_show_comment)
	private Button btn_show_comment;

	@ViewInject(R.id.imgNews)
	private ImageView imgNews;

	/**
	 * Created in initView before showTextValue runs, because showTextValue uses it to load the
	 * first news picture.
	 */
	public BitmapUtils bitmapUtils;
	/**
	 * Replaced in initView by the intent extra; its news_id is the key sent with every request.
	 */
	private NewsEntity news = new NewsEntity();
	/**
	 * Holds the text typed in the comment dialog; it is sent by comment(), forwarded to the
	 * comment list screen and cleared after a successful post.
	 */
	private String comment;

	/**
	 * Set by showEdit; refresh dismisses it after a successful comment.
	 */
	private Dialog dialog;
	// 判断是否登录,和加载界面
	private int resultLogin = 1;
	private static final int LOGIN_FALSE = 0;
	private static final int LOGIN_TRUE = 1;
	/**
	 * Becomes LOGIN_TRUE only when readUserEntity finds a mobile number; isLogin checks it before
	 * every like, collect or comment action.
	 */
	private int loginType = LOGIN_FALSE;
	/**
	 * When it equals ConstantsUtil.ownerCollect, a successful collect or uncollect returns
	 * RESULT_OK and closes this screen.
	 */
	private int typeGoin;
	/**
	 * A non-null mobile number is what marks the user as logged in here.
	 */
	private String accountNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_type_one);
		// Must run before initView, which reads the injected view fields.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("");
		setHeadBtn();
		btnCollect.setVisibility(View.VISIBLE);
		btnLike.setVisibility(View.VISIBLE);
		btn_show_comment.setVisibility(View.VISIBLE);
		Bundle bundle = getIntent().getExtras();
		news = (NewsEntity) bundle.getSerializable("data");
		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		// Runs after news and bitmapUtils are set, since it reads both; readUserEntity also needs
		// news for its news id.
		showTextValue();
		readUserEntity();
		typeGoin = bundle.getInt("typeGoin");

	}

	// 获取登录个人信息
	private void readUserEntity() {
		// With no stored user, student_id becomes -1 and accountNumber stays at its previous
		// value, so a first visit stays LOGIN_FALSE.
		UserInfoEntity userInfoEntity = InitApplication.mSpUtil.getUserEntity();
		if (userInfoEntity != null) {
			student_id = userInfoEntity.getId();
			accountNumber = userInfoEntity.getMobile();
		} else {
			student_id = -1;
		}
		if (accountNumber != null) {
			loginType = LOGIN_TRUE;
			// 判断是否点赞或者收藏
			likeCollectState(this, news.getNews_id());
		}
	}

	// 判断是否登录
	private boolean isLogin() {
		// Starts LoginActivity with request code resultLogin (1) and returns false, so the caller
		// skips the action; the user taps again after logging in.
		boolean isLogin = true;
		if (loginType == LOGIN_FALSE) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, resultLogin);
			isLogin = false;
		}
		return isLogin;
	}

	// 设置界面值
	private void showTextValue() {
		tvTitleOfNewsTypeOne.setText(news.getTitle());
		tvOriginal.setText(news.getNews_from());
		tvTimeOfNewsTypeOne.setText(news.getCommit_date());
		// A comment_num of 5 shows as "5评论".
		tvCommentNumOfNewsTypeOne.setText(String.valueOf(news.getComment_num())
				+ "评论");
		tvContextOfNewsTypeOne.setText(news.getContext());
		// 设置图片
		if (news.getNews_picture() == null
				|| news.getNews_picture().size() <= 0) {

		} else {

			// Only the first picture is shown; its URL is ConstantsUtil.PhotoUri followed by
			// pic_url. With no pictures, imgNews keeps its layout content.
			bitmapUtils.display(imgNews, ConstantsUtil.PhotoUri
					.concat(news.getNews_picture().get(0).getPic_url()));
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@OnClick({ R.id.rl_newsComment, R.id.btnCollect, R.id.btnLike,
			R.id.btn_show_comment })
	@Override
	public void onClick(View v) {
		// Only the show-comment branch uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 评论新闻
		case R.id.rl_newsComment:
			if (isLogin()) {
				showEdit(this);
			}
			break;
		// 查看评论
		case R.id.btn_show_comment:
			// Hands the comment list the news and any text typed but not yet cleared by a
			// successful post.
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", news);
			bundle.putString("comment", comment);
			intent.setClass(this, NewsCommentListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// 点赞
		case R.id.btnLike:
			if (isLogin()) {
				// isLike reflects the last confirmed server state, so a tap sends the opposite
				// request.
				if (isLike) {
					// 取消赞
					likeCancel(this, news.getNews_id());
				} else {
					// 赞
					like(this, news.getNews_id());
				}
			}

			break;
		// 收藏
		case R.id.btnCollect:
			if (isLogin()) {
				if (isCollect) {
					// 取消收藏
					collectCancel(this, news.getNews_id());
				} else {
					// 收藏
					collect(this, news.getNews_id());
				}
			}

			break;

		default:
			break;
		}
	}

	// 评论新闻
	private void comment(Context mContext) {
		showProgressBar(mContext, "正在提交评论...");
		// Each request builds a new map with three entries: comment text, student id and news id.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("comment", comment);
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", news.getNews_id());
		Task mTask = new Task(TaskType.TS_NewsCommentDetails, paramsMap);
		MainService.newTask(mTask);
	}

	// 赞新闻
	private void like(Context mContext, String newsId) {
		// Shows the progress bar with an empty message; refresh hides it when the result arrives.
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsLike, paramsMap);
		MainService.newTask(mTask);
	}

	// 取消赞新闻
	private void likeCancel(Context mContext, String newsId) {
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsLikeCancel, paramsMap);
		MainService.newTask(mTask);
	}

	// 收藏新闻
	private void collect(Context mContext, String newsId) {
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsCollection, paramsMap);
		MainService.newTask(mTask);
	}

	// 取消收藏新闻
	private void collectCancel(Context mContext, String newsId) {
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsCollectionCancel, paramsMap);
		MainService.newTask(mTask);
	}

	// 查看是否点赞或者收藏
	private void likeCollectState(Context mContext, String newsId) {
		// Called from readUserEntity whenever a logged-in user is found.
		showProgressBar(mContext, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("student_id", student_id);
		paramsMap.put("news_id", newsId);
		Task mTask = new Task(TaskType.TS_NewsLikeCollectState, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		// Hides the progress bar for every task type before reading the results.
		hideProgressBar();
		// param[0] is the task type; for each handled type, param[1] holds the result entity, read
		// only while ConstantsUtil.NetworkStatus is true.
		int type = (Integer) param[0];
		switch (type) {
		// 查看是否点赞或者收藏
		case TaskType.TS_NewsLikeCollectState:
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity_state = (OneResultEntity) param[1];
				// A result of 1 means success; an is_like or is_collection of 0 leaves the current
				// flag and drawable unchanged.
				if (resultEntity_state.getResult() == 1) {
					NewsLikeCollectEntity newsLikeCollect = (NewsLikeCollectEntity) resultEntity_state
							.getEntity();
					if (newsLikeCollect.getIs_like() > 0) {
						isLike = true;
						btnLike.setBackgroundResource(R.drawable.icon_like_pressed);
					}
					if (newsLikeCollect.getIs_collection() > 0) {
						isCollect = true;
						btnCollect
								.setBackgroundResource(R.drawable.icon_star_pressed);
					}
				} else {
					// On failure, only the server's result info is shown.
					Toast(getApplicationContext(),
							resultEntity_state.getResultInfo());
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		// 取消收藏
		case TaskType.TS_NewsCollectionCancel:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity_collect = (ResultEntity) param[1];
				Toast(getApplicationContext(),
						resultEntity_collect.getResultInfo());
				if (resultEntity_collect.getResult() == 1) {
					isCollect = false;
					btnCollect.setBackgroundResource(R.drawable.icon_star_normal);
					// Opened from the owner's collection list, removing the item sends RESULT_OK
					// and closes the screen.
					if (typeGoin == ConstantsUtil.ownerCollect) {
						setResult(RESULT_OK);
						finish();
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		// 取消赞
		case TaskType.TS_NewsLikeCancel:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity_zan = (ResultEntity) param[1];
				Toast(getApplicationContext(), resultEntity_zan.getResultInfo());
				if (resultEntity_zan.getResult() == 1) {
					isLike = false;
					btnLike.setBackgroundResource(R.drawable.icon_like_normal);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		// 收藏
		case TaskType.TS_NewsCollection:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity_collect = (ResultEntity) param[1];
				Toast(getApplicationContext(),
						resultEntity_collect.getResultInfo());
				if (resultEntity_collect.getResult() == 1) {
					isCollect = true;
					btnCollect
							.setBackgroundResource(R.drawable.icon_star_pressed);
					if (typeGoin == ConstantsUtil.ownerCollect) {
						setResult(RESULT_OK);
						finish();
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		// 赞
		case TaskType.TS_NewsLike:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntityLike = (ResultEntity) param[1];
				Toast(getApplicationContext(),
						resultEntityLike.getResultInfo());
				if (resultEntityLike.getResult() == 1) {
					isLike = true;
					btnLike.setBackgroundResource(R.drawable.icon_like_pressed);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		// 评论
		case TaskType.TS_NewsCommentDetails:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity_comment = (ResultEntity) param[1];
				Toast(getApplicationContext(),
						resultEntity_comment.getResultInfo());
				if (resultEntity_comment.getResult() == 1) {
					// The dialog closes only on success, so a failed post leaves the typed text
					// there to retry.
					comment = "";
					dialog.dismiss();
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	// 显示编辑框
	public void showEdit(Activity mContext) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.news_comment_dialog, null);
		// 设置自定义对话框的宽度和位置
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		// 指定自定义样式
		dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		Window window = dialog.getWindow();
		// 设置显示位置和动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);

		final EditText dialog_title = (EditText) view.findViewById(R.id.et_dialog);
		Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		// 弹出软键盘
		showSoftInputView(dialog_title);
		alertOk_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				comment = dialog_title.getText().toString();
				// Empty input shows a toast and sends no request.
				if (!TextUtils.isEmpty(comment)) {
					comment(NewsTypeOneContentActivity.this);
				} else {
					Toast(getApplicationContext(), "请输入评论");
				}

			}
		});
		alertCancel_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(dialog_title, InputMethodManager.SHOW_IMPLICIT);

			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login returns RESULT_OK for request code resultLogin; re-reading the user
		// sets LOGIN_TRUE and refreshes the like and collect state.
		if (requestCode == resultLogin && resultCode == RESULT_OK) {
			readUserEntity();
		}
	}
}

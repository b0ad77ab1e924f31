/*
 * Shows a coach passed in the "coach" extra: photo, name, card number and phone, plus the first
 * page of that coach's comments. Comments come from a TS_FindTrainersMark task whose reply refresh
 * handles, and the result also sets the text or visibility of the "more" link. Tapping the phone
 * row asks for confirmation before dialing, and the "more" link opens StudentCommentActivity with
 * the same coach. The pull-to-refresh callbacks move pageIndex and refreshType, then hand them to
 * onRefresh.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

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
import com.renvedex.student.utils.XUtilsBitmap;
import com.renvedex.student.widget.CustomAlertDialog;
import com.renvedex.student.widget.CustomListView;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 教练员详情activity
 * */
public class CoachDetailsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.student_head_portrait)
	private CircleImageView student_head_portrait;// 头像
	@ViewInject(R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(R.id.ll_tel)
	private TextView ll_tel;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvIdCard)
	private TextView tvIdCard;
	@ViewInject(R.id.tv_car_number)
	private TextView tv_car_number;
	@ViewInject(R.id.tv_load_more)
	private TextView tv_load_more;

	@ViewInject(R.id.lv_comment_content)
	private CustomListView lv_comment_content;

	/**
	 * Set once in initView from the intent. showValue, the call dialog, the comment request and
	 * the "more" link all read it.
	 */
	private CoachEntity coach;
	private BitmapUtils bitmapUtils;
	private CoachDetailsAdapter mCoachDetailsAdapter;
	/**
	 * Collects every successful page of comments, in arrival order.
	 */
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();

	/**
	 * Starts at 0 for the first request. Footer refresh adds one, and header refresh sets it to 1.
	 */
	private int pageIndex = 0;// 分页起始位置
	private int pageTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_details);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("教练员详情");
		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		coach = (CoachEntity) getIntent().getSerializableExtra("coach");
		showValue(coach);// 展示数据
		// refreshType is inherited. When it is 0, ws_findTrainersMark shows a progress bar that
		// refresh later hides.
		ws_findTrainersMark(this,refreshType,pageIndex);// 获取评价信息
	}

	private void showValue(CoachEntity coach) {
		// The photo is loaded only when the coach has an image path. Otherwise the view keeps its
		// layout image.
		if (coach.getImgSrc() != null) {
			bitmapUtils.display(student_head_portrait,
					ConstantsUtil.PhotoUri + coach.getImgSrc());
		}
		tvName.setText(coach.getName());
		tvIdCard.setText(coach.getCardNo());
		tv_tel.setText(coach.getMobile());
		tv_car_number.setText(coach.getEmpDate());

	}

	@Override
	@OnClick({ R.id.ll_tel, R.id.tv_load_more })
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.ll_tel:
			CustomAlertDialog mCustomDialog = new CustomAlertDialog(this)
					.builder(R.style.DialogTVAnimWindowAnim);
			mCustomDialog.setTitle("确定呼叫教练员？");
			mCustomDialog.setMsg(coach.getMobile());
			mCustomDialog
					.setPositiveButton(
							getResources().getString(R.string.dialog_call),
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// ACTION_CALL dials the number directly without the dialer
									// screen, which needs the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ coach.getMobile()));
									startActivity(intent);
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.dialog_cancel),
							new OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
			break;

		case R.id.tv_load_more:// 查看更多评论
			mIntent.setClass(this, StudentCommentActivity.class);
			// Passes the whole coach entity, so the comment screen gets the same coach as this
			// one.
			mIntent.putExtra("coachentity", coach);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] carries the task type, and param[1] the DatalistResultEntity for this task.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FindTrainersMark:// 查找教练员的评价
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntityCommentList = (DatalistResultEntity) param[1];
				// Three separate checks handle results 0, 1 and -1. Any other value produces no
				// message.
				if (resultEntityCommentList.getResult() == 0) {// 失败
					Toast(getApplicationContext(),
							resultEntityCommentList.getResultInfo());
				}
				if (resultEntityCommentList.getResult() == 1) {// 成功
					List<CommentEntity> onePageList = resultEntityCommentList
							.getDataList();
					commentList.addAll(onePageList);
					// The page size requested is 10, so a short page hides the "more" link and a full
					// one may have more. An empty page instead turns the link into a "no comments
					// yet" note.
					if (onePageList.size() == 0) {
						tv_load_more.setText("暂无学员评价！");
					} else if (onePageList.size() < 10) {
						tv_load_more.setVisibility(View.GONE);
					} else {
						tv_load_more.setText("加载更多");
					}

					// The adapter is rebuilt on each reply, from just the items in this page.
					mCoachDetailsAdapter = new CoachDetailsAdapter(this,
							onePageList);
					lv_comment_content.setAdapter(mCoachDetailsAdapter);
				}
				if (resultEntityCommentList.getResult() == -1) {// 其他
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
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
	 * 获取评价信息
	 */
	private void ws_findTrainersMark(Context mContext, int refreshType,
			int pageIndex) {
		// Only refreshType 0 shows a progress bar. The footer callback sets 2 and the header
		// callback sets 1.
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取评价列表...");
			break;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainId", coach.getId());
		paramsMap.put("PageSize", 10);// 每页长度
		paramsMap.put("PageIndex", pageIndex);// 起始页
		// The task id must match its case in refresh.
		Task mTask = new Task(TaskType.TS_FindTrainersMark, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		refreshType = 2;

		// Moves to the next page unless it would equal pageTotal. For example, with pageTotal 3,
		// index 1 moves to 2, but at index 2 it shows the last-page toast instead.
		if (pageIndex + 1 != pageTotal) {
			pageIndex = pageIndex + 1;
			onRefresh(refreshType, pageIndex);
		} else {
			Toast(getApplicationContext(), "已经是最后一页!");
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = 1;
		// Pulling the header resets paging to page 1 with refresh type 1.
		pageIndex = 1;
		onRefresh(refreshType, pageIndex);
	}

	private void onRefresh(int refreshType, int pageIndex) {

	}
}

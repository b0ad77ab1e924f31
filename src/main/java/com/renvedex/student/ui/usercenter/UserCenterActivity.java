/*
 * Runs the "me" tab: on every resume it reads the stored user and shows the name or a login
 * prompt. When a user is logged in it asks MainService for unread message and notice counts, which
 * arrive in refresh and are shown only when positive. Every entry click first checks for a stored
 * user and sends the visitor to LoginActivity if there is none. Login and settings are started for
 * a result so that a RESULT_OK return redraws the state, e.g. after logging in or out.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.MyMessageEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * Class Name: UserCenterActivity
 * 个人中心（“我的”标签）：未登录时显示登录入口；登录后显示学员姓名、未读消息与考试通知数量，
 * 并由各入口进入个人信息、我的约考、约考信息、我的收藏、我的通知、我的消息、投诉、设置
 *
 * @PackAge: com.renvedex.student.ui.usercenter
 */
public class UserCenterActivity extends BaseActivity {

	/**
	 * Request codes only; onActivityResult checks just the result code, so both returns are
	 * handled the same way.
	 */
	private static final int resultLogin = 1;
	private static final int resultSetting = 2;

	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvNoticeCount)
	private TextView tvNoticeCount;
	@ViewInject(R.id.tvMessageCount)
	private TextView tvMessageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("我的");
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoginState();
	}

	/**
	 * 按本地保存的学员显示登录状态，已登录时查询未读数量
	 */
	private void showLoginState() {
		UserInfoEntity user = InitApplication.mSpUtil.getUserEntity();
		// Both badges are hidden before each query, so stale counts do not show while it runs or
		// after logging out.
		tvNoticeCount.setVisibility(View.GONE);
		tvMessageCount.setVisibility(View.GONE);
		if (user == null) {
			tvName.setText("点击登录");
		} else {
			tvName.setText(user.getName());
			findNotReadCount();
		}
	}

	/**
	 * 查询未读消息数量，考试通知数量
	 */
	private void findNotReadCount() {
		paramsMap = new HashMap<String, Object>();
		// The apply id is read from stored preferences separately from the user entity checked in
		// showLoginState.
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		MainService.newTask(new Task(TaskType.TS_FindNotReadCount, paramsMap));
	}

	@Override
	@OnClick({ R.id.rlEntryLogin, R.id.llUserinfo, R.id.llMySubscribeExam, R.id.llMyExamInfo, R.id.llMyCollection,
			R.id.llMyNotice, R.id.llMyMessage, R.id.llComplain, R.id.llSetting })
	public void onClick(View v) {
		// 各入口需要已登录的学员，未登录时先去登录
		if (InitApplication.mSpUtil.getUserEntity() == null) {
			startActivityForResult(new Intent(this, LoginActivity.class), resultLogin);
			return;
		}
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.llUserinfo:// 个人信息
			mIntent.setClass(this, PersonInfoActivity.class);
			break;
		case R.id.llMySubscribeExam:// 我的约考
			mIntent.setClass(this, MySubscribeActivity.class);
			break;
		case R.id.llMyExamInfo:// 约考信息
			mIntent.setClass(this, MyExamInfoDetailActivity.class);
			break;
		case R.id.llMyCollection:// 我的收藏
			mIntent.setClass(this, MyCollectionActivity.class);
			break;
		case R.id.llMyNotice:// 我的通知
			mIntent.setClass(this, MyNoticeActivity.class);
			break;
		case R.id.llMyMessage:// 我的消息
			mIntent.setClass(this, MyMessageActivity.class);
			break;
		case R.id.llComplain:// 投诉
			mIntent.setClass(this, ComplainListActivity.class);
			break;
		case R.id.llSetting:// 设置：退出登录后返回 RESULT_OK
			mIntent.setClass(this, SettingActivity.class);
			startActivityForResult(mIntent, resultSetting);
			return;
		// Reached only for rlEntryLogin while logged in, since every other id has its own case;
		// nothing opens.
		default:// 已登录时的登录入口
			return;
		}
		// Only the plain entries reach here; settings returns early because it needs a result.
		startActivity(mIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录成功或退出登录后刷新显示
		if (resultCode == RESULT_OK) {
			showLoginState();
		}
	}

	@Override
	public void refresh(Object... param) {
		// The progress bar is not touched here because findNotReadCount never shows one.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FindNotReadCount:
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity) param[1];
				// A failed or empty reply leaves both badges hidden as showLoginState set them,
				// and no toast is shown for it.
				if (resultEntity.getResult() == 1 && resultEntity.getEntity() != null) {
					MyMessageEntity count = (MyMessageEntity) resultEntity.getEntity();
					showCount(tvMessageCount, count.getNotReadMessageCount());
					showCount(tvNoticeCount, count.getNotReadNoticeCount());
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	/** 数量大于 0 时显示 */
	private void showCount(TextView tv, Integer count) {
		// A null or zero count hides the badge, e.g. 3 shows the text 3 and 0 shows nothing.
		if (count != null && count > 0) {
			tv.setText(String.valueOf(count));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}

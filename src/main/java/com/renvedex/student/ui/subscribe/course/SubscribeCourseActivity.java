/*
 * Shows a signed-in student's booked courses in an expandable, pull-to-refresh list and sends
 * timer start, pause and end and booking cancellation to a background task queue. onResume reads
 * the login state from shared preferences and, when logged in, calls checkStudentSubject, which
 * posts a TS_CheckStudentSubject task to MainService. Replies come back through refresh, keyed by
 * the task type in param[0]. The refreshType and pageIndex fields are shared between request and
 * reply, so refresh knows whether to build the adapter, replace courseList or append to it. A
 * successful timer or delete reply starts a pull-down style reload of the list.
 */
package com.renvedex.student.ui.subscribe.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CourseEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.subscribe.course.adapter.SubscribeCourseElvAdapter;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.CustomAlertDialog;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 约课记录Activity
 */
public class SubscribeCourseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,SubscribeCourseElvAdapter.onCheckedChanged{
	
	/**
	 * Flag values for initViewData; each of the three makes it load, so the value only records
	 * which caller asked.
	 */
	private final int onCreate = 0x01;
	private final int onResume = 0x02;
	private final int onStartLogin = 0x03;
    /**
     * Request code for LoginActivity; it shares the value 0x01 with onCreate, but the two are
     * compared in different places (requestCode against an initViewData flag).
     */
    private final int resultLogin = 0x01;
    
	@ViewInject(R.id.has_login_layout)
	private LinearLayout has_login_layout;
	@ViewInject(R.id.no_login_layout)
	private LinearLayout no_login_layout;
	
	@ViewInject(R.id.btnHistoryCourse)
	private Button btnHistoryCourse;
	@ViewInject(R.id.btnAddCourse)
	private Button btnAddCourse;
	@ViewInject(R.id.btnAnyTime)
	private Button btnAnyTime;
	
	@ViewInject(R.id.elvCourse)
	private ExpandableListView elvCourse;
	
	
	@ViewInject(R.id.refreshView_course)
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Page count from the last reply's pageSum; onFooterRefresh stops paging once pageIndex equals
	 * it.
	 */
	private int totalPage;
	/**
	 * Collects pages across replies; refresh clears it only on a pull-down reply (refreshType 1),
	 * then hands it to the adapter.
	 */
	private List<CourseEntity> courseList = new ArrayList<CourseEntity>();
	private SubscribeCourseElvAdapter mSubscribeCourseElvAdapter;
	/**
	 * Page to request; each successful reply overwrites it with the server's pageIndex, and a
	 * pull-down resets it to 0.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_course);
		// Must come before initView, which uses the injected mPullToRefreshView.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initTitleBar();
		super.setHeadTitle("学车记录");
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Subscribes to the broadcast that handleReceiver reacts to.
		this.registerReceiver(new String[]{"ACTION_PUSH_TO_COURSE"});
		ConstantsUtil.isStartSubscribeCourse = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a login finished in LoginActivity takes effect when
		// control returns here.
		loginOrNo = InitApplication.mSpUtil.getLoginOrNo();//1,0
		if(loginOrNo == ConstantsUtil.LoginType_Yes) {//已经登录
			btnHistoryCourse.setVisibility(View.VISIBLE);
			btnAddCourse.setVisibility(View.VISIBLE);
			// The class-hour setting is stored as text; only the value 1 after StringUtils.toInt
			// hides the any-time button, and every other value shows it.
			int isClassHour = StringUtils.toInt(InitApplication.mSpUtil.getIsClassHourCosts());
			if(isClassHour == 1) {//按课时
				btnAnyTime.setVisibility(View.GONE);
			} else {
				btnAnyTime.setVisibility(View.VISIBLE);
			}
			has_login_layout.setVisibility(View.VISIBLE);
			no_login_layout.setVisibility(View.GONE);
			// Loads on every resume, so coming back from the add, history or any-time screens
			// reloads the list.
			initViewData(onResume);
		} else {
			has_login_layout.setVisibility(View.GONE);
			no_login_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads the list unless no ApplyId is stored. When courseList already holds items it uses
	 * refreshType 1, so the reply replaces the list through setNewList; with an empty list it uses
	 * 0, which shows the progress bar and builds a new adapter. pageIndex is passed as it is, so
	 * the request asks for whatever page the last reply reported.
	 */
	private void initViewData(int flag) {
		boolean tempflag = false;
		if(flag == onCreate) {
			tempflag = true;
		}
		if(flag == onStartLogin) {
			tempflag = true;
		}
		if(flag == onResume) {
			tempflag = true;
		}
		if(tempflag) {
			// With no ApplyId stored the student has no bookings, so no request is sent.
			if(TextUtils.isEmpty(InitApplication.mSpUtil.getApplyId())) {//为空没有约课
				super.Toast(getApplicationContext(), "暂无约课记录");
			} else {
				// refreshType: 0 = first load, 1 = pull down, 2 = load more
				if (this.courseList.size() > 0){
					refreshType = 1;
				} else {
					refreshType = 0;
				}
				checkStudentSubject(this,refreshType,pageIndex);
			}
		}
	}

	@Override
	@OnClick({R.id.btnAnyTime,R.id.btnAddCourse,R.id.btnHistoryCourse,R.id.login_btn})
	public void onClick(View v) {
		// One Intent serves every button; only its target class changes per case.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btnAnyTime:
			// Of these buttons, only the any-time button checks the login state before opening its
			// screen.
			if(loginOrNo == ConstantsUtil.LoginType_Yes) {//已经登录
				mIntent.setClass(this, AnyTimeCourseActivity.class);
				startActivity(mIntent);
			} else {
				super.Toast(getApplicationContext(), "请先登录");
			}
			break;
		case R.id.btnAddCourse:
			mIntent.setClass(this, AddCourseActivity.class);
			startActivity(mIntent);
			break;
		case R.id.btnHistoryCourse:
			mIntent.setClass(this, HistorySubscribeCourseActivity.class);
			startActivity(mIntent);
			break;
		case R.id.login_btn:
			mIntent.setClass(this, LoginActivity.class);
			// The reload after login happens in onResume, not in onActivityResult.
			this.startActivityForResult(mIntent, resultLogin);
			break;
		}
	}

	/**
	 * Opens LoginActivity for a result and returns false only when loginOrNo equals LoginType_No;
	 * any other value counts as logged in.
	 */
	private boolean isLogin() {
		boolean isLogin = true;
		if(loginOrNo == ConstantsUtil.LoginType_No){//未登录
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent,resultLogin);
			isLogin = false;
		}
		return isLogin;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// Reacts only when the broadcast carries FLAG_ACTIVITY_CLEAR_TOP. The adapter stays null
		// until a list reply has built it, hence the null check.
		if (intent.getAction().equals("ACTION_PUSH_TO_COURSE") && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			if (mSubscribeCourseElvAdapter != null){
				mSubscribeCourseElvAdapter.isShowTimerGroup(true);
			}
		}
	}

	@Override
	public void refresh(Object... param) {
		super.hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_CheckStudentSubject:
			// 下拉、上拉无论回复成败都收起刷新头尾，否则一直转
			if (refreshType == 1) {
				mPullToRefreshView.onHeaderRefreshComplete();
			} else if (refreshType == 2) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_courseList = (DatalistResultEntity) param[1];
				if (resultEntity_courseList.getResult().intValue() == 0) {
					super.Toast(getApplicationContext(), resultEntity_courseList.getResultInfo());
				} else if (resultEntity_courseList.getResult().intValue() == 1) {
					List<CourseEntity> onePageList = (ArrayList<CourseEntity>) resultEntity_courseList.getDataList();
					// Example: a reply with pageIndex 2 and pageSum 3 lets one more footer pull
					// request page 3; after that reply pageIndex equals totalPage, and further
					// pulls only show the last-page toast.
					pageIndex = resultEntity_courseList.getPageIndex();
					totalPage = resultEntity_courseList.getPageSum();
					// A pull-down reply replaces the list, while first-load and load-more replies
					// append to it.
					if (refreshType == 1) {
						courseList.clear();
					}
					courseList.addAll(onePageList);
					
					// The adapter is built on a first load (refreshType 0), or on the first reply
					// that arrives while it is still missing (no ApplyId, or the first load
					// failed). Later loads reuse it through setNewList.
					if (refreshType == 0 || mSubscribeCourseElvAdapter == null) {
						mSubscribeCourseElvAdapter = new SubscribeCourseElvAdapter(SubscribeCourseActivity.this, courseList);
						mSubscribeCourseElvAdapter.setOnCheckedChanged(SubscribeCourseActivity.this);
						elvCourse.setAdapter(mSubscribeCourseElvAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mSubscribeCourseElvAdapter.setNewList(courseList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mSubscribeCourseElvAdapter.setNewList(courseList);
					}
					
					// Every group is expanded after each load, so the children show without a tap.
					for (int i = 0; i < mSubscribeCourseElvAdapter.getGroupCount(); i++) {
						elvCourse.expandGroup(i);
					}
					// Checks the flags of this activity's own launch intent, so when it was opened
					// with CLEAR_TOP the timer group is shown again after every reload, not only
					// when the broadcast arrives.
					if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0){
						mSubscribeCourseElvAdapter.isShowTimerGroup(true);
					}
				} else {
					super.Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
		// The start, end, pause and delete replies are all handled the same way. On success the
		// server message is shown and the list reloads as a pull-down. On result 0 the message is
		// shown only if it is non-null.
		case TaskType.TS_StartTimer:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult().intValue() == 0) {
					if (resultEntity.getResultInfo() != null) {
						super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult().intValue() == 1) {
					super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					// refreshType 1 makes the list reply clear courseList and call setNewList
					// instead of building a new adapter; the current pageIndex is reused, not
					// reset to 0.
					refreshType = 1;
					checkStudentSubject(this,refreshType,pageIndex);
				} else {
					super.Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
			
		case TaskType.TS_EndTimer:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult().intValue() == 0) {
					if (resultEntity.getResultInfo() != null) {
						super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult().intValue() == 1) {
					super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					refreshType = 1;
					checkStudentSubject(this,refreshType,pageIndex);
				} else {
					super.Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
			
		case TaskType.TS_PauseTimer:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult().intValue() == 0) {
					if (resultEntity.getResultInfo() != null) {
						super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult().intValue() == 1) {
					super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					refreshType = 1;
					checkStudentSubject(this,refreshType,pageIndex);
				} else {
					super.Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
			
		case TaskType.TS_DeleteCourse:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult().intValue() == 0) {
					if (resultEntity.getResultInfo() != null) {
						super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult().intValue() == 1) {
					super.Toast(getApplicationContext(), resultEntity.getResultInfo());
					refreshType = 1;
					checkStudentSubject(this,refreshType,pageIndex);
				} else {
					super.Toast(getApplicationContext(), "请稍后重试!");
				}
			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		this.refreshType = 1;
		this.pageIndex = 0;
		onRefresh(refreshType,pageIndex);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		this.refreshType = 2;
		if(pageIndex != totalPage){
			pageIndex++;
			onRefresh(refreshType,pageIndex);
		} else {
			// The footer has to be closed here, because no request goes out and refresh will not
			// run to close it.
			mPullToRefreshView.onFooterRefreshComplete();
			super.Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	private void onRefresh(int refreshType,int pageIndex) {
		checkStudentSubject(this,refreshType,pageIndex);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case resultLogin: 
					break;
			}
		}
	}

	/**
	 * Only refreshType 0 shows the blocking progress bar; pull-down and load-more rely on the pull
	 * view's own indicator. A new paramsMap is built on every call, so no values from an earlier
	 * timer or delete request carry over. pageSize 1000 asks for up to 1000 items per page, and
	 * the app's current time is sent with the request.
	 */
	private void checkStudentSubject(Context mContext,int refreshType,int pageIndex) {
		switch (refreshType) {
		case 0:
			super.showProgressBar(this, "正在获取课表...");
			break;
		default:
			break;
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", 1000);
		paramsMap.put("AppCurrentTime", StringUtils.getCurrentDateTimeSecond());
		Task mTask = new Task(TaskType.TS_CheckStudentSubject, paramsMap);
		MainService.newTask(mTask);
	}
	
	@Override
	public void getViewCheckData(int groupPosition, int childPosition, int tag) {
		final int studentId = courseList.get(groupPosition).getData().get(childPosition).getId();
		switch(tag) {
			case R.id.rbtn_startTimer:
				startTimer(this,studentId);
				break;
			case R.id.rbtn_pauseTimer:
				pauseTimer(this,studentId);
				break;
			case R.id.rbtn_endTimer:
				endTimer(this,studentId);
				break;
			case R.id.btnDeleteCourse:
				deleteCourseDialog(studentId);
				break;
		}
	}
	
	/**
	 * Confirmation dialog: OK calls startTimer with the captured id, and Cancel only closes the
	 * dialog. The pause and end dialogs below follow the same pattern.
	 */
	private void startTimerDialog(final int studentId) {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("计时提示");
		mCustomDialog.setMsg("是否确认开始计时?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimer(SubscribeCourseActivity.this,studentId);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		}).show();
	}
	
	private void pauseTimerDialog(final int studentId) {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("计时提示");
		mCustomDialog.setMsg("是否确认暂停计时?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pauseTimer(SubscribeCourseActivity.this,studentId);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		}).show();
	}
	
	private void endTimerDialog(final int studentId) {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("计时提示");
		mCustomDialog.setMsg("是否确认结束计时?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endTimer(SubscribeCourseActivity.this,studentId);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		}).show();
	}
	
	/**
	 * Confirming calls deleteCourse; the list reloads only after the TS_DeleteCourse reply reports
	 * success.
	 */
	private void deleteCourseDialog(final int studentId) {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("退订提示");
		mCustomDialog.setMsg("是否确认退订选中的课程?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCourse(SubscribeCourseActivity.this,studentId);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		}).show();
	}
	
	/**
	 * The progress bar shown here stays until refresh hides it on the TS_StartTimer reply.
	 */
	private void startTimer(Context mContext,int studentId) {
		super.showProgressBar(mContext, "正在开始计时...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainsScheduleItemStudentId", studentId);
		Task mTask = new Task(TaskType.TS_StartTimer, paramsMap);
		MainService.newTask(mTask);
	}
	
	private void pauseTimer(Context mContext,int studentId) {
		super.showProgressBar(mContext, "正在暂停计时...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainsScheduleItemStudentId", studentId);
		Task mTask = new Task(TaskType.TS_PauseTimer, paramsMap);
		MainService.newTask(mTask);
	}
	
	public void endTimer(Context mContext,int studentId) {
		super.showProgressBar(mContext, "正在停止计时...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainsScheduleItemStudentId", studentId);
		Task mTask = new Task(TaskType.TS_EndTimer, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * Unlike the timer calls, the id is sent under the key Id.
	 */
	public void deleteCourse(Context mContext,int studentId) {
		super.showProgressBar(mContext, "正在删除选中的课程...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Id", studentId);
		Task mTask = new Task(TaskType.TS_DeleteCourse, paramsMap);
		MainService.newTask(mTask);
	}

}

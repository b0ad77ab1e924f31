/*
 * Shows the logged-in student's latest walk-in ("随到随学") course record and lets the student start,
 * pause and end its timing on the server. Each action sends a Task to MainService, and the reply
 * comes back through refresh() keyed by TaskType. Only then does the screen change: fields are
 * filled, the elapsed seconds are rebuilt from the record, and showButtonState() runs or stops two
 * clocks. One clock is a Chronometer showing the time; the other is a Timer whose 100 ms ticks go
 * through a Handler to spin the dial image. ConstantsUtil.isStartAddAnyTimeCourse is set while the
 * page is open and cleared by both back paths.
 */
package com.renvedex.student.ui.subscribe.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.AnyTimeCourseEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预约课程中随到随学
 */
public class AddAnyTimeCourseActivity extends BaseActivity implements Chronometer.OnChronometerTickListener{
	
	/**
	 * Hidden until a record with a timing status loads, or until the activity was started with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	@ViewInject(R.id.llTimer)	//计时课程  区域布局
	private LinearLayout llTimer;
	@ViewInject(R.id.anyTimeChronometer)	//计时器
	private Chronometer chronometer;
	@ViewInject(R.id.tvStartTime)	//开始时间
	private TextView tvStartTime;
	@ViewInject(R.id.tvCurrentTime)
	private TextView tvCurrentTime;
	@ViewInject(R.id.iv_timer_progress)	//动画 底图
	private ImageView min_progress;
	@ViewInject(R.id.iv_timer_progress_hand)	//动画中的指针
	private ImageView min_progress_hand;
	/**
	 * Rebuilt on every dial tick, so each 100 ms step is a separate short animation.
	 */
	private Animation rotateAnimation;			//动画
	
	/**
	 * Created together in startTimerUpdateUi and cancelled and nulled together in
	 * pauseTimerUpdateUi; a null timer means the dial is stopped and may be started again.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * The last message posted by the timer thread; pauseTimerUpdateUi uses its what value to drop
	 * ticks still queued.
	 */
	private Message msg = null;
	/**
	 * Becomes true once the dial has been started or paused, and the End button is refused while
	 * it is false.
	 */
	private boolean okclear = false;
	private long mlCount = 0;	// 计时器计数（每 0.1 秒加一）
	/**
	 * Angle, in degrees, where the previous dial animation ended, so the next one starts from
	 * there.
	 */
	private float predegree = 0;
	
	@ViewInject(R.id.timer_group)
	private RadioGroup timer_group;						//开始计时，暂停，结束按钮
	@ViewInject(R.id.rbtn_startTimer)
	private RadioButton rbtn_startTimer;
	@ViewInject(R.id.rbtn_pauseTimer)
	private RadioButton rbtn_pauseTimer;
	@ViewInject(R.id.rbtn_endTimer)
	private RadioButton rbtn_endTimer;
	
	@ViewInject(R.id.llTrainSubjects) //培训科目  区域布局
	private LinearLayout llTrainSubjects;
	@ViewInject(R.id.tvTrainSubjects)  //培训科目
	private TextView tvTrainSubjects;
		
	@ViewInject(R.id.llTrainMember) 	 //上课人区域布局
	private LinearLayout llTrainMember;
	@ViewInject(R.id.tvTrainMember) 	 //上课人
	private TextView tvTrainMember;
	
	@ViewInject(R.id.llGroundName) 		//上课地点区域布局
	private LinearLayout llGroundName;
	@ViewInject(R.id.tvGroundName) 		//上课地点
	private TextView tvGroundName;
	
	@ViewInject(R.id.llCoach)
	private LinearLayout llCoach;
	@ViewInject(R.id.tvCoach)
	private TextView tvCoach;
	
	@ViewInject(R.id.llCarCode)
	private LinearLayout llCarCode;
	@ViewInject(R.id.tvCarCode)
	private TextView tvCarCode;
	
	@ViewInject(R.id.ll_subject_endtime)
	private LinearLayout ll_subject_endtime;
	@ViewInject(R.id.tv_subject_endtime)
	private TextView tv_subject_endtime;
	
	/**
	 * Elapsed seconds used to set the Chronometer base; it is seeded in refresh() and advanced by
	 * onChronometerTick().
	 */
	private long second = 0;	//计时秒数

	/**
	 * Replaced by the server record when the lookup succeeds; the start, pause and end requests
	 * send its id.
	 */
	private AnyTimeCourseEntity mAnyTimeCourseEntity = new AnyTimeCourseEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_anytime_course);
		// Must run before initView() and before any reply arrives, because it fills every
		// @ViewInject field and binds the click and checked-change handlers.
		ViewUtils.inject(this); //自定义View的注解 初始化
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();	
		initTitleBar();
		setHeadTitle("随到随学");
		btnBack.setVisibility(View.VISIBLE);
		// Asynchronous: the record arrives later in refresh() under
		// TS_AnyTimeFindDatasByStudentLast, with the progress bar shown meanwhile.
		AnyTimeFindDatasByStudentLast(this);
		
		//定义 开始 顶层随到随学页面轮询 意图
		ConstantsUtil.isStartAddAnyTimeCourse = true;
		
		String[] action = {"ACTION_PUSH_TO_ANYTIME"};
		// Pushes with this action are delivered to handleReceiver() below.
		registerReceiver(action);
		
	}
	
	/**
	 * 随到随学，最新一条正在计时或计时暂停的数据（登录学员）
	 */
	private void AnyTimeFindDatasByStudentLast(Context mContext) {
		showProgressBar(AddAnyTimeCourseActivity.this, "");
		// A fresh map per request; it carries the applicant id from shared preferences and the
		// app's current time as a seconds-precision string.
		paramsMap = new HashMap<String, String>();
		//申请人id
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		paramsMap.put("AppCurrentTime", StringUtils.getCurrentDateTimeSecond());
		Task mTask = new Task(TaskType.TS_AnyTimeFindDatasByStudentLast, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({R.id.btnBack })
	public void onClick(View v) {
		// Clears the polling flag before finishing, the same as the hardware back key in
		// dispatchKeyEvent().
		switch (v.getId()) {
			// 返回
			case R.id.btnBack:
				//关闭顶层随到随学页面消息轮询 
				ConstantsUtil.isStartAddAnyTimeCourse = false;
				finish();
			break;
		}
	}
	
	@OnRadioGroupCheckedChange(R.id.timer_group)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case only sends a request. The buttons and clocks change in refresh() after the
		// server answers. Unclickable buttons, set in showButtonState(), cannot trigger a case.
		switch (checkedId) {
			// 开始
			case R.id.rbtn_startTimer:
				if(StringUtils.isNotNull(mAnyTimeCourseEntity.getExpectEndTime())) {	//当前结束时间
					int timeFlag = StringUtils.dateCompare(StringUtils.dateFormaterToSecond, StringUtils.getCurrentDateTimeSecond(), mAnyTimeCourseEntity.getExpectEndTime());
					if (timeFlag < 0) { // 尚未到预计结束时间
						startTimer(this);
					} else {
						Toast(getApplicationContext(), "该课程已结束,不能开始计时");
					}
				} else {
					Toast(getApplicationContext(), "预计结束时间为空");
				}
			break;
			// 暂停
			case R.id.rbtn_pauseTimer:
				pauseTimer(this);
			break;
			// 结束
			case R.id.rbtn_endTimer:
				// okclear is false until the dial has been started or paused in this screen, so
				// End needs timing to have run first.
				if (okclear)
					endTimer(this);
				else  
					Toast(getApplicationContext(), "请先开始计时");
			break;
		}
	}
	
	private void startTimerDialog() {
		// Confirmation dialog whose OK button sends the start request; Cancel only closes it. The
		// pause and end dialogs below follow the same pattern.
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("计时提示");
		mCustomDialog.setMsg("是否确认开始计时?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				startTimer(AddAnyTimeCourseActivity.this);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
			}
		}).show();
	}
	
	private void pauseTimerDialog() {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("计时提示");
		mCustomDialog.setMsg("是否确认暂停计时?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				pauseTimer(AddAnyTimeCourseActivity.this);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	private void endTimerDialog() {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("计时提示");
		mCustomDialog.setMsg("是否确认结束计时?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				endTimer(AddAnyTimeCourseActivity.this);
			}
		}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
			}
		}).show();
	}
	
	//通知父类 处理广播意图
	@Override
	protected void handleReceiver(Context mContext, Intent intent) {
		// Reacts only to the push action registered in initView().
		String action = intent.getAction();
		if (action.equals("ACTION_PUSH_TO_ANYTIME")) {
			// The lookup repeats only when the push intent carries CLEAR_TOP and no record with a
			// timing status is loaded yet, so a running session is not reloaded.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				if (mAnyTimeCourseEntity.getTimeKeepStatus() == null) {
					//更新最新数据
					AnyTimeFindDatasByStudentLast(this);
					llTimer.setVisibility(View.VISIBLE);						
				}
			}
		}
	}

	// 数据返回，脱离url 工作线程
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the TaskType that produced the reply and param[1] the parsed result, cast
		// per case below.
		int type = (Integer) param[0];
		switch (type) {
			case TaskType.TS_AnyTimeFindDatasByStudentLast://最新一条未计时或计时暂停的课程数据
				// Every case checks the global network flag first and shows the network message if
				// it is off. A result of 0 shows the server's message, and 1 means success.
				if (ConstantsUtil.NetworkStatus) {
					OneResultEntity resultEntity = (OneResultEntity) param[1];
					if (resultEntity.getResult() == 0) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					} else if (resultEntity.getResult() == 1) {
						mAnyTimeCourseEntity = (AnyTimeCourseEntity) resultEntity.getEntity();
						if (mAnyTimeCourseEntity.getTimeKeepStatus() != null) {
							showValue(); //显示页面数据
							llTimer.setVisibility(View.VISIBLE);	//显示计时界面
							//计时状态 2=启动 3=暂停
							if (mAnyTimeCourseEntity.getTrainBeginTime() != null) { 
								if (mAnyTimeCourseEntity.getTimeKeepStatus() == 2) { //进行中，实时差值（秒）					
									// Seconds from the last start time to now.
									int tempSecond = StringUtils.nSecondsBetweenTwoDate(mAnyTimeCourseEntity.getStartTimeLast(),StringUtils.getCurrentDateTimeSecond());

									// The running total adds the live part to the two stored
									// counts. For example, tempSecond 30, TotalMinute 600 and
									// SysCurrentTimeSec 5 give second 635 and mlCount 6350.
									second = tempSecond+mAnyTimeCourseEntity.getTotalMinute()+mAnyTimeCourseEntity.getSysCurrentTimeSec();
									// mlCount counts tenths of a second, so it is seeded with the
									// same seconds times 10; the handler then adds 1 every 100 ms.
									mlCount = (long) (tempSecond+mAnyTimeCourseEntity.getTotalMinute()+mAnyTimeCourseEntity.getSysCurrentTimeSec()) * 10;

									tvStartTime.setText(mAnyTimeCourseEntity.getTrainBeginTime());
								} else if (mAnyTimeCourseEntity.getTimeKeepStatus() == 3) {	//暂停中	取数据库值	
									// When paused there is no live part, so only the stored total
									// is used. For example, 600 gives second 600 and mlCount 6000.
									second = mAnyTimeCourseEntity.getTotalMinute();

									mlCount = (long) mAnyTimeCourseEntity.getTotalMinute() * 10;

									tvStartTime.setText(mAnyTimeCourseEntity.getTrainBeginTime());
								} else { //没开始
									tvStartTime.setText("暂未开始");
								}
							}
							// A base that far in the past makes the Chronometer read second as
							// already elapsed; 635 displays as 10:35. If neither status branch
							// ran, second keeps its earlier value, 0 on a first load.
							chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
							//通过实现OnChronometerTickListener接口，显示启动后的时间，如果没这样，或产生的回调秒增长
							chronometer.setOnChronometerTickListener(this);
							// Status 2 starts both clocks from the seeded counts, and 3 leaves
							// them stopped.
							showButtonState(mAnyTimeCourseEntity.getTimeKeepStatus());
							
						} else {
							Toast(getApplicationContext(), "暂无当前记录");
						}
						// Checks the flags of the intent that launched the activity, not of a
						// push, so the timer area is shown even when no record was found.
						if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
							llTimer.setVisibility(View.VISIBLE);						
						}
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network);
				}
			break;
			case TaskType.TS_AnyTimeStudentBegin: // 开始计时
				if (ConstantsUtil.NetworkStatus) {
					ResultEntity resultEntity = (ResultEntity) param[1];
					if (resultEntity.getResult() == 0) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					} else if (resultEntity.getResult() == 1) {
						// Success re-bases the Chronometer on the accumulated second, so a resume
						// continues from the paused total instead of from zero.
						Toast(getApplicationContext(), resultEntity.getResultInfo());
						//UI启动计时开始
						chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
						if (mAnyTimeCourseEntity.getTrainBeginTime() != null) {
							tvStartTime.setText(mAnyTimeCourseEntity.getTrainBeginTime());
						} else { 
							// Without a begin time from the record, the device's current time is
							// shown as the start.
							tvStartTime.setText(StringUtils.getCurrentDateTimeSecond());
						}
						showButtonState(2);
					} else {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network);
				}
			break;
			case TaskType.TS_AnyTimeStudentSuspend: // 暂停计时
				if (ConstantsUtil.NetworkStatus) {
					ResultEntity resultEntity = (ResultEntity) param[1];
					if (resultEntity.getResult() == 0) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					} else if (resultEntity.getResult() == 1) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
						// Stops both clocks and makes Start and End the clickable buttons.
						showButtonState(3);
					} else {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network);
				}
			break;
			case TaskType.TS_AnyTimeStudentEnd: // 结束计时
				if (ConstantsUtil.NetworkStatus) {
					ResultEntity resultEntity = (ResultEntity) param[1];
					if (resultEntity.getResult() == 0) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					} else if (resultEntity.getResult() == 1) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
						// Both clocks are stopped before finishing. RESULT_OK lets the calling
						// list refresh.
						pauseTimerUpdateUi();
						pauseChronometerUpdateUi();
						setResult(RESULT_OK);//返回列表刷新
						finish();
					} else {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network);
				}
			break;
		}
	}
	
	private void showValue() {
		tvTrainSubjects.setText(mAnyTimeCourseEntity.getTrainSubjects());
		// The member field is always shown empty; the other fields come straight from the record.
		tvTrainMember.setText("");
		tvGroundName.setText(mAnyTimeCourseEntity.getGroundName());
		tvCoach.setText(mAnyTimeCourseEntity.getName());
		tvCarCode.setText(mAnyTimeCourseEntity.getCarCode());
		tv_subject_endtime.setText(mAnyTimeCourseEntity.getExpectEndTime());
	}

	public void showButtonState(int timeKeepStatus) {
		switch (timeKeepStatus) {
			// 1 = timing not yet started, 2 = running, 3 = paused. Any other value leaves the
			// buttons unchanged.
			case 1://数据库默认 没有开始计时
				rbtn_startTimer.setClickable(true);
				rbtn_pauseTimer.setClickable(false);
				rbtn_endTimer.setClickable(false);
			break;
			case 2: //计时进行中				
				//UI启动计时开始
				startTimerUpdateUi();
				//启动计时器
				startChronometerUpdateUi();

				rbtn_startTimer.setClickable(false);
				rbtn_pauseTimer.setClickable(true);
				rbtn_endTimer.setClickable(true);

				rbtn_startTimer.setBackgroundResource(R.drawable.timer_start_pressed);
				rbtn_pauseTimer.setBackgroundResource(R.drawable.timer_pause_normal);
				rbtn_endTimer.setBackgroundResource(R.drawable.timer_end_normal);
			break;
			case 3: //计时暂停
				//暂停计时器
				pauseTimerUpdateUi();
				pauseChronometerUpdateUi();

				rbtn_startTimer.setClickable(true);
				rbtn_pauseTimer.setClickable(false);
				rbtn_endTimer.setClickable(true);
				
				rbtn_startTimer.setBackgroundResource(R.drawable.timer_start_normal);
				rbtn_pauseTimer.setBackgroundResource(R.drawable.timer_pause_pressed);
				rbtn_endTimer.setBackgroundResource(R.drawable.timer_end_normal);
			break;
		}	
	}
	
	public void startChronometerUpdateUi() {
		chronometer.start();
	}
	public void pauseChronometerUpdateUi() {
		chronometer.stop();
	}
	public void endChronometerUpdateUi() {
		chronometer.setBase(SystemClock.elapsedRealtime()-second*1000);
	}
	
	public void startTimerUpdateUi() {
		// Guarding on timer avoids scheduling two tasks. A cancelled TimerTask cannot be scheduled
		// again, which is why pauseTimerUpdateUi nulls task and a new one is built here.
		if (timer == null) {
			if (task == null) {
				okclear = true;
				min_progress.setVisibility(View.VISIBLE);
				task = new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's thread; the handler was created on the main thread,
						// so the view work in handleMessage happens there.
						if (msg == null) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						msg.what = 1;
						handler.sendMessage(msg);
					}
				};
			}
			// A daemon Timer with a 100 ms delay and period, giving one dial tick per tenth of a
			// second to match mlCount's unit.
			timer = new Timer(true);
			timer.schedule(task, 100, 100);
		}
	}
	public void pauseTimerUpdateUi() {
		try {
			// Set before the cancel calls. If nothing was started, task is null and the
			// NullPointerException is caught, but okclear is already true.
			okclear = true;
			task.cancel();
			task = null;
			timer.cancel(); 
			timer.purge(); 
			timer = null; 
			// Also removes ticks already queued, so the dial does not move after the pause.
			handler.removeMessages(msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void endTimerUpdateUi() {
		// Resets the count and angle only if the dial had been used, and hides the dial image.
		if (okclear) {
			okclear = false;
			predegree = 0;
			min_progress.setVisibility(View.GONE);
			mlCount = 0;
		}
	}
	
	
	/**
	 * The field initializer runs on the main thread while the activity is constructed, so messages
	 * from the timer thread are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mlCount ++;
				int s1 = (int) (mlCount / 10);
				int x = (int) (mlCount % 10);   
				int f = s1 / 60; //分钟
				int m = s1 % 60;    //秒
				try {
					// 0.6 degrees per tenth of a second gives 6 per second and a full turn every
					// 60 s (600 ticks). Going from mlCount 6350 to 6351 rotates from 3810.0 to
					// 3810.6 degrees. After a reload seeds mlCount, predegree is still 0, so the
					// first tick sweeps the whole seeded angle in one 100 ms step.
					rotateAnimation = new RotateAnimation(predegree, (float) (0.6 * mlCount), Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(100);
					rotateAnimation.setFillAfter(true); //设定是否需要停留在动画结束的状态
					
					min_progress_hand.startAnimation(rotateAnimation);
					min_progress.startAnimation(rotateAnimation);
					// The 100 ms duration matches the timer period, and fillAfter keeps the hand
					// at the end angle until the next tick starts from predegree.
					predegree = (float) (0.6 * mlCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// second is advanced once per tick, so a later restart sets the base from the accumulated
		// count instead of zero. The text is "MM:SS" below an hour and "H:MM:SS" from then on;
		// second is already one ahead of the text, so the text's own parts choose the split.
		second++;	
		// split(":") gives two parts for "MM:SS" and three for "H:MM:SS"; for example, "1:02:03"
		// yields 1, 2 and 3, so total is 3723.
		if (chronometer.getText().toString().split(":").length < 3) {//如果小于1小时
			 int min = Integer.parseInt(chronometer.getText().toString().split(":")[0]);
			 int sec = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
			 int total =  min * 60 + sec;
		} else {
			 int hour = Integer.parseInt(chronometer.getText().toString().split(":")[0]);
			 int min = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
			 int sec = Integer.parseInt(chronometer.getText().toString().split(":")[2]);
			 int total = hour * 60 * 60 + min * 60 + sec;
		}
	}
	
	/**
	 * 开始计时（已有，未开始计时）
	 */
	public void startTimer(Context mContext) {
		// Sends only the record id. The timer starts in the UI only when the
		// TS_AnyTimeStudentBegin reply reports success; pause and end below follow the same
		// pattern.
		showProgressBar(mContext, "正在开始计时...");
		paramsMap = new HashMap<String, String>();
		paramsMap.put("TrainsanytimeStudentId", mAnyTimeCourseEntity.getId());
		Task mTask = new Task(TaskType.TS_AnyTimeStudentBegin, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 暂停计时
	 */
	public void pauseTimer(Context mContext) {
		showProgressBar(mContext, "正在暂停计时...");
		paramsMap = new HashMap<String, String>();
		paramsMap.put("TrainsanytimeStudentId", mAnyTimeCourseEntity.getId());
		Task mTask = new Task(TaskType.TS_AnyTimeStudentSuspend, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 结束计时
	 */
	public void endTimer(Context mContext) {
		showProgressBar(mContext, "正在停止计时...");
		paramsMap = new HashMap<String, String>();
		paramsMap.put("TrainsanytimeStudentId", mAnyTimeCourseEntity.getId());
		Task mTask = new Task(TaskType.TS_AnyTimeStudentEnd, paramsMap);
		MainService.newTask(mTask);
	}
	
	@Override
	protected boolean validateData() {
		// Always reports the data as invalid; nothing on this screen calls it.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// 页面销毁时停掉动画计时线程，它不再向 handler 投递消息
		pauseTimerUpdateUi();
		super.onDestroy();
	}
	
	/**
	 * 自定义监听返回按键（重写 dispatchKeyEvent 或 onKeyDown）
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;

		int keyCode = event.getKeyCode();
		// Consumes only the back key's down event: it clears the polling flag, finishes the page
		// and returns true. All other keys go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			//关闭顶层随到随学页面消息轮询 
			ConstantsUtil.isStartAddAnyTimeCourse = false;
			finish();
			ret = true;
		} else
			ret = super.dispatchKeyEvent(event);
		return ret;
	}


	
}

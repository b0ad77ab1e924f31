package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CourseEntity;
import com.renvedex.student.entity.SubscribeCourseEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubscribeCourseElvAdapter extends BaseExpandableListAdapter {

	/**
	 * One entry per group. getGroup and getGroupCount accept a null list, while getChild,
	 * getChildrenCount and getGroupView index it directly, so those run only while it holds
	 * groups.
	 */
	private List<CourseEntity> courseList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Loads coach photos in getChildView from ConstantsUtil.PhotoUri joined with the entity's
	 * image path.
	 */
	public BitmapUtils bitmapUtils;

	/**
	 * timer, task and okclear are used only by the *_Del methods.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Holds the most recent Message sent by the tick, pause or *_Del paths; it is replaced before
	 * every send.
	 */
	private Message msg = null;
	/**
	 * Elapsed time shared by all rows: whole seconds on the chronometer path, but tenths of a
	 * second on the *_Del path, where `handler` divides it by 10.
	 */
	private int second = 0;
	private boolean okclear = false;
	
	private onCheckedChanged listener;
	
	/**
	 * Written by handlerClock from the chronometer text of whichever row last posted, and read
	 * through getTotalSec.
	 */
	private int totalSec;
	
	/**
	 * When false, binding a timed row calls isShowButton, which recomputes second and button
	 * states. When true, binding only sets visibility and listeners and reuses the current second.
	 * Any radio change sets it back to false.
	 */
	private boolean showTimerGroup;

	public SubscribeCourseElvAdapter(Context context,
			List<CourseEntity> courseList) {
		this.context = context;
		this.courseList = courseList;
		inflater = LayoutInflater.from(context);
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}
	
	/**
	 * Keeps the caller's list reference, not a copy, then redraws every visible row.
	 */
	public void setNewList(List<CourseEntity> courseList){
		this.courseList = courseList;
		notifyDataSetChanged();
	}
	
	public void isShowTimerGroup(boolean Show){
		this.showTimerGroup = Show;
		notifyDataSetChanged();
	}

	/**
	 * 子项 -- 详细人物信息
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group entity or its data list is null or empty; getChildrenCount
		// returns 0 in exactly those cases, so the list asks for no children there.
		CourseEntity entiry = courseList.get(groupPosition);
		if (entiry != null && entiry.getData() != null
				&& !entiry.getData().isEmpty()) {
			return entiry.getData().get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child position alone, repeated across groups; hasStableIds returns false
		// accordingly.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final SubscribeCourseEntity subscribeCourseEntity = (SubscribeCourseEntity) getChild(
				groupPosition, childPosition);
		
		ChildViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its views in a ChildViewHolder stored as
		// the tag; a recycled row reads the holder back.
		if (convertView == null) {
			
			viewHolder = new ChildViewHolder();
			convertView = inflater.inflate(
					R.layout.subscribe_course_childitem, null);
			
			viewHolder.img_head_photo = MyViewHolder.get(convertView, R.id.img_head_photo);
			viewHolder.tv_coach_name = MyViewHolder.get(convertView, R.id.tv_coach_name);
			viewHolder.tv_car_num = MyViewHolder.get(convertView, R.id.tv_car_num);
			viewHolder.tv_begin_course_time = MyViewHolder.get(convertView, R.id.tv_begin_course_time);
			viewHolder.tv_subject = MyViewHolder.get(convertView, R.id.tv_subject);
			viewHolder.tv_status = MyViewHolder.get(convertView, R.id.tv_status);
			
			viewHolder.fl_clock = MyViewHolder.get(convertView, R.id.fl_clock);
			
			viewHolder.clock_face_minute = MyViewHolder.get(convertView, R.id.clock_face_minute);
			viewHolder.clock_face_hour = MyViewHolder.get(convertView, R.id.clock_face_hour);
			
			
			viewHolder.btnDeleteCourse= MyViewHolder.get(convertView, R.id.btnDeleteCourse);
			
			viewHolder.chronometer = MyViewHolder.get(convertView, R.id.chronometer);
			viewHolder.timer_group = MyViewHolder.get(convertView, R.id.timer_group);
			
			viewHolder.rbtn_startTimer = MyViewHolder.get(convertView, R.id.rbtn_startTimer);
			viewHolder.rbtn_pauseTimer = MyViewHolder.get(convertView, R.id.rbtn_pauseTimer);
			viewHolder.rbtn_endTimer = MyViewHolder.get(convertView, R.id.rbtn_endTimer);
			
			
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		if (subscribeCourseEntity.getImgSrc() != null) {
			bitmapUtils.display(viewHolder.img_head_photo,ConstantsUtil.PhotoUri + subscribeCourseEntity.getImgSrc());
		} else {
			// 复用的行不留上一位教练的头像
			viewHolder.img_head_photo.setImageResource(R.drawable.ic_launcher);
		}
		
		if(!TextUtils.isEmpty(subscribeCourseEntity.getName())){
			viewHolder.tv_coach_name.setText(subscribeCourseEntity.getName());
		}

		viewHolder.tv_begin_course_time.setText(subscribeCourseEntity.getBeginTime() + "-" + subscribeCourseEntity.getEndTime());
		viewHolder.tv_subject.setText(subscribeCourseEntity.getTrainScopes());
		viewHolder.tv_status.setText(subscribeCourseEntity.getStatus());
		
		// Status codes follow the comment above isShowButton: 0 new, 1 not started, 2 running, 3
		// paused, 4 settled.
		int timeKeepStatus = subscribeCourseEntity.getTimeKeepStatus();
		if(!showTimerGroup){
			switch (timeKeepStatus) {
			case 0:/** 新预约 */
				viewHolder.timer_group.setVisibility(View.GONE);
				viewHolder.fl_clock.setVisibility(View.GONE);
				if (viewHolder.chronometer != null) {
					// Zeroes the shared counter and sets the base to now, so the stopped
					// chronometer shows zero for a new booking.
					second = 0;
					viewHolder.chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
					viewHolder.chronometer.stop();
				}
				break;
			default:
				viewHolder.timer_group.setVisibility(View.VISIBLE);
				viewHolder.fl_clock.setVisibility(View.VISIBLE);
				
				// Must run before the setBase below, because it sets second from this booking;
				// without it the base would use the previous row's count.
				isShowButton(groupPosition, childPosition, subscribeCourseEntity, viewHolder);
				
				viewHolder.timer_group
						.setOnCheckedChangeListener(new timer_group_Click(groupPosition, childPosition, viewHolder));
				// A base of now minus second*1000 ms makes the chronometer show second as elapsed
				// time; for example, second = 90 displays 01:30.
				viewHolder.chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
				viewHolder.chronometer
						.setOnChronometerTickListener(new timer_chronometerTick_Click(viewHolder));
				break;
			}
		}else{
			
			// This branch does not recompute second, so the base below uses whatever value the
			// counter last held.
			switch (timeKeepStatus) {
			case 0:/** 新预约 */
				viewHolder.timer_group.setVisibility(View.GONE);
				viewHolder.fl_clock.setVisibility(View.GONE);
				break;
			default:
				viewHolder.timer_group.setVisibility(View.VISIBLE);
				viewHolder.fl_clock.setVisibility(View.VISIBLE);
				
				viewHolder.timer_group
						.setOnCheckedChangeListener(new timer_group_Click(groupPosition, childPosition, viewHolder));
				viewHolder.chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
				viewHolder.chronometer
						.setOnChronometerTickListener(new timer_chronometerTick_Click(viewHolder));
				break;
			}
			
			
		}
		
		// The delete button needs a negative comparison of today against the training date. With a
		// nonzero day limit, it also needs a comparison of today plus that many days against the
		// training date that is zero or below.
		int dateFlag = StringUtils.dateCompare(StringUtils.dateFormaterToDay, 
				StringUtils.getCurrentDateTimeDay(), subscribeCourseEntity.getTrainDate());
		// Day limit read from shared preferences and converted by StringUtils.toInt.
		int CancelScheduleDayNum = StringUtils.toInt(InitApplication.mSpUtil.getCancelScheduleDayNum());
		if(dateFlag < 0){
			if( CancelScheduleDayNum != 0){//可取消课程被设定为有天数的限制
				String mDaysAfterOneDate  =  StringUtils.nDaysAfterOneDateString(StringUtils.getCurrentDateTimeDay(),CancelScheduleDayNum);
				dateFlag =  StringUtils.dateCompare(StringUtils.dateFormaterToDay, 
						mDaysAfterOneDate,
						subscribeCourseEntity.getTrainDate());
				if(dateFlag<=0){//课程时间在当前时间加上可删除天数之前
					viewHolder.btnDeleteCourse.setVisibility(View.VISIBLE);
				}else{
					viewHolder.btnDeleteCourse.setVisibility(View.GONE);
				}
			}else{//一直能删除
				viewHolder.btnDeleteCourse.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.btnDeleteCourse.setVisibility(View.GONE);
		}
		
		// Rebound on every bind so that a recycled row reports its current positions. The reported
		// id is the delete button's own id, which lets the listener tell it apart from radio ids.
		viewHolder.btnDeleteCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.getViewCheckData(groupPosition, childPosition,v.getId());
			}
		});
		
		return convertView;
	}

	/*
	 * timeKeepStatus：行车记录时间状态（0：新预约；1：未开始；2：计时中；3：暂停中；4：已结算） 
	 */
	public void isShowButton(int groupPosition, int childPosition,
			SubscribeCourseEntity subscribeCourseEntity, ChildViewHolder viewHolder) {

		// Sets second first, then clickability and button backgrounds, so the caller can use
		// second as the chronometer base right after this returns.
		int timeKeepStatus = subscribeCourseEntity.getTimeKeepStatus();

		// 每行从零计起，不沿用上一行的计数；计时中（有 lastStartTime）、暂停中的行再取各自的时长
		second = 0;
		// Running time is the stored total plus the seconds since lastStartTime plus
		// getSysCurrentTimeSec. For example, 600 + 30 + 0 gives 630, which shows as 10:30.
		if (timeKeepStatus == 2 && subscribeCourseEntity.getLastStartTime() != null) {//计时中
			int tempSecond = StringUtils.nSecondsBetweenTwoDate(subscribeCourseEntity.getLastStartTime(),
					StringUtils.getCurrentDateTimeSecond());

			second = subscribeCourseEntity.getTotalMinute() + tempSecond 
					+  subscribeCourseEntity.getSysCurrentTimeSec();
		}
		
		// A paused row shows only its stored total.
		if(timeKeepStatus == 3){//暂停中
			second = subscribeCourseEntity.getTotalMinute() ;
		}

		// Status 4, and any other value, falls to default and leaves the buttons as they were.
		switch (timeKeepStatus) {
		case 1:
			/** 未开始 */
			viewHolder.rbtn_startTimer.setClickable(true);/*未开始 、暂停中可开始计时*/
			viewHolder.rbtn_pauseTimer.setClickable(false);
			viewHolder.rbtn_endTimer.setClickable(false);
			break;
		// Running: the chronometer is started with a post, start is disabled and drawn pressed,
		// and pause and end stay usable.
		case 2:
			/** 计时中 */
			
			
			startTimerUpdateUi(viewHolder);
			viewHolder.rbtn_startTimer.setClickable(false);
			viewHolder.rbtn_pauseTimer.setClickable(true);
			viewHolder.rbtn_endTimer.setClickable(true);
			viewHolder.rbtn_startTimer.setBackgroundResource(R.drawable.timer_start_pressed);
			viewHolder.rbtn_pauseTimer.setBackgroundResource(R.drawable.timer_pause_normal);
			viewHolder.rbtn_endTimer.setBackgroundResource(R.drawable.timer_end_normal);
			break;
		// Paused: pauseTimerUpdateUi stops the chronometer and queues a clock update so the hands
		// show the paused time; start and end stay usable.
		case 3:
			/** 暂停中 */
			pauseTimerUpdateUi(viewHolder);
			viewHolder.rbtn_startTimer.setClickable(true);
			viewHolder.rbtn_pauseTimer.setClickable(false);
			viewHolder.rbtn_endTimer.setClickable(true);
			
			viewHolder.rbtn_startTimer.setBackgroundResource(R.drawable.timer_start_normal);
			viewHolder.rbtn_pauseTimer.setBackgroundResource(R.drawable.timer_pause_pressed);
			viewHolder.rbtn_endTimer.setBackgroundResource(R.drawable.timer_end_normal);
			break;

		default:
			break;
		}
	}

	/**
	 * 计时按钮组的选中监听，结束计时时清零并停止计时
	 */
	class timer_group_Click implements RadioGroup.OnCheckedChangeListener {
		private ChildViewHolder viewHolder;
		private int groupPosition;
		private int childPosition;

		/**
		 * Captures positions and holder at bind time; each bind installs a fresh instance, so a
		 * recycled row never reports stale positions.
		 */
		timer_group_Click(int groupPosition, int childPosition,
				ChildViewHolder viewHolder) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.viewHolder = viewHolder;
		}

		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The listener hears every check change, including start and pause. Clearing
			// showTimerGroup makes later binds recompute second, but nothing here triggers a
			// redraw.
			listener.getViewCheckData(groupPosition, childPosition, checkedId);
			showTimerGroup = false;
			switch (checkedId) {
			// second is zeroed before endTimerUpdateUi, so the base becomes now and the text reads
			// 00:00. Pausing afterwards stops the chronometer and queues a message that moves the
			// hands back to zero.
			case R.id.rbtn_endTimer:
				second = 0;
				endTimerUpdateUi(viewHolder);
				pauseTimerUpdateUi(viewHolder);
				break;
				default:
			}
		}

	}

	/**
	 * Per-row tick listener: each chronometer tick adds one to the shared second and posts the
	 * row's holder to handlerClock, so the hands follow the displayed time.
	 */
	class timer_chronometerTick_Click implements
			Chronometer.OnChronometerTickListener {
		private ChildViewHolder viewHolder;

		timer_chronometerTick_Click(ChildViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}

		@Override
		public void onChronometerTick(Chronometer chronometer) {

			second++;
			// Each send needs its own Message because a Message cannot sit in a queue twice; after
			// the first one, instances come from the Message pool.
			if (msg == null) {
				msg = new Message();
			} else {
				msg = Message.obtain();
			}
			msg.obj = viewHolder;
			handlerClock.sendMessage(msg);
		}
	}

	/**
	 * Caches the date, weekday and arrow views of a group row; it is stored as that row's tag.
	 */
	static final class GroupViewHolder {
		private TextView tv_date, tv_week;
		private ImageButton parentButton;
	}

	/**
	 * Caches every view of one child row so recycled rows skip repeated view lookups.
	 */
	static final class ChildViewHolder {
		private CircleImageView img_head_photo;
		private TextView tv_coach_name, tv_begin_course_time, tv_subject,
				tv_status, tv_car_num, tv_timer;
		private FrameLayout fl_clock;
		private ImageView clock_face_minute;
		private ImageView clock_face_hour;
		private RadioGroup timer_group;
		private RadioButton rbtn_startTimer, rbtn_pauseTimer, rbtn_endTimer;
		private Chronometer chronometer;
		private Button btnDeleteCourse;
	};
	
	/**
	 * Must be called before the user touches a delete button or timer radio, since both handlers
	 * call the listener directly.
	 */
	public void setOnCheckedChanged(onCheckedChanged listener){
		this.listener = listener;
	}
	
	// Button 接口
	public interface onCheckedChanged {
		/**
		 * bId is either the delete button's view id or the id of the checked timer radio button.
		 */
		void getViewCheckData(int groupPosition, int childPosition, int bId);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Same null and empty rules as getChild, so the two agree on which children exist.
		CourseEntity entiry = courseList.get(groupPosition);
		if (entiry != null && entiry.getData() != null
				&& !entiry.getData().isEmpty()) {
			return entiry.getData().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A null list yields no group and a count of zero, which shows an empty list.
		return courseList == null ? null : courseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 父项 -- 日期，分组显示每天预约的库存
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// The date text comes straight from the entity, the weekday comes from
		// StringUtils.getWeekDay, and the arrow image follows isExpanded.
		CourseEntity courseEntity = courseList.get(groupPosition);
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(
					R.layout.subscribe_course_parentitem, null);
			viewHolder.tv_date = MyViewHolder.get(convertView, R.id.tv_date);
			viewHolder.tv_week = MyViewHolder.get(convertView, R.id.tv_week);
			viewHolder.parentButton = MyViewHolder.get(convertView, R.id.parentImageBtn);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.tv_date.setText(courseEntity.getTrainDate());
		viewHolder.tv_week.setText(StringUtils.getWeekDay(courseEntity.getTrainDate()));
		if (isExpanded) {
			viewHolder.parentButton.setImageResource(R.drawable.group_arrow_open);
		} else {
			viewHolder.parentButton.setImageResource(R.drawable.group_arrow_close);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Only starts the chronometer; callers set its base beforehand.
	 */
	public void startTimerUpdateUi(final ChildViewHolder viewHolder) {		
		// A row is bound while the list has it detached; the start is posted so the clock runs once it is shown.
		viewHolder.chronometer.post(new Runnable() {
			@Override
			public void run() {
				viewHolder.chronometer.start();
			}
		});
	}

	/**
	 * Stopping first freezes the text that handlerClock later parses, so the hands match the
	 * paused display.
	 */
	public void pauseTimerUpdateUi(ChildViewHolder viewHolder) {
		viewHolder.chronometer.stop();
		
		if (msg == null) {
			msg = new Message();
		} else {
			msg = Message.obtain();
		}
		msg.obj = viewHolder;
		handlerClock.sendMessage(msg);
	}
	/**
	 * Uses the current second, so callers zero it first to show 00:00.
	 */
	public void endTimerUpdateUi(ChildViewHolder viewHolder) {
		viewHolder.chronometer.setBase(SystemClock.elapsedRealtime() - second
				* 1000);
	}

	/**
	 * Creates the repeating task only when no timer exists. The task runs on the Timer thread and
	 * sends what=1 messages to `handler`, which does the view work on the handler's thread.
	 */
	public void startTimerUpdateUi_Del(final ChildViewHolder viewHolder) {
		if (timer == null) {
			if (task == null) {
				okclear = true;
				task = new TimerTask() {
					@Override
					public void run() {
						if (msg == null) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						msg.what = 1;
						msg.obj = viewHolder;
						handler.sendMessage(msg);
					}
				};
			}
			// A daemon Timer, first run after 100 ms and then every 100 ms, so each message adds
			// one tenth to second.
			timer = new Timer(true);
			timer.schedule(task, 100, 100);
		}
	}

	/**
	 * Runs only after a start. It cancels and nulls both task and timer so the next start builds
	 * new ones, and removes queued messages whose what matches the last Message.
	 */
	public void pauseTimerUpdateUi_Del() {
		if (okclear) {
			try {
				okclear = true;
				task.cancel();
				task = null;
				timer.cancel();
				timer.purge();
				timer = null;
				handler.removeMessages(msg.what);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Queues a what=3 message that zeroes second and resets the text and hands, but only after a
	 * start has run.
	 */
	public void endTimerUpdateUi_Del(ChildViewHolder viewHolder) {
		if (okclear) {
			if (msg == null) {
				msg = new Message();
			} else {
				msg = Message.obtain();
			}
			msg.what = 3;
			msg.obj = viewHolder;
			handler.sendMessage(msg);
		}
	}
	
	/*
	 *  用来刷新钟表的handle
	 */

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The holder comes in msg.obj, and what selects the action: 1 counts a tenth and
			// redraws, 2 redraws, 3 resets.
			ChildViewHolder viewHolder = (ChildViewHolder) msg.obj;
			switch (msg.what) {
			case 1:
				
				second = second + 1;
				
				int hour = 0;
				// second counts tenths here. For example, 36610 gives 3661 s, so minute is 61,
				// which splits into hour 1 and minute 1, with sec 1, displayed as 01:01:01.
				int minute = second / 10 / 60;
				if (minute >= 60) {
					// 小时加1
					hour = minute / 60;
					minute = minute % 60;
				}
				int sec = second / 10 % 60;
				
				RotateAnimation[] tmp = computeAni(minute, hour);
				viewHolder.tv_timer.setText(String.format("%1$02d:%2$02d:%3$02d", hour, minute, sec));
				
				viewHolder.clock_face_minute.startAnimation(tmp[0]);
				viewHolder.clock_face_hour
						.setImageResource(R.drawable.clock_hour_rotatable);
				viewHolder.clock_face_hour
						.startAnimation(tmp[1]);
				
				break;
			// Redraws from the current count without adding a tenth.
			case 2:
				
				int hour1 = 0;
				int minute1 = second / 10 / 60;
				if (minute1 >= 60) {
					// 小时加1
					hour1 = minute1 / 60;
					minute1 = minute1 % 60;
				}
				int sec1 = second / 10 % 60;
				
				RotateAnimation[] tmp1 = computeAni(minute1, hour1);
				viewHolder.tv_timer.setText(String.format("%1$02d:%2$02d:%3$02d", hour1, minute1, sec1));
				
				viewHolder.clock_face_minute.startAnimation(tmp1[0]);
				viewHolder.clock_face_hour
						.setImageResource(R.drawable.clock_hour_rotatable);
				viewHolder.clock_face_hour
						.startAnimation(tmp1[1]);
				break;
			// Zeroes the counter and animates both hands back to zero degrees.
			case 3:
				second = 0;
				RotateAnimation[] tmp3 = computeAni(0, 0);
				viewHolder.tv_timer.setText("00:00:00");
				
				viewHolder.clock_face_minute.startAnimation(tmp3[0]);
				viewHolder.clock_face_hour
						.setImageResource(R.drawable.clock_hour_rotatable);
				viewHolder.clock_face_hour
						.startAnimation(tmp3[1]);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 首次设置、暂停计时时根据计时器显示的时间更改闹钟时间
	 */
	Handler handlerClock = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages come from chronometer ticks and from pauses. Only minutes and hours move
			// the hands; seconds only feed totalSec.
			ChildViewHolder viewHolder = (ChildViewHolder) msg.obj;
			int hour = 0;
			int minute = 0;
			int sec = 0;
			// The chronometer shows "MM:SS" under an hour and "H:MM:SS" from 3600 s. second is
			// shared by every row, so the text's own parts choose the split layout. For example,
			// "12:34" gives 754 and "1:05:30" gives 3930.
			if(viewHolder.chronometer.getText().toString().split(":").length < 3){
				hour = 0;
				minute = Integer.parseInt(viewHolder.chronometer.getText().toString().split(":")[0]);
				sec = Integer.parseInt(viewHolder.chronometer.getText().toString().split(":")[1]);
				
				totalSec = minute * 60 + sec;
			}else{
				hour = Integer.parseInt(viewHolder.chronometer.getText().toString().split(":")[0]);
				minute = Integer.parseInt(viewHolder.chronometer.getText().toString().split(":")[1]);
				sec = Integer.parseInt(viewHolder.chronometer.getText().toString().split(":")[2]);
				totalSec = hour * 60 * 60 + minute * 60 + sec;
			}
			// The minute hand turns 6 degrees per minute and the hour hand 30 degrees per whole
			// hour.
			RotateAnimation[] tempAnim = computeAni(minute, hour);
			viewHolder.clock_face_minute
					.startAnimation(tempAnim[0]);
			viewHolder.clock_face_hour
					.setImageResource(R.drawable.clock_hour_rotatable);
			viewHolder.clock_face_hour
					.startAnimation(tempAnim[1]);

			super.handleMessage(msg);
		}
	};

	/**
	 * One pair of angles for the whole adapter rather than one per row, so an animation starts
	 * from the angle the last animated row ended at.
	 */
	private float[] lastTime = { 0, 0 };// 用以保存上次动画结束时大时针 分针所在时间的角度
	
	/**
	 * Returns the total from the last chronometer text parsed by handlerClock, or 0 if none has
	 * been parsed.
	 */
	public int getTotalSec() {
		return totalSec;
	}

	/**
	 * 上次动画结束时的角度保存在lastTime，每次计算角度后都要更新lastTime的值
	 * */
	private RotateAnimation[] computeAni(int min,
			int hour) {
		// Builds two 800 ms rotations around each view's centre. For example, min 15 and hour 1
		// turn the minute hand from its last angle to 90 degrees and the hour hand to 30 degrees.
		// Fill after keeps the hands at their final angle.
		RotateAnimation[] rtnAni = new RotateAnimation[2];
		float timef[] = computMinAndHour(min, hour);
		
		// Prints both angles to standard output on every call.
		System.out.println("min===" + timef[0] + " hour===" + timef[1]);
		
		// 定义一个动画
		RotateAnimation ra = new RotateAnimation(lastTime[0], timef[0],
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		/** 设置是否停留在执行完的状态 */
		ra.setFillAfter(true);
		/** 设置启动Fill */
		ra.setFillBefore(true);
		/** 设置周期,几秒钟完成动画 */
		ra.setDuration(800);
		rtnAni[0] = ra;
		lastTime[0] = timef[0];// 更新lastTime的角度

		// 定义一个动画
		RotateAnimation ra2 = new RotateAnimation(lastTime[1], timef[1],
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		/**
		 * 如果想要在from to 渲染的位置停住，需要设置该值为 true.
		 */
		ra2.setFillAfter(true);

		/** 设置启动Fill */
		ra2.setFillBefore(true);
		/** 设置周期,几秒钟完成动画 */
		ra2.setDuration(800);
		rtnAni[1] = ra2;

		lastTime[1] = timef[1];// 更新lastTime的角度

		return rtnAni;
	}

	/**
	 * 根据分钟和小时求长短针的角度，返回值是一个长度为二的float数组
	 * */
	private float[] computMinAndHour(int currentMinute,
			int currentHour) {

		// 360/60 gives 6 degrees per minute and 360/12 gives 30 degrees per hour. The hour hand
		// moves only on whole hours, so 1:59 still draws it at 30 degrees, and hour 13 gives 390
		// degrees.
		float minuteDegree = currentMinute * 6F;

		float hourDegree = currentHour * 30F;
		float[] rtn = { minuteDegree, hourDegree };
		return rtn;
	}
	
}

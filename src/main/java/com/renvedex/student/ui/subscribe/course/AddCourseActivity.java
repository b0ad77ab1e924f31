/*
 * Screen where a learner picks a coach and a date, loads the bookable time slots for that pair,
 * ticks slots and submits them as one booking request. initView starts an asynchronous coach-list
 * request, and every server reply comes back through refresh, keyed by its TaskType. The coach
 * reply triggers the first schedule query through setSelectCoach, which reads the shared fields
 * position and trainDate, so any change to either must be followed by that call. Submission runs
 * validateData first, because it fills checkedChildren, which commitStudentSchedule then reads.
 */
package com.renvedex.student.ui.subscribe.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.AddCourseEntity;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.ScheduleCommitEntity;
import com.renvedex.student.entity.SubAddCourseEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.subscribe.course.adapter.AddCourseElvAdapter;
import com.renvedex.student.ui.subscribe.course.adapter.CoachAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.wheelview.ScreenInfo;
import com.renvedex.student.wheelview.WheelMain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddCourseActivity extends BaseActivity implements AddCourseElvAdapter.onCheckedChanged {

    @ViewInject(R.id.gridview_coach)
    private GridView gridview_coach;  // 教练列表展示列表
    
    @ViewInject(R.id.gridview_time)
    private GridView gridview_time;       // 展示时间列表
    
    @ViewInject(R.id.btn_All_Select)
    private Button btn_All_Select;  //全选按钮
    
    @ViewInject(R.id.cb_All_Select)
    private CheckBox cb_All_Select;  //全选checkbok是否被选中
    
    @ViewInject(R.id.btnRightSave)
    private Button btnRightSave;    // 保存
    
    @ViewInject(R.id.llCoach)
    private LinearLayout llCoach;  // 教练列表
    
    @ViewInject(R.id.tvCurCoach)
    private TextView tvCurCoach;   // 当前教练
    
    @ViewInject(R.id.tvCurDate)
    private TextView tvCurDate;   // 当前日期
    
    @ViewInject(R.id.btn_toDay)
    private Button btn_toDay;     // 今天
    
    @ViewInject(R.id.btn_nextDay)
    private Button btn_nextDay;   // 明天
    
    @ViewInject(R.id.btn_date)
    private Button btn_date;      // 日期
    
    @ViewInject(R.id.elvAddCourse) 
	private ExpandableListView elvAddCourse;

	/**
	 * Slot groups from the latest schedule reply. The list is replaced by each reply, and the
	 * select-all loop in onClick walks its size to reach every group.
	 */
	private List<AddCourseEntity>courseList = new ArrayList<AddCourseEntity>();
	/**
	 * Coaches from the coach reply, indexed by position in setSelectCoach.
	 */
	private List<CoachEntity>coachList = new ArrayList<CoachEntity>();
	/**
	 * Filled in initView with three entries that all carry the same fixed label, and shown in
	 * gridview_time.
	 */
	private List<CoachEntity>dayList = new ArrayList<CoachEntity>();
	/**
	 * Stays empty until validateData copies the adapter's ticked slots into it;
	 * commitStudentSchedule sends exactly this list.
	 */
	private List<SubAddCourseEntity>checkedChildren = new ArrayList<SubAddCourseEntity>();
	
	private CoachAdapter mDayAdapter;    //  时间适配器
	private CoachAdapter mCoachAdapter; //  教练选择适配器
	private AddCourseElvAdapter mAddCourseElvAdapter;  
	/**
	 * Date sent with every schedule query; the Today button, the Next Day button and the picker
	 * each rewrite it before re-querying.
	 */
	private String trainDate;
	
	/**
	 * Index into coachList of the chosen coach. It starts at 0, so the first coach is queried by
	 * default, and it is kept across date changes.
	 */
	private int position = 0;
	/**
	 * Mirrors the select-all button image; the button flips it, and getAllCheckData overwrites it
	 * when the adapter reports a change.
	 */
	private boolean isAllCheck = false; // 默认全部没有被选
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_course);
		// Injection must run before initView, which uses the injected views; without it those
		// fields would still be null.
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView(){
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("新增约课");
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("提交约课申请");
		// Set before the coach request goes out, so the first schedule query, fired when the coach
		// reply arrives, uses the current day.
		trainDate = StringUtils.getCurrentDateTimeDay();   //当前时间
		tvCurDate.setText(trainDate);
		
        // Asynchronous call; the result is handled in refresh under TS_findTrainAndDateByApplyId.
        findTrainAndDateByApplyId(this);
		
		for (int i = 0; i < 3; i++) {
			CoachEntity dayEntity = new CoachEntity();
			dayEntity.setName("周五9月2号");
			dayList.add(dayEntity);
		}
		
		//展示时间
		mDayAdapter = new CoachAdapter(this, dayList);
		gridview_time.setAdapter(mDayAdapter);
	}
	
	/**
	 * Sends only the ApplyId kept by InitApplication.mSpUtil. paramsMap is a field inherited from
	 * BaseActivity and is replaced on each request.
	 */
	private void findTrainAndDateByApplyId(Context mContext) {
		showProgressBar(this, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
        Task mTask = new Task(TaskType.TS_findTrainAndDateByApplyId, paramsMap);
        MainService.newTask(mTask);
	}
	
	
	//通过时间找时间段
	private void findScheduleByApplyId(Context mContext, int trainId, String trainDate) {
		showProgressBar(mContext,"");
	    paramsMap = new HashMap<String, Object>();
	    paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
	    paramsMap.put("TrainDate", trainDate);
	    paramsMap.put("TrainId", trainId);
	    Task mTask = new Task(TaskType.TS_findScheduleByApplyId,paramsMap);
	    MainService.newTask(mTask);
	}
	
	//预约课程
    public  void commitStudentSchedule(Context mContext) {
        showProgressBar(mContext, "正在提交约课...");
        paramsMap = new HashMap<String, Object>();
        List<ScheduleCommitEntity> scheduleCommitList = new ArrayList<ScheduleCommitEntity>();  // 提交
        for(SubAddCourseEntity subScheduleEntity : checkedChildren){  //选中的list
            ScheduleCommitEntity scheduleCommitEntity = new ScheduleCommitEntity();
            scheduleCommitEntity.setTrainsScheduleItemTrainerId(subScheduleEntity.getTrainsScheduleItemTrainerId());
            scheduleCommitEntity.setApplyId(InitApplication.mSpUtil.getApplyId().toString());
            scheduleCommitList.add(scheduleCommitEntity);
        }
        ScheduleCommitEntity scheduleCommitEntity = new ScheduleCommitEntity();
        scheduleCommitEntity.setData(scheduleCommitList);
        paramsMap.put("scheduleCommit", scheduleCommitEntity);
        Task mTask = new Task(TaskType.TS_CommitSchedule, paramsMap);    //预约的id是：220
        MainService.newTask(mTask);
    }
    
    @Override
	@OnClick({ R.id.btn_toDay, R.id.btn_nextDay, R.id.btn_date,
			                 R.id.btn_All_Select,R.id.btnRightSave })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_toDay:     // 今天
			trainDate = StringUtils.getCurrentDateTimeDay(); 
			setButtonBackground(1);
			setButtonTextColor(getResources().getColor(R.color.gray));
			btn_toDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
			setSelectCoach(position);   // 按所选教练和日期查询课程
			tvCurDate.setText(trainDate);
			break;
		case R.id.btn_nextDay:     // 明天
			// Steps forward from the current trainDate, not from today, so day D becomes D+1 and a
			// second press gives D+2.
			trainDate = StringUtils.nDaysAfterOneDateString(trainDate, 1);
			setButtonBackground(2);								
			// All three tabs are greyed first, then only the pressed one is recoloured, so one tab
			// stays highlighted.
			setButtonTextColor(getResources().getColor(R.color.gray));
			btn_nextDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
			setSelectCoach(position);   // 按所选教练和日期查询课程
			tvCurDate.setText(trainDate);
			break;
		
		case R.id.btn_date:      // 选择日期
			showDateTimePicker(this, tvCurDate, "选择日期");
			break;
			
		case R.id.btn_All_Select:   // 全选按钮
			// The adapter exists only after a schedule reply, so before that the press does
			// nothing.
			if (mAddCourseElvAdapter != null) {
				if(isAllCheck){
					isAllCheck = false;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
					for (int i = 0; i < courseList.size(); i++) {
						// Pushes the new state to each group, and the adapter ticks or clears
						// every slot in it.
						mAddCourseElvAdapter.Group_CheckBox(i, isAllCheck);
					}	
				}else{
					isAllCheck = true;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
					for (int i = 0; i < courseList.size(); i++) {
						mAddCourseElvAdapter.Group_CheckBox(i, isAllCheck);
					}	
				}
			}
			break;
			
		case R.id.btnRightSave:   // 提交约课申请
			// validateData must run first: it fills checkedChildren and rejects an empty choice.
			if (validateData()) {
				commitStudentSchedule(this);
			}
			break;
		}
	}
    
	/**
	 * 1 highlights Today, 2 Next Day and 3 the date tab; any other value leaves the backgrounds
	 * unchanged.
	 */
	private void setButtonBackground(int btnId){
		switch (btnId) {
		case 1:
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_left_pressed);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_date.setBackgroundResource(R.drawable.tab_btn_right_normal);
			break;
		case 2:
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_left_normal);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_center_pressed);
			btn_date.setBackgroundResource(R.drawable.tab_btn_right_normal);
			break;
		case 3:
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_left_normal);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_date.setBackgroundResource(R.drawable.tab_btn_right_pressed);
			break;
		default:
			break;
		}
	}
	
	private void setButtonTextColor(int color){
		btn_toDay.setTextColor(color);
		btn_nextDay.setTextColor(color);
		btn_date.setTextColor(color);
	}
   
	// 时间选择器
    public void showDateTimePicker(final Activity mContext, final TextView mTextView,String dialogTitle) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.custom_dialog_time, null);
        // Stretches the dialog content to the full display width.
        view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
                .getWidth());
        ScreenInfo screenInfo = new ScreenInfo(mContext);
        final WheelMain wheelMain = new WheelMain(view);
        // WheelMain is given the screen height from ScreenInfo before its time is set.
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.setTimeShort(year, month, day);
        final Dialog dialog = new Dialog(mContext,R.style.AlertDialogStyle);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
        Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
        dialog_title.setText(dialogTitle);
        alertOk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Zero-pads the wheel values into year-month-day form. For example, month 3 and
                // day 9 become "03" and "09", joined with dashes after the four-digit year.
                trainDate = new StringBuilder().append(String.format("%04d", wheelMain.getYear()))
                        .append("-").append(String.format("%02d", wheelMain.getMonth())).append("-")
                        .append(String.format("%02d", wheelMain.getDay())).toString();
                
                // Re-queries slots for the kept coach and the newly picked date.
                setSelectCoach(position);   // 按所选教练和日期查询课程
                
                mTextView.setText(trainDate);
                
                // A picked date equal to today lights the Today tab; any other date lights the
                // date tab, so the picker never lights Next Day.
                if(StringUtils.isToday(trainDate)){
                	setButtonBackground(1);
    				setButtonTextColor(getResources().getColor(R.color.gray));
    				btn_toDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
                }else{
                	setButtonBackground(3);
    				setButtonTextColor(getResources().getColor(R.color.gray));
    				btn_date.setTextColor(getResources().getColor(R.color.theme_bg_color));
                }
                
            }
        });
        alertCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
	
	@Override
	public void refresh(Object... param) {
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
	        case TaskType.TS_CommitSchedule:		//提交约课
	            if (ConstantsUtil.NetworkStatus) {
	                ResultEntity resultEntity = (ResultEntity) param[1];
	                if (resultEntity.getResult() == 0) {
	                    if (resultEntity.getResultInfo() != null) {
	                        Toast(getApplicationContext(), resultEntity.getResultInfo());
	                    }
	                } else if (resultEntity.getResult() == 1) {
	                	Toast(getApplicationContext(), resultEntity.getResultInfo());
	                	// After a successful booking the screen closes.
	                	finish();  // 关闭掉
	                }
	            } else {
	                Toast(getApplicationContext(), R.string.app_network);
	            }
	            break;
	        
		        case TaskType.TS_findTrainAndDateByApplyId:		// 根据报名id获取教练名单
		        	if (ConstantsUtil.NetworkStatus) {
		        		DatalistResultEntity resultEntity_coachList = (DatalistResultEntity) param[1];
		        		if (resultEntity_coachList.getResult() == 0) {
		        			Toast(getApplicationContext(), resultEntity_coachList.getResultInfo());
		        		} else if (resultEntity_coachList.getResult() == 1) {
		        			 // The reply list replaces the old one, and a non-empty list gets a
		        			 // new adapter.
		        			 coachList = (ArrayList<CoachEntity>) resultEntity_coachList.getDataList();//获取教练list
		        			if(coachList.size()>0){
		        				mCoachAdapter = new CoachAdapter(this, coachList);
		        				gridview_coach.setAdapter(mCoachAdapter);
		        				
		        				// Fires the first schedule query for the coach at position, 0 on
		        				// first load.
		        				setSelectCoach(position);
		        				
		        				// With a single coach the picker grid is hidden and that coach's
		        				// name is shown instead; with more coaches the grid is shown and
		        				// the label hidden.
		        				if(coachList.size()==1){
			                		llCoach.setVisibility(View.GONE);
			                		tvCurCoach.setVisibility(View.VISIBLE);
			                		tvCurCoach.setText("当前教练员:" + coachList.get(0).getName());
			                		
			                	}else{
			                		llCoach.setVisibility(View.VISIBLE);
			                		tvCurCoach.setVisibility(View.GONE);
			                	}
		        			}
		        		}
		        	} else {
		        		Toast(getApplicationContext(), R.string.app_network);
		        	}
		        	break;
	        case TaskType.TS_findScheduleByApplyId:		// 获取预约课程时间
	        	if (ConstantsUtil.NetworkStatus) {
	        		DatalistResultEntity resultEntity_courseList = (DatalistResultEntity) param[1];
	        		if (resultEntity_courseList.getResult() == 0) {
	        			Toast(getApplicationContext(), resultEntity_courseList.getResultInfo());
	        		} else if (resultEntity_courseList.getResult() == 1) {
	        			// Each reply replaces both the list and the adapter, so ticks made under
	        			// the previous coach or date are dropped, and the select-all state with
	        			// them. Groups are then all expanded so every slot is visible.
	        			courseList = (ArrayList<AddCourseEntity>) resultEntity_courseList.getDataList();
	        			
	        			mAddCourseElvAdapter = new AddCourseElvAdapter(this, courseList);
	        			// Registering this activity lets the adapter report select-all changes
	        			// back through getAllCheckData.
	        			mAddCourseElvAdapter.setOnCheckedChanged(this);
	        			getAllCheckData(false);
	        			elvAddCourse.setAdapter(mAddCourseElvAdapter);
	        			for (int i = 0; i < mAddCourseElvAdapter.getGroupCount(); i++)
	        				elvAddCourse.expandGroup(i);
	        		}
	        	} else {
	        		Toast(getApplicationContext(), R.string.app_network);
	        	}
	        	break;
        }
	}

    @Override
    protected boolean validateData() {
        boolean flag = true;
        if (mAddCourseElvAdapter != null) {
            checkedChildren = mAddCourseElvAdapter.getCheckedChildren();
            if (checkedChildren.size() <= 0) {
                flag = false;
                Toast(getApplicationContext(), "请至少选择一个课程");
            }  
        } else {
            flag = false;
            Toast(getApplicationContext(), "暂无可新增的课程");
        }
        return flag;
    }
    
    @OnItemClick({ R.id.gridview_coach})
    public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
        switch (v.getId()) {
        case R.id.gridview_coach:
        	this.position = position;
            setSelectCoach(position);
            
            break;
        }
    }
    
//通过教练 和 时间找想约课时间段
    public void setSelectCoach(int position) {
        if (mCoachAdapter != null) {
        	mCoachAdapter.setSelectedPosition(position);
        	findScheduleByApplyId(this, coachList.get(position).getTrainId(), trainDate);
        }
    }
    
    
	@Override
	public void getAllCheckData(boolean isAllCheck) {
        this.isAllCheck = isAllCheck;
		if(isAllCheck){
			btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
		}else{
			btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
		}
	}
	
}

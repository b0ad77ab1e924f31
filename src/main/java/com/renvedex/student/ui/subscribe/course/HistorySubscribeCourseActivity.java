/*
 * Lets a student pick a date range, fetch their past course bookings through a background task,
 * list them grouped in an expandable list with every group expanded, and open an evaluation screen
 * for chosen courses. The search button, pull gestures and a successful evaluation set the
 * inherited refreshType and pageIndex, then call historyfindStudentSchedule, which queues a Task.
 * The answer comes back through refresh(), which merges the page into courseList and binds or
 * updates the adapter. refreshType 0 means first load, 1 means replace the list and 2 means append
 * a page. Nothing is fetched until the search button is tapped.
 */
package com.renvedex.student.ui.subscribe.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CourseEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.SubscribeCourseEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.subscribe.course.adapter.HistorySubscribeCourseElvAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.wheelview.ScreenInfo;
import com.renvedex.student.wheelview.WheelMain;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 历史约课界面
 */
public class HistorySubscribeCourseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, HistorySubscribeCourseElvAdapter.onCheckedChanged {

    @ViewInject(R.id.elv_history_course)
    private ExpandableListView elv_history_course;
    /**
     * Created on the first successful result, so it stays null until then; the group-expanding
     * loop in refresh relies on it being set by that point.
     */
    private HistorySubscribeCourseElvAdapter mHistorySubscribeCourseElvAdapter;

    /**
     * Zero-based and overwritten with the page index the server reports on each success; pageTotal
     * is taken from the same response.
     */
    private int pageIndex = 0;
    private int pageTotal;
    /**
     * Holds every page loaded so far; this same list instance is handed to the adapter, so
     * clearing or appending it changes what the adapter shows.
     */
    private List<CourseEntity> courseList = new ArrayList<CourseEntity>();

    @ViewInject(R.id.tv_begin_time)
    private TextView tv_begin_time;

    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;

    /**
     * The range last read from the date views by validateData, used for every request including
     * paging, so dates picked but not yet searched do not affect pull refreshes.
     */
    private String begin_time;
    private String end_time;

    /**
     * Request code for the evaluation screen, matched again in onActivityResult.
     */
    private final static int resultEvaluate = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_subscribe_course);
        // Injection must come before initView, which writes to the injected date views.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("历史约课");
        // Both ends default to today, and refreshType 0 makes the first search show a progress bar
        // and create the adapter.
        begin_time = StringUtils.getCurrentDateTimeDay();
        end_time = StringUtils.getCurrentDateTimeDay();
        tv_begin_time.setText(begin_time);
        tv_end_time.setText(end_time);
        refreshType = 0;
    }

    @Override
    @OnClick({R.id.tv_begin_time, R.id.tv_end_time, R.id.btn_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_time:
                showDateTimePicker(this, tv_begin_time, "开始时间");
                break;
            case R.id.tv_end_time:
                showDateTimePicker(this, tv_end_time, "结束时间");
                break;
            case R.id.btn_search:
                // validateData also copies the date view text into begin_time and end_time, so the
                // request below uses the new range.
                if (validateData()) {
                    // Search starts again from page 0. The first search runs as a first load,
                    // and later ones, even after a pull-up, run as refreshes that clear the list.
                    if (refreshType == 2) {
                        refreshType = 1;
                    }
                    pageIndex = 0;
                    historyfindStudentSchedule(this, begin_time, end_time, refreshType, pageIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        // param[0] is the task type and, for this task, param[1] is the result entity.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_CheckHistoryStudentSubject:
                // The global network flag is checked before param[1] is touched.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity_courseList = (DatalistResultEntity) param[1];
                    // Result code 0 shows the server's message, 1 is success, and any other value
                    // shows a generic retry toast.
                    if (resultEntity_courseList.getResult() == 0) {
                        // 操作失败
                        Toast(getApplicationContext(), resultEntity_courseList.getResultInfo());
                    } else if (resultEntity_courseList.getResult() == 1) {
                        // 操作成功
                        List<CourseEntity> onePageList = (ArrayList<CourseEntity>) resultEntity_courseList.getDataList();
                        pageIndex = resultEntity_courseList.getPageIndex();
                        pageTotal = resultEntity_courseList.getPageSum();
                        // Only type 1 clears first; types 0 and 2 append, so a 20-item page 0
                        // followed by a 20-item pull-up page 1 leaves 40 items.
                        if (refreshType == 1) {
                            courseList.clear();
                        }
                        courseList.addAll(onePageList);

                        // After the first load refreshType becomes 1, so later searches replace
                        // the list instead of appending.
                        if (refreshType == 0) {
                            mHistorySubscribeCourseElvAdapter = new HistorySubscribeCourseElvAdapter(this, courseList);
                            mHistorySubscribeCourseElvAdapter.setOnCheckedChanged(this);
                            elv_history_course.setAdapter(mHistorySubscribeCourseElvAdapter);
                            if (onePageList.size() == 0) {
                                Toast(getApplicationContext(), "当前界面暂无数据！");
                            }
                            refreshType = 1;
                        } else if (refreshType == 1) {
                            // The adapter can still be null here if a pull-down or pull-up runs
                            // before any first load succeeded, so it is built on demand.
                            if (mHistorySubscribeCourseElvAdapter != null) {
                                mHistorySubscribeCourseElvAdapter.setNewList(courseList);
                            } else {
                                mHistorySubscribeCourseElvAdapter = new HistorySubscribeCourseElvAdapter(this, courseList);
                                mHistorySubscribeCourseElvAdapter.setOnCheckedChanged(this);
                                elv_history_course.setAdapter(mHistorySubscribeCourseElvAdapter);
                            }
                        } else if (refreshType == 2) {
                            if (mHistorySubscribeCourseElvAdapter != null) {
                                mHistorySubscribeCourseElvAdapter.setNewList(courseList);
                            } else {
                                mHistorySubscribeCourseElvAdapter = new HistorySubscribeCourseElvAdapter(this, courseList);
                                mHistorySubscribeCourseElvAdapter.setOnCheckedChanged(this);
                                elv_history_course.setAdapter(mHistorySubscribeCourseElvAdapter);
                            }
                        }
                        // 展开所有分组
                        for (int i = 0; i < mHistorySubscribeCourseElvAdapter.getGroupCount(); i++) {
                            elv_history_course.expandGroup(i);
                        }
                    } else {
                        // 服务器异常
                        Toast(getApplicationContext(), "请稍后重试！");
                    }
                } else {
                    // 网络异常
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean validateData() {
        // The end date is checked only when the begin date is present, and the range check runs
        // only when both are present.
        boolean flag = true;
        begin_time = tv_begin_time.getText().toString();
        end_time = tv_end_time.getText().toString();
        if (TextUtils.isEmpty(begin_time)) {
            flag = false;
            Toast(getApplicationContext(), "开始时间不能为空");
        } else if (TextUtils.isEmpty(end_time)) {
            flag = false;
            Toast(getApplicationContext(), "结束时间不能为空");
        }

        if (flag) {
            // A positive result means begin is later than end; equal dates give 0 and pass, so a
            // single-day range is allowed.
            int result = StringUtils.dateCompare(StringUtils.dateFormaterToDay, begin_time, end_time);
            if (result > 0) {
                Toast(getApplicationContext(), "结束时间不能小于开始时间");
                flag = false;
            }
        }

        return flag;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Set to 2 even when no page is loaded, which is why the search button turns a 2 back into
        // 1.
        refreshType = 2;
        // The page total comes from the last response; pages are zero-based, so the last one is
        // pageTotal - 1.
        if (pageIndex + 1 >= pageTotal) {
            // For example, with pageTotal 3 and pageIndex 2, 2 + 1 >= 3, so no request is sent.
            Toast(getApplicationContext(), "已经是最后一页!");
        } else {
            pageIndex += 1;
            onRefresh(refreshType, pageIndex);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always reloads from page 0 and replaces the list.
        refreshType = 1;
        pageIndex = 0;
        onRefresh(refreshType, pageIndex);
    }

    /**
     * The parameters shadow the fields of the same names; the stored begin_time and end_time
     * fields are what get sent.
     */
    private void onRefresh(int refreshType, int pageIndex) {
        historyfindStudentSchedule(this, begin_time, end_time, refreshType, pageIndex);
    }

    /**
     * Shows a bottom dialog with a date wheel set to today; OK writes the picked date into
     * mTextView only when it is not after today.
     */
    public void showDateTimePicker(Activity mContext, final TextView mTextView, String dialogTitle) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.custom_dialog_time_set, null);
        view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
        ScreenInfo screenInfo = new ScreenInfo(mContext);
        final WheelMain wheelMain = new WheelMain(view);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed to setTimeShort unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.setTimeShort(year, month, day);

        final Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.show();
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);

        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
        Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
        dialog_title.setText(dialogTitle);

        // 确定按钮
        alertOk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Builds a zero-padded year-month-day string, so month 3 and day 7 become "-03-07"
                // after the four-digit year.
                String selectDateString = new StringBuilder().append(String.format("%04d", wheelMain.getYear())).append("-").append(String.format("%02d", wheelMain.getMonth())).append("-").append(String.format("%02d", (wheelMain.getDay())))
                        .toString();

                String CurrentTimeStr = StringUtils.dateFormaterToDay.format(new Date(System.currentTimeMillis()));
                // A negative result means the picked date is after today and is rejected; today
                // itself is accepted. Order between begin and end is not checked here but in
                // validateData at search time.
                int result = StringUtils.dateCompare(StringUtils.dateFormaterToDay, CurrentTimeStr, selectDateString);
                if (result < 0) {
                    Toast(getApplicationContext(), "对不起,您不能设置当前日期之后的日期!");
                } else {
                    mTextView.setText(selectDateString);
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

    /**
     * refreshType only decides whether a progress bar is shown, which happens for the first load
     * alone; refresh hides it when the answer arrives.
     */
    private void historyfindStudentSchedule(final Context mContext, String begin_time, String end_time, int refreshType, int pageIndex) {
        switch (refreshType) {
            case 0:
                // 程序第一次打开
                showProgressBar(this, "正在获取历史课表...");
                break;
            case 1:
                // 下拉刷新
                break;
            case 2:
                // 上拉加载
                break;
            default:
                break;
        }

        // paramsMap is an inherited field replaced on every call; the page size is fixed at 1000
        // rows.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
        paramsMap.put("BeginDate", begin_time);
        paramsMap.put("EndDate", end_time);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", 1000);
        Task mTask = new Task(TaskType.TS_CheckHistoryStudentSubject, paramsMap);
        // The result is delivered later to refresh with TS_CheckHistoryStudentSubject as its first
        // parameter.
        MainService.newTask(mTask);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void getCheckData(int evaluateType, SubscribeCourseEntity subSubscribeCourseEntity, List<SubscribeCourseEntity> subSubscribeCourseList) {
        // 评价项目，进入评价界面
        Intent mIntent = new Intent();
        switch (evaluateType) {
            case 1:// 评价当前课程
                // A markCount above zero means the course has already been evaluated, so no screen
                // is opened.
                if (subSubscribeCourseEntity.getMarkCount() > 0) {
                    Toast.makeText(this, "你已评价过此课程", Toast.LENGTH_SHORT).show();
                } else {
                    mIntent.setClass(this, EvaluateActivity.class);
                    mIntent.putExtra("evaluateType", evaluateType);
                    mIntent.putExtra("subscribeCourse", subSubscribeCourseEntity);
                    startActivityForResult(mIntent, resultEvaluate);
                }
                break;
            case 2:// 评价多个课程
                boolean flag = false;
                for (SubscribeCourseEntity subscribeCourse : subSubscribeCourseList) {
                    // markCount==0 代表未评价过
                    if (subscribeCourse.getMarkCount() == 0 && !subscribeCourse.getStatus().equals("缺课")) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    mIntent.setClass(this, EvaluateActivity.class);
                    mIntent.putExtra("evaluateType", evaluateType);
                    // The list is cast to Serializable, so the runtime list type must implement it
                    // or the cast throws ClassCastException.
                    mIntent.putExtra("subscribeCourseList", (Serializable) subSubscribeCourseList);
                    startActivityForResult(mIntent, resultEvaluate);
                } else {
                    Toast.makeText(this, "本次选择的所有课程，都未上课或已评价过", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful evaluation reloads, from page 0 as a replace, using the last validated
        // range and without a progress bar.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case resultEvaluate:
                    refreshType = 1;
                    pageIndex = 0;
                    historyfindStudentSchedule(this, begin_time, end_time, refreshType, pageIndex);
                    break;

                default:
                    break;
            }
        }
    }
}

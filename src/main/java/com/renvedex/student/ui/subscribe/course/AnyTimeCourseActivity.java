/*
 * Shows the student's any-time course history as a paged list that reloads on pull-down and pages
 * on pull-up. Each request is queued on MainService with the enrollment ApplyId, a page index and
 * a fixed page size of 10. The reply comes back through refresh, which reads param[0] as the task
 * type and param[1] as the result. The shared refreshType field tells refresh how to apply a page:
 * 0 for the first load, 1 to replace the list from page 0, 2 to append the next page. Returning
 * with RESULT_OK from the add screen or the evaluation screen reloads from page 0.
 */
package com.renvedex.student.ui.subscribe.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.AnyTimeCourseEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.SubscribeCourseEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.subscribe.course.adapter.AnyTimeCourseFinishAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 随到随学主列表
 */
public class AnyTimeCourseActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener ,AnyTimeCourseFinishAdapter.onCheckedChanged {

    @ViewInject(R.id.btnRightSave)
    private Button btnRightSave;
    @ViewInject(R.id.lvAnyTime)
    private ListView lvAnyTime;
    //根据 刷新类别来决定拉倒底部 和下拉刷新时候：
    private AnyTimeCourseFinishAdapter mAnyTimeCourseFinishAdapter;
    // 随到随学数据列表
    private ArrayList<AnyTimeCourseEntity> anyTimeCourseList = new ArrayList<AnyTimeCourseEntity>();
    //刷新类别
    protected int refreshType;
    //第一页:
    private int pageIndex = 0;
    //总页数:
    private int pageTotal;
    // 刷新控件
    @ViewInject(R.id.anytime_refresh_view)
    private PullToRefreshView mPullToRefreshView;
    @ViewInject(R.id.textView_tv)
    private TextView textView_tv;
    /**
     * Request code for the add-record screen; onActivityResult matches it to reload the list.
     */
    private final int resultTimer = 1;
    /**
     * Request code for the evaluation screen, handled the same way as resultTimer.
     */
    private static final int resultEvaluate=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anytime_course_list);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadTitle("随到随学记录");
        setHeadBtn();
        btnRightSave.setVisibility(View.VISIBLE);
        btnRightSave.setText("当前记录");
        //数据加载：//默认加载：
        refreshType=0;
        // The first load uses refreshType 0. It is the only type that shows the progress dialog,
        // and it builds the adapter when it brings rows.
        AnyTimeFindDatasHistoryByStudent(this,refreshType,pageIndex);
        // 初始化刷新视图：
        mPullToRefreshView.setEnablePullTorefresh(true);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    // 随到随历史列表
    private void AnyTimeFindDatasHistoryByStudent(Context mContext, int refreshType, int pageIndex) {
        // Pulls 1 and 2 skip the dialog because the PullToRefreshView header or footer is already
        // spinning.
        switch (refreshType) {
            // 加载显示:
            case 0:
                showProgressBar(this, "正在获取记录...");
                break;
        }
        // A fresh map per request, so no key from an earlier call carries over.
        paramsMap = new HashMap<String, Object>();
        /**
         * @ pageIndex 页数
         * @ pageSize 行数
         * @ ApplyId   报名Id
         *             返回列表
         */
        paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
        // The server's page index is copied back into the field in refresh, and onFooterRefresh
        // asks for the one after it.
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", 10);
        Task mTask = new Task(TaskType.TS_AnyTimeFindDatasHistoryByStudent, paramsMap);
        // The reply is handled in refresh under the same task type.
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        // Runs on every reply, including pull refreshes that never showed a dialog.
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
            // 316随到随学 随到随历史
            case TaskType.TS_AnyTimeFindDatasHistoryByStudent:
                // 下拉、上拉无论回复成败都收起刷新头尾，否则一直转
                if (refreshType == 1) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else if (refreshType == 2) {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                // When the network flag is off, param[1] is not read and only the network message
                // appears.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity_anyTimeList = (DatalistResultEntity) param[1];
                    //用于请求服务器数据错误的处理；
                    if (resultEntity_anyTimeList.getResult() == 0) {
                        // Result 0 shows the server's message and leaves the list as it was;
                        // result values other than 0 and 1 are ignored.
                        Toast(getApplicationContext(), resultEntity_anyTimeList.getResultInfo());
                    } else if (resultEntity_anyTimeList.getResult() == 1) {
                        //1: 加载成功。
                        ArrayList<AnyTimeCourseEntity> onePageList = (ArrayList<AnyTimeCourseEntity>) resultEntity_anyTimeList.getDataList();
                        // Page index and page count are taken from this reply, so the next footer
                        // pull compares against what the server last reported.
                        pageIndex = resultEntity_anyTimeList.getPageIndex();
                        pageTotal = resultEntity_anyTimeList.getPageSum();
                        // A header reload asks for page 0, so the old rows are dropped before the
                        // new page goes in; types 0 and 2 append.
                        if (refreshType == 1) {
                            anyTimeCourseList.clear();
                        }
                        anyTimeCourseList.addAll(onePageList);
                        // Checked on the merged list, so an empty later page keeps earlier rows on
                        // screen; the empty text shows only when the list holds nothing.
                        if (anyTimeCourseList.size() > 0) {
                            textView_tv.setVisibility(View.GONE);
                            if (refreshType == 0 || mAnyTimeCourseFinishAdapter == null) {
                                // Built on the first load, or on the first reply with rows when
                                // the first load had none. Types 1 and 2 then reuse this adapter
                                // and only pass it the updated list.
                                mAnyTimeCourseFinishAdapter = new AnyTimeCourseFinishAdapter(this, anyTimeCourseList);
                                mAnyTimeCourseFinishAdapter.setOnCheckedChanged(this);
                                lvAnyTime.setAdapter(mAnyTimeCourseFinishAdapter);
                            } else if (refreshType == 1) {
                                // Stamps the header with the local time of this successful reload.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String currentTime = dateFormat.format(System.currentTimeMillis());
                                mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + currentTime);
                                mPullToRefreshView.onHeaderRefreshComplete();
                                mAnyTimeCourseFinishAdapter.setNewList(anyTimeCourseList);
                            } else if (refreshType == 2) {
                                mPullToRefreshView.onFooterRefreshComplete();
                                mAnyTimeCourseFinishAdapter.setNewList(anyTimeCourseList);
                            }
                        } else {
                            textView_tv.setVisibility(View.VISIBLE);
                            textView_tv.setText("暂无信息");
                        }
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btnRightSave)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRightSave:
                //表示跳转当前记录界面：
                Intent intent=new Intent();
                intent.setClass(this,AddAnyTimeCourseActivity.class);
                // The outcome comes back through onActivityResult under resultTimer.
                this.startActivityForResult(intent,resultTimer);
                break;
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = 2;
        // With pageIndex 0 and pageTotal 3, page 1 is requested; at pageIndex 2, 3 < 3 fails and
        // the last-page message shows.
        if (pageIndex + 1 < pageTotal) {
            pageIndex = pageIndex + 1;
            onRefresh(this, refreshType, pageIndex);
        } else {
            // No request is sent on this branch, so refresh will not run to close the footer, and
            // it is closed here.
            mPullToRefreshView.onFooterRefreshComplete();
            Toast(getApplicationContext(), "已经是最后一页数据!");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Paging restarts at 0 so that the reply to this header pull replaces the whole list.
        pageIndex = 0;
        refreshType = 1;
        onRefresh(this, refreshType, pageIndex);
    }

    /**
     * refresh reads the refreshType field, not this parameter, so callers set the fields before
     * calling.
     */
    private void onRefresh(Context mContext, int refreshType, int pageIndex) {
           AnyTimeFindDatasHistoryByStudent(this,refreshType,pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case resultTimer:
                    //刷新当前列表,显示最新的添加：
                    pageIndex=0;refreshType=1;
                    this.onRefresh(this,refreshType,pageIndex);
                    break;
                case resultEvaluate:
                    //刷新当前列表,显示最新的添加：
                    pageIndex=0;refreshType=1;
                    this.onRefresh(this,refreshType,pageIndex);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * item 的评价按钮
     */
    @Override
    public void getCheckData(AnyTimeCourseEntity anyTimeCourseEntity) {
        // A markCount above 0 blocks a second evaluation of the same row.
        if (anyTimeCourseEntity.getMarkCount() > 0) {
            Toast.makeText(AnyTimeCourseActivity.this,"你已评价过此课程",Toast.LENGTH_SHORT).show();
        }else {
            Intent mIntent = new Intent();
            // Only the id is set on this entity; it is sent with evaluateType 4, and a RESULT_OK
            // return reloads the list.
            SubscribeCourseEntity subSubscribeCourseEntity = new SubscribeCourseEntity();
            subSubscribeCourseEntity.setId(anyTimeCourseEntity.getId());
            mIntent.setClass(this,EvaluateActivity.class);
            mIntent.putExtra("evaluateType",4);
            mIntent.putExtra("subscribeCourse",subSubscribeCourseEntity);
            startActivityForResult(mIntent, resultEvaluate);
        }
    }

    /**
     * item进入评论页面
     */
    @OnItemClick(R.id.lvAnyTime)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(AnyTimeCourseActivity.this, AnyTimeCourseCommentActivity.class);
        // position indexes anyTimeCourseList directly, the same list the adapter was built on and
        // later given through setNewList.
        intent.putExtra("anyTimeCourse",anyTimeCourseList.get(position));
        startActivity(intent);
    }
}

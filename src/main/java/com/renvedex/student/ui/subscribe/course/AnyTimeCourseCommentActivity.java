/*
 * Shows the student's own evaluation of one any-time course entry, which arrives through the
 * "anyTimeCourse" intent extra. initView reads that entity and sends a TS_GetAnyTimeMyMark task
 * with its id and the enrollment ApplyId. The reply arrives in refresh, which fills the comment
 * card from the returned CommentEntity. The name and portrait on the card come from the logged-in
 * user stored in mSpUtil. A reply with null content hides the card and says no evaluation exists
 * yet.
 */
package com.renvedex.student.ui.subscribe.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.AnyTimeCourseEntity;
import com.renvedex.student.entity.CommentEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 随到随学评论界面
 */
public class AnyTimeCourseCommentActivity extends BaseActivity{

    @ViewInject(R.id.llComment)
    private LinearLayout llComment;
    @ViewInject(R.id.cimg_head_portrait)
    private CircleImageView cimg_head_portrait;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_content_level)
    private TextView tv_content_level;
    @ViewInject(R.id.tv_star)
    private TextView tv_star;
    /**
     * Set in initView before the request goes out, so it exists when refresh displays the
     * portrait.
     */
    public BitmapUtils bitmapUtils;

    /**
     * Must be present in the intent, since getAnyTimeCourseComment calls getId on it without a
     * null check.
     */
    private AnyTimeCourseEntity anyTimeCourseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.activity_anytime_comment);
        //注入View对象
        ViewUtils.inject(this);
        //初始化View
        initView();
    }

    @Override
    protected void initView() {
        //设置状态栏颜色
        initSystemBarColor();
        //初始化head
        initTitleBar();
        //设置标题文本
        setHeadTitle("随到随学评论");
        //设置head按钮
        setHeadBtn();
        //初始化位图工具对象
        bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
        //取出传过来的实体
        anyTimeCourseEntity = (AnyTimeCourseEntity) getIntent().getSerializableExtra("anyTimeCourse");
        //默认加载：
        refreshType=0;
        //获取评价的课程信息
        getAnyTimeCourseComment(this);
    }

    //获取评价的课程信息
    private void getAnyTimeCourseComment(Context mContext) {
        // The request reuses the row id from the history list as the schedule item key, paired
        // with the stored ApplyId.
        showProgressBar(this, "正在获取评价...");
        paramsMap = new HashMap<String, Object>();
        /**
         * @TrainsScheduleItemStudentId 练车安排表中学员项表ID
         * @ApplyId   报名Id
         *返回实体
         */
        paramsMap.put("TrainsScheduleItemStudentId", anyTimeCourseEntity.getId());
        // Both keys are sent together, so the mark is looked up for this enrollment's row only.
        paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
        Task mTask = new Task(TaskType.TS_GetAnyTimeMyMark, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void refresh(Object... param) {
        // Dismisses the dialog from getAnyTimeCourseComment on every reply, whatever its outcome.
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
            // 322随到随学评论
            case TaskType.TS_GetAnyTimeMyMark:
                if (ConstantsUtil.NetworkStatus) {
                    OneResultEntity resultEntity = (OneResultEntity) param[1];
                    //用于请求服务器数据错误的处理；
                    if (resultEntity.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == 1) {
                        CommentEntity commentEntity = (CommentEntity)resultEntity.getEntity();
                        // Only content decides whether an evaluation exists; time, label and mark
                        // are shown without being checked.
                        if (commentEntity.getContent() != null) {
                            llComment.setVisibility(View.VISIBLE);
                            //显示头像
                            bitmapUtils.display(cimg_head_portrait, ConstantsUtil.headPortraitUri + InitApplication.mSpUtil.getUserEntity().getCardPath());
                            //显示昵称
                            tv_name.setText(InitApplication.mSpUtil.getUserEntity().getName());
                            //显示评价时间
                            tv_time.setText(commentEntity.getMarkTime());
                            //显示评价内容
                            tv_content.setText(commentEntity.getContent());
                            //显示标签
                            tv_content_level.setText(commentEntity.getTrainSatisfied());
                            //显示星级
                            tv_star.setText(commentEntity.getMark()+"星");
                        } else {
                            // The card is hidden so that no empty fields show when there is
                            // nothing to display.
                            llComment.setVisibility(View.GONE);
                            Toast(getApplicationContext(), "暂未评论");
                        }
                    }
                    // Checked apart from the 0/1 branch: -1 gets a retry message, and any other
                    // code shows nothing.
                    if (resultEntity.getResult() == -1) {
                        Toast(getApplicationContext(), "请稍后重试！");
                    }
                } else {
                    // Without network, param[1] is never cast or read.
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean validateData() {
        return false;
    }
}

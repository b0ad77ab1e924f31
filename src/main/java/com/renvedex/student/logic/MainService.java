/*
 * Runs queued network requests one after another on a single background thread and hands each
 * result back to the screen that asked for it. Callers add a Task with newTask. Once the service
 * is started, onStart launches the worker, whose run loop takes the head of the shared static list
 * and passes it to doTask. doTask picks an HttpInterface helper and a ConstantsUtil address by
 * task ID, stores the reply in a Message, removes the task and sends the Message to handler.
 * handler then finds the screen mapped to that ID through AppManager and calls its refresh with
 * the ID and the reply.
 */
package com.renvedex.student.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renvedex.student.app.AppManager;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.AdEntity;
import com.renvedex.student.entity.AddCourseEntity;
import com.renvedex.student.entity.AnyTimeCourseEntity;
import com.renvedex.student.entity.ApplySubjectRecordEntity;
import com.renvedex.student.entity.AppointSubjectEntity;
import com.renvedex.student.entity.CheckDriveCircleEntity;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.entity.ColumnEntity;
import com.renvedex.student.entity.CommentEntity;
import com.renvedex.student.entity.CourseEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.DriveCircleCommentEntity;
import com.renvedex.student.entity.FindExamPlacesEntity;
import com.renvedex.student.entity.LessonStandardEntity;
import com.renvedex.student.entity.MarkCoachEntity;
import com.renvedex.student.entity.MarkScheduleEntity;
import com.renvedex.student.entity.MyFeedBackEntity;
import com.renvedex.student.entity.MyMessageEntity;
import com.renvedex.student.entity.NewsCommentEntity;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.entity.NewsLikeCollectEntity;
import com.renvedex.student.entity.NoticeEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.QuestionEntity;
import com.renvedex.student.entity.QuestionLogEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.ScheduleCommitEntity;
import com.renvedex.student.entity.SubjectCourseListEntity;
import com.renvedex.student.entity.SubjectEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.ui.find.DriveCircleActivity;
import com.renvedex.student.ui.find.NewsActivity;
import com.renvedex.student.ui.find.NewsCommentListActivity;
import com.renvedex.student.ui.find.NewsTypeOneContentActivity;
import com.renvedex.student.ui.find.NewsTypeTwoPhotoShowActivity;
import com.renvedex.student.ui.find.PostActivity;
import com.renvedex.student.ui.question.exam.QuestionExamActivity;
import com.renvedex.student.ui.question.exam.QuestionLogActivity;
import com.renvedex.student.ui.question.exam.QuestionShowActivity;
import com.renvedex.student.ui.subscribe.course.AddAnyTimeCourseActivity;
import com.renvedex.student.ui.subscribe.course.AddCourseActivity;
import com.renvedex.student.ui.subscribe.course.AnyTimeCourseActivity;
import com.renvedex.student.ui.subscribe.course.AnyTimeCourseCommentActivity;
import com.renvedex.student.ui.subscribe.course.EvaluateActivity;
import com.renvedex.student.ui.subscribe.course.HistorySubscribeCourseActivity;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;
import com.renvedex.student.ui.usercenter.AppointExamActivity;
import com.renvedex.student.ui.usercenter.CoachDetailsActivity;
import com.renvedex.student.ui.usercenter.ComplainCoachListActivity;
import com.renvedex.student.ui.usercenter.ComplainListActivity;
import com.renvedex.student.ui.usercenter.FeedBackActivity;
import com.renvedex.student.ui.usercenter.MyCollectionActivity;
import com.renvedex.student.ui.usercenter.MyExamInfoDetailActivity;
import com.renvedex.student.ui.usercenter.MyMessageActivity;
import com.renvedex.student.ui.usercenter.MyNoticeActivity;
import com.renvedex.student.ui.usercenter.MySubscribeActivity;
import com.renvedex.student.ui.usercenter.PersonInfoActivity;
import com.renvedex.student.ui.usercenter.StudentCommentActivity;
import com.renvedex.student.ui.usercenter.UserCenterActivity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.ui.usermanager.RegisterActivity;
import com.renvedex.student.ui.usermanager.ResetPasswordActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用于处理异步请求业务
 **/
public class MainService extends Service implements Runnable {
    /**
     * The worker reads this at the top of each loop pass; onStart sets it and onDestroy clears it.
     * Clearing it does not stop a request already in progress, because the loop ends only after
     * the current doTask returns. It is static, so an onStart on a later service instance sets it
     * true again, and a worker that has not yet exited keeps looping.
     */
    public static boolean isrun = false;
    /**
     * Pending tasks in arrival order. The head entry stays in the list while its request runs and
     * is removed only when it finishes. Tasks therefore run one at a time, first in first out.
     * newTask appends from the caller's thread while the worker reads and removes, so every call
     * on the list is synchronized.
     */
    private static List<Task> allTask = Collections.synchronizedList(new ArrayList<Task>());
    /**
     * The one worker thread; a start while it is alive launches no second one.
     */
    private static Thread worker;

    /**
     * Built with no Looper argument while the service object is constructed, so it uses that
     * thread's Looper, which is the main thread where Android creates services. handleMessage, and
     * each refresh it calls, therefore runs on the UI thread even though doTask sends from the
     * worker.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This stays null for any task ID the switch does not list. The check below also skips
            // the refresh if the lookup returns null, so in either case the result is dropped.
            BaseActivity curActivity = null;
            // Nothing in the switch changes this, so the check below takes the two-argument
            // refresh, which passes the task ID and the result object.
            int paramCount = 2;
            // Maps each task ID to the screen class that receives its result. Many IDs share one
            // screen, so that screen's refresh must tell them apart by the ID it gets as its first
            // argument.
            switch (msg.what) {


                /*************注册模块回调************************/
                case TaskType.TS_Register:
                    curActivity = AppManager.getAppManager().getActivityByName(RegisterActivity.class);
                    break;
                /*************登录模块回调************************/
                case TaskType.TS_Login:
                    curActivity = AppManager.getAppManager().getActivityByName(LoginActivity.class);
                    break;
                // The find-password result goes to the login screen. Only TS_ResetPwd, below, is
                // routed to ResetPasswordActivity.
                case TaskType.TS_FindPwd:
                    curActivity = AppManager.getAppManager().getActivityByName(LoginActivity.class);
                    break;
                case TaskType.TS_ResetPwd:
                    curActivity = AppManager.getAppManager().getActivityByName(ResetPasswordActivity.class);
                    break;
                case TaskType.TS_UpdateStudent:
                    curActivity = AppManager.getAppManager().getActivityByName(PersonInfoActivity.class);
                    break;
                // FeedBackActivity also receives TS_Complain further down, so it separates the two
                // by ID.
                case TaskType.TS_FeedBack:
                    curActivity = AppManager.getAppManager().getActivityByName(FeedBackActivity.class);
                    break;


                /*************新闻模块回调************************/
                case TaskType.TS_NewsColumn:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsActivity.class);
                    break;
                case TaskType.TS_GetNewsAd:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsActivity.class);
                    break;
                case TaskType.TS_GetNewsComment:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsCommentListActivity.class);
                    break;
                // These six IDs and the six ToPhoto IDs below make the same server calls in
                // doTask; only the receiving screen differs. A request sent from the photo viewer
                // must therefore use the ToPhoto ID, or its reply goes to
                // NewsTypeOneContentActivity instead.
                case TaskType.TS_NewsCommentDetails:
                case TaskType.TS_NewsLike:
                case TaskType.TS_NewsCollection:
                case TaskType.TS_NewsLikeCancel:
                case TaskType.TS_NewsCollectionCancel:
                case TaskType.TS_NewsLikeCollectState:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsTypeOneContentActivity.class);
                    break;
                case TaskType.TS_NewsCommentDetailsToPhoto:
                case TaskType.TS_NewsLikeToPhoto:
                case TaskType.TS_NewsCollectionToPhoto:
                case TaskType.TS_NewsLikeCancelToPhoto:
                case TaskType.TS_NewsCollectionCancelToPhoto:
                case TaskType.TS_NewsLikeCollectStateToPhoto:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsTypeTwoPhotoShowActivity.class);
                    break;
                // doTask sends this to the same NewsComment address as TS_NewsCommentDetails. The
                // separate ID exists only so the comment list screen gets the reply.
                case TaskType.TS_NewsComment:
                    curActivity = AppManager.getAppManager().getActivityByName(NewsCommentListActivity.class);
                    break;
                case TaskType.TS_GetMyCollection:
                    curActivity = AppManager.getAppManager().getActivityByName(MyCollectionActivity.class);
                    break;


                /*************课程模块回调************************/
                case TaskType.TS_GetApplyIdByMax:
                    curActivity = AppManager.getAppManager().getActivityByName(LoginActivity.class);
                    break;
                case TaskType.TS_CheckStudentSubject:
                case TaskType.TS_StartTimer:
                case TaskType.TS_PauseTimer:
                case TaskType.TS_EndTimer:
                case TaskType.TS_DeleteCourse:
                    curActivity = AppManager.getAppManager().getActivityByName(SubscribeCourseActivity.class);
                    break;
                // In doTask this uses the same server call as TS_CheckStudentSubject. The separate
                // ID only routes the list to the history screen.
                case TaskType.TS_CheckHistoryStudentSubject:
                    curActivity = AppManager.getAppManager().getActivityByName(HistorySubscribeCourseActivity.class);
                    break;
                // AddCourseActivity receives the schedule commit and both lookups by apply ID, so
                // all three replies arrive at one refresh.
                case TaskType.TS_CommitSchedule:
                case TaskType.TS_findTrainAndDateByApplyId:
                case TaskType.TS_findScheduleByApplyId:
                    curActivity = AppManager.getAppManager().getActivityByName(AddCourseActivity.class);
                    break;


                /*************理论测试模块回调************************/
                case TaskType.TS_GetQuestion:
                    curActivity = AppManager.getAppManager().getActivityByName(QuestionExamActivity.class);
                    break;
                // The score submission result goes to QuestionShowActivity, not to the exam screen
                // that loaded the questions.
                case TaskType.TS_AddStudentScores:
                    curActivity = AppManager.getAppManager().getActivityByName(QuestionShowActivity.class);
                    break;
                case TaskType.TS_QueryStudentScores:
                    curActivity = AppManager.getAppManager().getActivityByName(QuestionLogActivity.class);
                    break;


                /*************约考模块回调************************/
                case TaskType.TS_GetCoachList:
                    curActivity = AppManager.getAppManager().getActivityByName(ComplainCoachListActivity.class);
                    break;
                case TaskType.TS_Complain:
                    curActivity = AppManager.getAppManager().getActivityByName(FeedBackActivity.class);
                    break;
                // EvaluateActivity receives four IDs: the lesson standards list and three
                // submissions, each built from an entity in doTask.
                case TaskType.TS_FindDatas:
                case TaskType.TS_CommitMarkSchedule:
                case TaskType.TS_CommitComplainCoach:
                case TaskType.TS_AnyTimeCourseAddMark:
                    curActivity = AppManager.getAppManager().getActivityByName(EvaluateActivity.class);
                    break;
                // AppointExamActivity receives the exam places, the appointment list and the
                // submit result, and tells them apart by ID.
                case TaskType.TS_FindExamPlaces:
                case TaskType.TS_AppointSubject:
                case TaskType.TS_SubmitSubjectCourseInfo:
                    curActivity = AppManager.getAppManager().getActivityByName(AppointExamActivity.class);
                    break;
                case TaskType.TS_SubjectCourseList:
                    curActivity = AppManager.getAppManager().getActivityByName(MySubscribeActivity.class);
                    break;
                // TS_FindTrainersMark and TS_StudentComment make the same server call in doTask.
                // The two IDs only choose which screen gets the comment list.
                case TaskType.TS_FindTrainersMark:
                    curActivity = AppManager.getAppManager().getActivityByName(CoachDetailsActivity.class);
                    break;
                case TaskType.TS_StudentComment:
                    curActivity = AppManager.getAppManager().getActivityByName(StudentCommentActivity.class);
                    break;
                // The drive circle list, comment, like, cancel-like and comment-list replies all
                // arrive at DriveCircleActivity. Only the post result goes to PostActivity.
                case TaskType.TS_DriveCircle:
                    curActivity = AppManager.getAppManager().getActivityByName(DriveCircleActivity.class);
                    break;
                case TaskType.TS_DriveCircleComment:
                    curActivity = AppManager.getAppManager().getActivityByName(DriveCircleActivity.class);
                    break;
                case TaskType.TS_DriveCirclePost:
                    curActivity = AppManager.getAppManager().getActivityByName(PostActivity.class);
                    break;
                case TaskType.TS_DriveCircleClickLike:
                    curActivity = AppManager.getAppManager().getActivityByName(DriveCircleActivity.class);
                    break;
                case TaskType.TS_DriveCircleCancelClickLike:
                    curActivity = AppManager.getAppManager().getActivityByName(DriveCircleActivity.class);
                    break;
                case TaskType.TS_CheckDriveCircleComment:
                    curActivity = AppManager.getAppManager().getActivityByName(DriveCircleActivity.class);
                    break;
                case TaskType.TS_AnyTimeFindDatasHistoryByStudent:
                    curActivity = AppManager.getAppManager().getActivityByName(AnyTimeCourseActivity.class);
                    break;

                // The last any-time record and its begin, suspend and end timer replies all go to
                // AddAnyTimeCourseActivity.
                case TaskType.TS_AnyTimeFindDatasByStudentLast:
                case TaskType.TS_AnyTimeStudentBegin:
                case TaskType.TS_AnyTimeStudentSuspend:
                case TaskType.TS_AnyTimeStudentEnd:
                    curActivity = AppManager.getAppManager().getActivityByName(AddAnyTimeCourseActivity.class);
                    break;
                // MyNoticeActivity gets both the notice list and the read-notice result
                // (TS_ReadMyNotice, below).
                case TaskType.TS_GetNotice:
                    curActivity = AppManager.getAppManager().getActivityByName(MyNoticeActivity.class);
                    break;
                case TaskType.TS_GetAnyTimeMyMark:
                    curActivity = AppManager.getAppManager().getActivityByName(AnyTimeCourseCommentActivity.class);
                    break;
                case TaskType.TS_allFeedback:
                    curActivity = AppManager.getAppManager().getActivityByName(ComplainListActivity.class);
                    break;


                /*************个人中心模块回调************************/
                case TaskType.TS_GetMyMessage:
                case TaskType.TS_ReadMyMessage:
                    curActivity = AppManager.getAppManager().getActivityByName(MyMessageActivity.class);
                    break;
                case TaskType.TS_FindNotReadCount:
                    curActivity = AppManager.getAppManager().getActivityByName(UserCenterActivity.class);
                    break;
                case TaskType.TS_ReadMyNotice:
                    curActivity = AppManager.getAppManager().getActivityByName(MyNoticeActivity.class);
                    break;
                // MyExamInfoDetailActivity receives both the subject info list and the exam apply
                // record list.
                case TaskType.TS_GetSubjectInfo:
                    curActivity = AppManager.getAppManager().getActivityByName(MyExamInfoDetailActivity.class);
                    break;
                case TaskType.TS_GetExamapplyRecord:
                    curActivity = AppManager.getAppManager().getActivityByName(MyExamInfoDetailActivity.class);
                    break;
            }

            // A null target means an unlisted ID or a lookup that found nothing. The message is
            // then dropped, and nothing else keeps the result.
            if (curActivity != null) {
                if (paramCount == 2) {
                    curActivity.refresh(msg.what, msg.obj);
                } else {
                    curActivity.refresh(msg.what, msg.obj, msg.arg1);
                }
            }
        }
    };

    /**
     * Returning null means clients cannot bind. The service works only by being started, which is
     * what runs onStart and launches the worker.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 增加当前activity到堆栈
     *
     * @param baseAct 当前显示的activity
     */
    public static void addActivity(BaseActivity baseAct) {
        // Registers the screen with AppManager, whose getActivityByName is how handler later finds
        // result targets by class.
        AppManager.getAppManager().addActivity(baseAct);
    }

    /**
     * 从堆栈移除并结束当前activity
     *
     * @param baseAct 当前显示的activity
     */
    public static void removeActivity(BaseActivity baseAct) {
        AppManager.getAppManager().finishActivity(baseAct);
    }

    /**
     * 添加后台任务到任务队列
     *
     * @param ts 任务实体
     */
    public static void newTask(Task ts) {
        // This only queues the task; it does not start the service or wake the worker. The task
        // runs when the worker's loop, which polls every 10 ms, reaches it. If the service has not
        // been started, the task waits in the static list until it is. It can be called from any
        // thread because the list is synchronized.
        allTask.add(ts);
    }

    @Override
    public void onCreate() {
        // No worker is started here; that happens in onStart, so creating the service alone runs
        // no tasks.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only stops the loop at its next check. The worker may still be inside doTask, and
        // it will finish that task and send its result. Tasks still queued stay in the static list
        // and run after the next start.
        isrun = false;
    }

    /**
     * onStart is the older start callback. Each call sets the flag and, unless the worker thread
     * is still running, launches a new one running this service's run method.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // This is set before the alive check. If a worker from an earlier instance is still
        // finishing a task, it sees the flag true again and keeps looping, instead of a second
        // thread being started.
        isrun = true;
        // When an older worker is still alive, it keeps running that older instance's run, so its
        // results go out through that instance's handler and its network checks use that instance
        // as Context.
        if (worker == null || !worker.isAlive()) {
            // The new thread runs this instance's run method, so its doTask posts through this
            // instance's handler.
            worker = new Thread(this);
            worker.start();
        }
    }

    @Override
    public void run() {
        // isrun is read once per pass, so clearing it takes effect only between tasks or after a
        // sleep.
        while (isrun) {
            // Only doTask on this one worker thread removes items. The head seen here is therefore
            // still the head when get(0) reads it, even while newTask appends from other threads.
            int taskCount = allTask.size();
            if (taskCount > 0) {
                // If doTask throws, the exception ends run and the thread, and the task stays at
                // the head. The next onStart finds the thread dead, starts a new worker, and that
                // worker retries the same task first.
                doTask(allTask.get(0));
            } else {
                try {
                    // With nothing queued, the loop sleeps 10 ms between checks, so a new task can
                    // wait up to about that long before it starts. An interrupt only cuts the
                    // sleep short; the loop carries on and checks isrun again.
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 处理后台请求业务
     *
     * @param mTask 任务实现
     */
    private void doTask(Task mTask) {
        // The message comes from the handler's pool with handler as its target. Its obj stays null
        // unless a case below fills it.
        Message message = handler.obtainMessage();
        // handler switches on this same ID to pick the receiving screen, and refresh receives it
        // as its first argument.
        message.what = mTask.getTaskID();
        Map<String, Object> paramMap = mTask.getTaskParam();

        // This is checked for each task. When offline, no request is made but the message is still
        // sent, so the screen's refresh gets this task's ID with a null result, and
        // ConstantsUtil.NetworkStatus is false.
        boolean hasNetwork = NetUtil.isNetworkConnected(this);
        //对网络状态进行判断

        if (hasNetwork) {
            // NetworkStatus is a shared static written before each request. It reflects the most
            // recent task's connectivity check, not whether this request succeeds.
            ConstantsUtil.NetworkStatus = true;
            // Each case picks an HttpInterface helper by the return type it needs. commHttpInf
            // gives a plain ResultEntity, getOneEntityHttpInf one object of the given class, and
            // getDataListHttpInf a list of that class. commHttpInfList sends one entity taken out
            // of paramMap. An ID with no case here sends a message with a null obj.
            switch (mTask.getTaskID()) {


                /*************注册模块子线程************************/
                case TaskType.TS_Register: {
                    ResultEntity resultRegister = HttpInterface.commHttpInf(paramMap, ConstantsUtil.Register);
                    message.obj = resultRegister;
                    break;
                }


                /*************登陆模块子线程************************/
                case TaskType.TS_Login: {
                    // A successful login reply carries one UserInfoEntity, which LoginActivity
                    // receives inside the OneResultEntity.
                    OneResultEntity resultLogin = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.Login, UserInfoEntity.class);
                    message.obj = resultLogin;
                    break;
                }
                case TaskType.TS_FindPwd: {
                    ResultEntity resultFindPwd = HttpInterface.commHttpInf(paramMap, ConstantsUtil.FindPwd);
                    message.obj = resultFindPwd;
                    break;
                }
                case TaskType.TS_ResetPwd: {
                    ResultEntity resultResetPwd = HttpInterface.commHttpInf(paramMap, ConstantsUtil.UpdatePwd);
                    message.obj = resultResetPwd;
                    break;
                }
                case TaskType.TS_UpdateStudent: {
                    OneResultEntity resultUpdateStudent = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.UpdateStudent, UserInfoEntity.class);
                    message.obj = resultUpdateStudent;
                    break;
                }
                case TaskType.TS_FeedBack: {
                    ResultEntity resultFeedBack = HttpInterface.commHttpInf(paramMap, ConstantsUtil.FeedBack);
                    message.obj = resultFeedBack;
                    break;
                }


                /*************新闻模块子线程************************/
                case TaskType.TS_NewsColumn: {
                    DatalistResultEntity resultNewsColumn = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.NewsColumn, ColumnEntity.class);
                    message.obj = resultNewsColumn;
                    break;
                }
                case TaskType.TS_GetNewsAd: {
                    DatalistResultEntity resultNewsAd = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetNewsAd, AdEntity.class);
                    message.obj = resultNewsAd;
                    break;
                }
                case TaskType.TS_GetNewsComment: {
                    DatalistResultEntity resultGetNewsComment = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetNewsComment, NewsCommentEntity.class);
                    message.obj = resultGetNewsComment;
                    break;
                }
                // Both IDs post to the NewsComment address, as TS_NewsComment below does. The IDs
                // differ only in the screen that handler picks.
                case TaskType.TS_NewsCommentDetails:
                case TaskType.TS_NewsCommentDetailsToPhoto: {
                    ResultEntity resultNewsCommentDetails = HttpInterface.commHttpInf(paramMap, ConstantsUtil.NewsComment);
                    message.obj = resultNewsCommentDetails;
                    break;
                }
                case TaskType.TS_NewsLike:
                case TaskType.TS_NewsLikeToPhoto: {
                    ResultEntity resultNewsLike = HttpInterface.commHttpInf(paramMap, ConstantsUtil.NewsLike);
                    message.obj = resultNewsLike;
                    break;
                }
                case TaskType.TS_NewsCollection:
                case TaskType.TS_NewsCollectionToPhoto: {
                    ResultEntity resultNewsCollection = HttpInterface.commHttpInf(paramMap, ConstantsUtil.NewsCollection);
                    message.obj = resultNewsCollection;
                    break;
                }

                case TaskType.TS_NewsLikeCancel:
                case TaskType.TS_NewsLikeCancelToPhoto: {
                    ResultEntity resultNewsLikeCancel = HttpInterface.commHttpInf(paramMap, ConstantsUtil.NewsLikeCancel);
                    message.obj = resultNewsLikeCancel;
                    break;
                }
                case TaskType.TS_NewsCollectionCancel:
                case TaskType.TS_NewsCollectionCancelToPhoto: {
                    ResultEntity resultNewsCollectionCancel = HttpInterface.commHttpInf(paramMap, ConstantsUtil.NewsCollectionCancel);
                    message.obj = resultNewsCollectionCancel;
                    break;
                }
                case TaskType.TS_NewsComment: {
                    ResultEntity resultNewsComment = HttpInterface.commHttpInf(paramMap, ConstantsUtil.NewsComment);
                    message.obj = resultNewsComment;
                    break;
                }
                case TaskType.TS_NewsLikeCollectState:
                case TaskType.TS_NewsLikeCollectStateToPhoto: {
                    // Returns one NewsLikeCollectEntity holding the like and collect state,
                    // whichever of the two news screens asked.
                    OneResultEntity resultNewsLikeCollectState = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.NewsLikeCollectState, NewsLikeCollectEntity.class);
                    message.obj = resultNewsLikeCollectState;
                    break;
                }

                case TaskType.TS_GetMyCollection: {
                    DatalistResultEntity resultGetMyCollection = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetMyCollection, NewsEntity.class);
                    message.obj = resultGetMyCollection;
                    break;
                }
                /*************课程模块子线程************************/


                case TaskType.TS_GetApplyIdByMax: {
                    // The reply is parsed as a UserInfoEntity and routed to LoginActivity, like
                    // the login result.
                    OneResultEntity resultGetApplyIdByMax = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.GetApplyIdByMax, UserInfoEntity.class);
                    message.obj = resultGetApplyIdByMax;
                    break;
                }
                case TaskType.TS_CheckStudentSubject: {
                    // Same address and entity class as the history case below; which schedules
                    // come back depends only on what the caller put in paramMap.
                    DatalistResultEntity resultCheckStudentSubject = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetFindStudentSchedule, CourseEntity.class);
                    message.obj = resultCheckStudentSubject;
                    break;
                }
                case TaskType.TS_CheckHistoryStudentSubject: {
                    DatalistResultEntity resultCheckHistoryStudentSubject = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetFindStudentSchedule, CourseEntity.class);
                    message.obj = resultCheckHistoryStudentSubject;
                    break;
                }
                case TaskType.TS_CommitSchedule: {
                    // The caller must store a ScheduleCommitEntity under the key scheduleCommit. A
                    // missing key passes null on to commHttpInfList. A value of another type makes
                    // the cast throw, which ends doTask before the task is removed.
                    ScheduleCommitEntity scheduleData = (ScheduleCommitEntity) paramMap.get("scheduleCommit");
                    ResultEntity resultCommitSchedule = HttpInterface.commHttpInfList(scheduleData, ConstantsUtil.CommitStudentSchedule);
                    message.obj = resultCommitSchedule;
                    break;
                }
                case TaskType.TS_StartTimer: {
                    // The start, pause and end timer cases each send paramMap to their own address
                    // and return a plain result to SubscribeCourseActivity.
                    ResultEntity resultStartTimer = HttpInterface.commHttpInf(paramMap, ConstantsUtil.StartTimer);
                    message.obj = resultStartTimer;
                    break;
                }
                case TaskType.TS_PauseTimer: {
                    ResultEntity resultPauseTimer = HttpInterface.commHttpInf(paramMap, ConstantsUtil.PauseTimer);
                    message.obj = resultPauseTimer;
                    break;
                }
                case TaskType.TS_EndTimer: {
                    ResultEntity resultEndTimer = HttpInterface.commHttpInf(paramMap, ConstantsUtil.EndTimer);
                    message.obj = resultEndTimer;
                    break;
                }
                case TaskType.TS_DeleteCourse: {
                    ResultEntity resultDeleteCourse = HttpInterface.commHttpInf(paramMap, ConstantsUtil.DeleteStudentSchedule);
                    message.obj = resultDeleteCourse;
                    break;
                }


                /*************理论测试模块子线程************************/


                case TaskType.TS_GetQuestion: {
                    // The question list is parsed as QuestionEntity items for
                    // QuestionExamActivity.
                    DatalistResultEntity resultGetQuestion = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetQuestion, QuestionEntity.class);
                    message.obj = resultGetQuestion;
                    break;
                }
                case TaskType.TS_AddStudentScores: {
                    ResultEntity resultAddStudentScores = HttpInterface.commHttpInf(paramMap, ConstantsUtil.AddStudentScores);
                    message.obj = resultAddStudentScores;
                    break;
                }
                case TaskType.TS_QueryStudentScores: {
                    // Past score records come back as a list of QuestionLogEntity for
                    // QuestionLogActivity.
                    DatalistResultEntity QueryStudentScores = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.QueryStudentScores, QuestionLogEntity.class);
                    message.obj = QueryStudentScores;
                    break;
                }

                /*************约考模块子线程************************/


                case TaskType.TS_GetCoachList: {
                    DatalistResultEntity resultGetCoachList = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetCoachList, CoachEntity.class);
                    message.obj = resultGetCoachList;
                    break;
                }

                case TaskType.TS_Complain: {
                    ResultEntity resultComplain = HttpInterface.commHttpInf(paramMap, ConstantsUtil.Complain);
                    message.obj = resultComplain;
                    break;
                }
                case TaskType.TS_FindDatas: {
                    DatalistResultEntity resultFindDatas = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetFindDatas, LessonStandardEntity.class);
                    message.obj = resultFindDatas;
                    break;
                }

                case TaskType.TS_CommitMarkSchedule: {
                    // The mark submission is read from the key markSchedule and must be a
                    // MarkScheduleEntity. It is sent whole through commHttpInfList instead of as a
                    // parameter map.
                    MarkScheduleEntity MarkSchedule = (MarkScheduleEntity) paramMap.get("markSchedule");
                    ResultEntity resultMarkSchedule = HttpInterface.commHttpInfList(MarkSchedule, ConstantsUtil.CommitMarkSchedule);
                    message.obj = resultMarkSchedule;
                    break;
                }
                case TaskType.TS_FindExamPlaces: {
                    DatalistResultEntity resultFindExamPlaces = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.FindExamPlaces, FindExamPlacesEntity.class);
                    message.obj = resultFindExamPlaces;
                    break;
                }
                case TaskType.TS_AppointSubject: {
                    // The appointment query returns a list of AppointSubjectEntity, not a single
                    // result.
                    DatalistResultEntity resultAppointSubject = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.AppointSubject, AppointSubjectEntity.class);
                    message.obj = resultAppointSubject;
                    break;
                }
                case TaskType.TS_SubmitSubjectCourseInfo: {
                    ResultEntity resultSubmitSubjectCourseInfo = HttpInterface.commHttpInf(paramMap, ConstantsUtil.SubmitSubjectCourseInfo);
                    message.obj = resultSubmitSubjectCourseInfo;
                    break;
                }
                case TaskType.TS_SubjectCourseList: {
                    DatalistResultEntity resultSubjectCourseList = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.SubjectCourseList, SubjectCourseListEntity.class);
                    message.obj = resultSubjectCourseList;
                    break;
                }
                case TaskType.TS_FindTrainersMark:
                case TaskType.TS_StudentComment: {
                    DatalistResultEntity resultFindTrainersMark = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.FindTrainersMark, CommentEntity.class);
                    message.obj = resultFindTrainersMark;
                    break;
                }
                case TaskType.TS_DriveCircle: {
                    // The drive circle feed is read from the CheckDriveCircle address as
                    // CheckDriveCircleEntity items.
                    DatalistResultEntity resultDriveCircle = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.CheckDriveCircle, CheckDriveCircleEntity.class);
                    message.obj = resultDriveCircle;
                    break;
                }
                case TaskType.TS_DriveCircleComment: {
                    ResultEntity resultDriveCircleComment = HttpInterface.commHttpInf(paramMap, ConstantsUtil.DriveCircleComment);
                    message.obj = resultDriveCircleComment;
                    break;
                }
                case TaskType.TS_DriveCirclePost: {
                    ResultEntity resultDriveCirclePost = HttpInterface.commHttpInf(paramMap, ConstantsUtil.DriveCirclePost);
                    message.obj = resultDriveCirclePost;
                    break;
                }
                case TaskType.TS_DriveCircleClickLike: {
                    ResultEntity resultDriveCircleClickLike = HttpInterface.commHttpInf(paramMap, ConstantsUtil.DriveCircleClickLike);
                    message.obj = resultDriveCircleClickLike;
                    break;
                }
                case TaskType.TS_DriveCircleCancelClickLike: {
                    ResultEntity resultDriveCircleCancelClickLike = HttpInterface.commHttpInf(paramMap, ConstantsUtil.DriveCircleCancelClickLike);
                    message.obj = resultDriveCircleCancelClickLike;
                    break;
                }
                case TaskType.TS_CheckDriveCircleComment: {
                    DatalistResultEntity resultCheckDriveCircleComment = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.CheckDriveCircleComment, DriveCircleCommentEntity.class);
                    message.obj = resultCheckDriveCircleComment;
                    break;
                }
                case TaskType.TS_AnyTimeFindDatasHistoryByStudent: {
                    // The any-time course history comes back as a list, while the next case
                    // returns only one AnyTimeCourseEntity from a different address.
                    DatalistResultEntity resultAnyTimeFindDatasHistory = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.AnyTimeFindDatasHistoryByStudent, AnyTimeCourseEntity.class);
                    message.obj = resultAnyTimeFindDatasHistory;
                    break;
                }
                case TaskType.TS_AnyTimeFindDatasByStudentLast: {
                    OneResultEntity resultAnyTimeFindDatas = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.AnyTimeFindDatasByStudentLast, AnyTimeCourseEntity.class);
                    message.obj = resultAnyTimeFindDatas;
                    break;
                }
                case TaskType.TS_AnyTimeStudentBegin: {
                    // The begin, suspend and end cases for any-time courses mirror the scheduled
                    // timer cases above, but use their own AnyTime addresses and reply to
                    // AddAnyTimeCourseActivity.
                    ResultEntity resultAnyTimeStartTimer = HttpInterface.commHttpInf(paramMap, ConstantsUtil.AnyTimeStudentBegin);
                    message.obj = resultAnyTimeStartTimer;
                    break;
                }
                case TaskType.TS_AnyTimeStudentSuspend: {
                    ResultEntity resultAnyTimePauseTimer = HttpInterface.commHttpInf(paramMap, ConstantsUtil.AnyTimeStudentSuspend);
                    message.obj = resultAnyTimePauseTimer;
                    break;
                }
                case TaskType.TS_AnyTimeStudentEnd: {
                    ResultEntity resultAnyTimeEndTimer = HttpInterface.commHttpInf(paramMap, ConstantsUtil.AnyTimeStudentEnd);
                    message.obj = resultAnyTimeEndTimer;
                    break;
                }
                case TaskType.TS_GetNotice: {
                    DatalistResultEntity resultGetNotice = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetNotice, NoticeEntity.class);
                    message.obj = resultGetNotice;
                    break;
                }
                case TaskType.TS_GetAnyTimeMyMark: {
                    // The student's mark for an any-time course is returned as a single
                    // CommentEntity, not a list.
                    OneResultEntity resultGetAnyTimeMyMark = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.GetAnyTimeMyMark, CommentEntity.class);
                    message.obj = resultGetAnyTimeMyMark;
                    break;
                }
                case TaskType.TS_allFeedback: {
                    DatalistResultEntity resultAllFeedback = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.AllFeedback, MyFeedBackEntity.class);
                    message.obj = resultAllFeedback;
                    break;
                }
                case TaskType.TS_CommitComplainCoach: {
                    // This reads the same markSchedule key as the two mark cases but casts to
                    // MarkCoachEntity. A complain-coach task must therefore store a
                    // MarkCoachEntity under that name, or the cast throws.
                    MarkCoachEntity MarkCoach = (MarkCoachEntity) paramMap.get("markSchedule");
                    ResultEntity resultMarkCoach = HttpInterface.commHttpInfList(MarkCoach, ConstantsUtil.CommitComplainCoach);
                    message.obj = resultMarkCoach;
                    break;
                }
                case TaskType.TS_AnyTimeCourseAddMark: {
                    // This uses the same key and type as TS_CommitMarkSchedule, but posts to the
                    // any-time mark address.
                    MarkScheduleEntity AnyTimeMarkSchedule = (MarkScheduleEntity) paramMap.get("markSchedule");
                    ResultEntity resultAnyTimeCourseAddMark = HttpInterface.commHttpInfList(AnyTimeMarkSchedule, ConstantsUtil.AnyTimeCourseAddMark);
                    message.obj = resultAnyTimeCourseAddMark;
                    break;
                }

                case TaskType.TS_findTrainAndDateByApplyId: {
                    // Trainers and dates for an apply ID are parsed as CoachEntity items, the same
                    // class the coach list uses.
                    DatalistResultEntity resultFindTrainAndDateByApplyId = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.FindTrainAndDateByApplyId, CoachEntity.class);
                    message.obj = resultFindTrainAndDateByApplyId;
                    break;
                }
                case TaskType.TS_findScheduleByApplyId: {
                    DatalistResultEntity resultFindScheduleByApplyId = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.FindScheduleByApplyId, AddCourseEntity.class);
                    message.obj = resultFindScheduleByApplyId;
                    break;
                }


                /*************个人中心模块子线程************************/

                case TaskType.TS_GetMyMessage: {
                    DatalistResultEntity resultGetMyMessage = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetMyMessage, MyMessageEntity.class);
                    message.obj = resultGetMyMessage;
                    break;
                }
                case TaskType.TS_ReadMyMessage: {
                    ResultEntity resultReadMyMessage = HttpInterface.commHttpInf(paramMap, ConstantsUtil.ReadMyMessage);
                    message.obj = resultReadMyMessage;
                    break;
                }
                case TaskType.TS_FindNotReadCount: {
                    // The unread count arrives inside a single MyMessageEntity, which goes to
                    // UserCenterActivity.
                    OneResultEntity resultFindNotReadCount = HttpInterface.getOneEntityHttpInf(paramMap, ConstantsUtil.FindNotReadCount, MyMessageEntity.class);
                    message.obj = resultFindNotReadCount;
                    break;
                }
                case TaskType.TS_ReadMyNotice: {
                    ResultEntity resultReadMyNotice = HttpInterface.commHttpInf(paramMap, ConstantsUtil.ReadMyNotice);
                    message.obj = resultReadMyNotice;
                    break;
                }
                case TaskType.TS_GetSubjectInfo: {
                    DatalistResultEntity resultGetSubjectInfo = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetSubjectInfo, SubjectEntity.class);
                    message.obj = resultGetSubjectInfo;
                    break;
                }
                case TaskType.TS_GetExamapplyRecord: {
                    DatalistResultEntity resultGetExamapplyRecord = HttpInterface.getDataListHttpInf(paramMap, ConstantsUtil.GetExamapplyRecord, ApplySubjectRecordEntity.class);
                    message.obj = resultGetExamapplyRecord;
                    break;
                }

            }
        } else {
            // Only the flag changes here; message.obj stays null and the task is still removed and
            // answered below.
            ConstantsUtil.NetworkStatus = false;
        }
        // The task is removed only after its request returns, so the head stays in place while it
        // runs and the next loop pass starts the following task. List.remove(Object) drops the
        // first equal element, and since mTask is at index 0, that is this entry.
        allTask.remove(mTask);
        // The message is sent after removal, so when refresh runs on the main thread this task is
        // already off the list. Any task queued from refresh goes behind the ones still waiting.
        handler.sendMessage(message);
    }
}

/*
 * Holds app-wide constants together with mutable static state shared across screens, such as the
 * network flag that LoginActivity.refresh checks. startLoginForExit carries
 * FLAG_ACTIVITY_CLEAR_TASK, the bit LoginActivity tests before it starts MainActivity. Every
 * endpoint string is ServerUri followed by a fixed path name, and setServer rebuilds them all
 * together. Because the fields are plain statics, a URL copied before a later setServer call keeps
 * the old host, while code that reads the field gets the new one.
 */
package com.renvedex.student.utils;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * Class Name: ConstantsUtil
 * 全局常量：登录状态、界面标志、服务器接口地址
 *
 * @PackAge: com.renvedex.student.utils
 */
public class ConstantsUtil {

	/** 登录状态 1,0 */
	public static final int LoginType_Yes = 1;
	/**
	 * Pairs with LoginType_Yes, which LoginActivity.saveLogin stores through setLoginOrNo after a
	 * successful sign-in.
	 */
	public static final int LoginType_No = 0;

	/** 最近一次请求时是否有网络 */
	public static boolean NetworkStatus = true;
	/** 约课界面是否已打开 */
	public static boolean isStartSubscribeCourse = false;
	/** 随到随学界面是否已打开 */
	public static boolean isStartAddAnyTimeCourse = false;

	/** 退出登录后打开登录界面的标志 */
	public static final int startLoginForExit = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

	/** 投诉对象：学校、教练员、制度 */
	public static final int flag_complainSchool = 1;
	/**
	 * MyFeedbackListAdapter compares these as strings, so the server's objectType must be "1", "2"
	 * or "3" to get a specific label.
	 */
	public static final int flag_complainCoach = 2;
	public static final int flag_complainRules = 3;

	/** 新闻详情的进入方式：首页、我的收藏 */
	public static final int homePage = 1;
	public static final int ownerCollect = 2;

	/** 存储根目录 */
	public static final File RootDirectory = Environment.getExternalStorageDirectory();

	/** 默认服务器地址（本机） */
	public static final String DefaultHost = "127.0.0.1:8080";

	/** 服务器根地址、图片地址、头像地址、应用下载地址 */
	public static String ServerUri;
	public static String PhotoUri;
	/**
	 * Ends in a slash, so a stored picture name is appended directly, as the feedback adapter does
	 * with card paths and reply pictures.
	 */
	public static String headPortraitUri;
	/**
	 * Unlike the two picture roots above, this address has no trailing slash.
	 */
	public static String ShareAPPDownload;

	/** 接口地址 */
	public static String Register;
	/**
	 * Each endpoint field below gets its value only in setServer, which the static block runs when
	 * the class is first used.
	 */
	public static String Login;
	public static String FindPwd;
	public static String UpdatePwd;
	public static String UpdateStudent;
	public static String FeedBack;
	public static String NewsColumn;
	public static String GetNewsAd;
	public static String GetNews;
	public static String GetNewsComment;
	public static String NewsComment;
	public static String NewsLike;
	public static String NewsCollection;
	public static String NewsLikeCancel;
	public static String NewsCollectionCancel;
	public static String NewsLikeCollectState;
	public static String GetMyCollection;
	public static String GetApplyIdByMax;
	public static String GetFindStudentSchedule;
	public static String CommitStudentSchedule;
	public static String StartTimer;
	public static String PauseTimer;
	public static String EndTimer;
	public static String DeleteStudentSchedule;
	public static String GetQuestion;
	public static String AddStudentScores;
	public static String QueryStudentScores;
	public static String GetCoachList;
	public static String Complain;
	public static String GetFindDatas;
	public static String CommitMarkSchedule;
	public static String FindExamPlaces;
	public static String AppointSubject;
	public static String SubmitSubjectCourseInfo;
	public static String SubjectCourseList;
	public static String FindTrainersMark;
	public static String CheckDriveCircle;
	public static String DriveCircleComment;
	public static String DriveCirclePost;
	public static String DriveCircleClickLike;
	public static String DriveCircleCancelClickLike;
	public static String CheckDriveCircleComment;
	public static String AnyTimeFindDatasHistoryByStudent;
	public static String AnyTimeFindDatasByStudentLast;
	public static String AnyTimeStudentBegin;
	public static String AnyTimeStudentSuspend;
	public static String AnyTimeStudentEnd;
	public static String GetNotice;
	public static String GetAnyTimeMyMark;
	public static String AllFeedback;
	public static String CommitComplainCoach;
	public static String AnyTimeCourseAddMark;
	public static String FindTrainAndDateByApplyId;
	public static String FindScheduleByApplyId;
	public static String GetMyMessage;
	public static String ReadMyMessage;
	public static String FindNotReadCount;
	public static String ReadMyNotice;
	public static String GetSubjectInfo;
	public static String GetExamapplyRecord;

	static {
		// Runs after the field declarations above, so later initializers do not overwrite the
		// addresses it builds. Passing null selects DefaultHost.
		setServer(null);
	}

	/**
	 * 按服务器地址（host:port，空则用默认地址）生成所有接口地址
	 */
	public static void setServer(String hostAdd) {
		ServerUri = "http://" + (StringUtils.isNotNull(hostAdd) ? hostAdd : DefaultHost) + "/";
		PhotoUri = ServerUri + "Photo/";
		headPortraitUri = ServerUri + "HeadPortrait/";
		ShareAPPDownload = ServerUri + "Download";
		Register = ServerUri + "Register";
		Login = ServerUri + "Login";
		FindPwd = ServerUri + "FindPwd";
		UpdatePwd = ServerUri + "UpdatePwd";
		UpdateStudent = ServerUri + "UpdateStudent";
		FeedBack = ServerUri + "FeedBack";
		NewsColumn = ServerUri + "NewsColumn";
		GetNewsAd = ServerUri + "GetNewsAd";
		GetNews = ServerUri + "GetNews";
		GetNewsComment = ServerUri + "GetNewsComment";
		NewsComment = ServerUri + "NewsComment";
		NewsLike = ServerUri + "NewsLike";
		NewsCollection = ServerUri + "NewsCollection";
		NewsLikeCancel = ServerUri + "NewsLikeCancel";
		NewsCollectionCancel = ServerUri + "NewsCollectionCancel";
		NewsLikeCollectState = ServerUri + "NewsLikeCollectState";
		GetMyCollection = ServerUri + "GetMyCollection";
		GetApplyIdByMax = ServerUri + "GetApplyIdByMax";
		GetFindStudentSchedule = ServerUri + "GetFindStudentSchedule";
		CommitStudentSchedule = ServerUri + "CommitStudentSchedule";
		StartTimer = ServerUri + "StartTimer";
		PauseTimer = ServerUri + "PauseTimer";
		EndTimer = ServerUri + "EndTimer";
		DeleteStudentSchedule = ServerUri + "DeleteStudentSchedule";
		GetQuestion = ServerUri + "GetQuestion";
		AddStudentScores = ServerUri + "AddStudentScores";
		QueryStudentScores = ServerUri + "QueryStudentScores";
		GetCoachList = ServerUri + "GetCoachList";
		Complain = ServerUri + "Complain";
		GetFindDatas = ServerUri + "GetFindDatas";
		CommitMarkSchedule = ServerUri + "CommitMarkSchedule";
		FindExamPlaces = ServerUri + "FindExamPlaces";
		AppointSubject = ServerUri + "AppointSubject";
		SubmitSubjectCourseInfo = ServerUri + "SubmitSubjectCourseInfo";
		SubjectCourseList = ServerUri + "SubjectCourseList";
		FindTrainersMark = ServerUri + "FindTrainersMark";
		CheckDriveCircle = ServerUri + "CheckDriveCircle";
		DriveCircleComment = ServerUri + "DriveCircleComment";
		DriveCirclePost = ServerUri + "DriveCirclePost";
		DriveCircleClickLike = ServerUri + "DriveCircleClickLike";
		DriveCircleCancelClickLike = ServerUri + "DriveCircleCancelClickLike";
		CheckDriveCircleComment = ServerUri + "CheckDriveCircleComment";
		AnyTimeFindDatasHistoryByStudent = ServerUri + "AnyTimeFindDatasHistoryByStudent";
		AnyTimeFindDatasByStudentLast = ServerUri + "AnyTimeFindDatasByStudentLast";
		AnyTimeStudentBegin = ServerUri + "AnyTimeStudentBegin";
		AnyTimeStudentSuspend = ServerUri + "AnyTimeStudentSuspend";
		AnyTimeStudentEnd = ServerUri + "AnyTimeStudentEnd";
		GetNotice = ServerUri + "GetNotice";
		GetAnyTimeMyMark = ServerUri + "GetAnyTimeMyMark";
		AllFeedback = ServerUri + "AllFeedback";
		CommitComplainCoach = ServerUri + "CommitComplainCoach";
		AnyTimeCourseAddMark = ServerUri + "AnyTimeCourseAddMark";
		FindTrainAndDateByApplyId = ServerUri + "FindTrainAndDateByApplyId";
		FindScheduleByApplyId = ServerUri + "FindScheduleByApplyId";
		GetMyMessage = ServerUri + "GetMyMessage";
		ReadMyMessage = ServerUri + "ReadMyMessage";
		FindNotReadCount = ServerUri + "FindNotReadCount";
		ReadMyNotice = ServerUri + "ReadMyNotice";
		GetSubjectInfo = ServerUri + "GetSubjectInfo";
		// Every endpoint is set in this one method, so a new endpoint needs a field above and a
		// line here to follow host changes.
		GetExamapplyRecord = ServerUri + "GetExamapplyRecord";
	}
}

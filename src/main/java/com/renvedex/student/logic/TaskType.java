/*
 * Integer codes that name each kind of server request, grouped by hundreds. The 1xx codes are
 * account tasks and 2xx cover news, exam booking, timing and scores. The 3xx codes cover
 * complaints, coach marks, non-booked exams and the driving circle, and 4xx cover messages and
 * subject or exam information. The class holds only constants with no behaviour, and every value
 * is currently distinct. Code that dispatches on these values matches them by number, so a new
 * code must not reuse an existing one.
 */
package com.renvedex.student.logic;

/**
 * The 3xx range is not contiguous and is declared out of order. Codes 300–309 come first, and the
 * driving-circle codes take 310–315. The non-booked exam flow uses 316–320 and 322, system
 * messages use 321, and the feedback and complaint codes take 331–333. The graded-batch queries
 * use 350–351. A new 3xx code must therefore be checked against every block, not just its
 * neighbours in the source.
 */
public class TaskType {
	/**
	 * 用户注册类型
	 */
	public static final int TS_Register = 100;

	/**
	 * 用户登录类型
	 */
	public static final int TS_Login = 101;

	/**
	 * 找回密码
	 */
	public static final int TS_FindPwd = 102;

	/**
	 * 重置密码
	 */
	public static final int TS_ResetPwd = 103;
	
	/**
	 * 修改学员
	 */
	public static final int TS_UpdateStudent = 104;
	
	/**
	 * 意见反馈
	 */
	public static final int TS_FeedBack=105;

	//---------资讯中心START
	/**
	 * 获取资讯和广告
	 */
	public static final int TS_NewsColumn=200;
	/**
	 * 201 has no description of its own and follows 200 in the news section; the two are separate
	 * codes.
	 */
	public static final int TS_GetNewsAd=201;
	
	/**
	 * 获取最新评论
	 */
	public static final int TS_GetNewsComment=202;
	/**
	 * 资讯评论查看
	 */
	public static final int TS_NewsCommentDetails=203;
	/**
	 * 资讯点赞
	 */
	public static final int TS_NewsLike=204;
	/**
	 * 资讯收藏
	 */
	public static final int TS_NewsCollection=205;
	/**
	 * 资讯取消点赞
	 */
	public static final int TS_NewsLikeCancel=206;
	/**
	 * 资讯取消收藏
	 */
	public static final int TS_NewsCollectionCancel=207;
	/**
	 * 资讯评论查看photo
	 */
	public static final int TS_NewsCommentDetailsToPhoto=208;
	/**
	 * 资讯点赞photo
	 */
	public static final int TS_NewsLikeToPhoto=209;
	/**
	 * 资讯收藏photo
	 */
	public static final int TS_NewsCollectionToPhoto=210;
	/**
	 * 资讯取消点赞photo
	 */
	public static final int TS_NewsLikeCancelToPhoto=211;
	/**
	 * 资讯取消收藏photo
	 */
	public static final int TS_NewsCollectionCancelToPhoto=212;

	/**
	 * 资讯评论
	 */
	public static final int TS_NewsComment=213;
	
	/**
	 * 资讯点赞/收藏状态
	 */
	public static final int TS_NewsLikeCollectState=214;
	
	/**
	 * 资讯点赞/收藏状态photo
	 */
	public static final int TS_NewsLikeCollectStateToPhoto=215;
	
	/**
	 * 获取我的收藏
	 */
	public static final int TS_GetMyCollection=216;
	/**
	 * 获取最大批次
	 */
	public static final int TS_GetApplyIdByMax=217;
	/**
	 * 检查学员科目状态，判断是否可以预约
	 */
	public static final int TS_CheckStudentSubject=218;
	/**
	 * 学员预约历史,是否正在预约
	 */
	public static final int TS_CheckHistoryStudentSubject=219;
	/**
	 * 预约提交
	 */
	public static final int TS_CommitSchedule=220;
	/**
	 * 开始积分
	 */
	public static final int TS_StartTimer=221;
	/**
	 * 暂停积分
	 */
	public static final int TS_PauseTimer=222;
	/**
	 * 结束积分
	 */
	public static final int TS_EndTimer=223;
	/**
	 * 删除预约
	 */
	public static final int TS_DeleteCourse=224;
	/**
	 * 获取考试题目
	 */
	public static final int TS_GetQuestion=225;
	
	/**
	 * 考试学员成绩提交
	 */
	public static final int TS_AddStudentScores=226;
	
	/**
	 * 查询学员成绩
	 */
	public static final int TS_QueryStudentScores=227;
	
	//---------资讯中心END
	
	//———————————投诉START---
	
	/**
	 * 获取我的教练列表
	 */
	public static final int TS_GetCoachList=300;
	
	/**
	 * 投诉
	 */
	public static final int TS_Complain=301;
	
	/**
	 * 查询投诉列表
	 */
	public static final int TS_FindDatas=302;
	
	/**
	 * 我也想评
	 */
	public static final int TS_CommitMarkSchedule=303;
	/**
	 * 查询考试地点
	 */
	public static final int TS_FindExamPlaces=304;
	/**
	 * 指定考试（自助考试）
	 */
	public static final int TS_AppointSubject=305;
	/**
	 * 提交申请时间
	 */
	public static final int TS_SubmitSubjectCourseInfo=306;
	/**
	 * 获取有效预约的课程列表
	 */
	public static final int TS_SubjectCourseList=307;
	
	/**
	 * 查询教练成绩等级
	 */
	public static final int TS_FindTrainersMark=308;
	
	/**
	 * 学员评语
	 */
	public static final int TS_StudentComment=309;
	
	/**
	 * 查询已成绩的批次与科目
	 */
	public static final int TS_findTrainAndDateByApplyId=350;
	/**
	 * 查询科目下的课程
	 */
	public static final int TS_findScheduleByApplyId=351;
	/**
	 * 非预约考试，课程成绩提交
	 */
	public static final int TS_AnyTimeCourseAddMark=333;
	/**
	 *我的意见反馈投诉列表
	 */
	public static final int TS_allFeedback=331;
	
	/**
	 * 332 fills the gap between the feedback list (331) and non-booked mark submission (333).
	 * These three are declared out of numeric order, so read the values, not their positions.
	 */
	public static final int TS_CommitComplainCoach=332;
	
	/**
	 * 查询非预约考试的，我的留言列表
	 */
	public static final int TS_AnyTimeFindDatasHistoryByStudent=316;
	
	/**
	 * 查询非预约考试的，我的同行列表
	 */
	public static final int TS_AnyTimeFindDatasByStudentLast=317;
	
	/**
	 * 非预约考试开始
	 */
	public static final int TS_AnyTimeStudentBegin=318;
	
	/**
	 * 非预约考试挂起
	 */
	public static final int TS_AnyTimeStudentSuspend=319;
	
	/**
	 * 非预约考试结束
	 */
	public static final int TS_AnyTimeStudentEnd=320;
	
	/**
	 * 非预约考试，我的成绩
	 */
	public static final int TS_GetAnyTimeMyMark=322;
	/**
	 * 系统消息
	 */
	public static final int TS_GetNotice=321;
	
 
	//———————————投诉END--
	/*----驾圈-----*/
	/**
	 * 查询学员留言列表
	 */
	public static final int TS_CheckDriveCircleComment=315;
	/**
	 * 驾圈发表
	 */
	public static final int TS_DriveCirclePost=312;
	/**
	 * 驾圈评论
	 */
	public static final int TS_DriveCircleComment=311;
	/**
	 * 驾圈列表
	 */
	public static final int TS_DriveCircle=310;
	
	/**
	 * 驾圈点赞
	 */
	public static final int TS_DriveCircleClickLike=313;
	/**
	 * 驾圈取消点赞
	 */
	public static final int TS_DriveCircleCancelClickLike=314;

	/*-----驾圈-end--*/
	
	/**
	 * 获取未读的消息
	 */
	public static final int TS_GetMyMessage=401;
	
	/**
	 * 已读未读消息
	 */
	public static final int TS_ReadMyMessage=402;
	
	/**
	 * 查询未读消息数量，考试通知数量
	 */
	public static final int TS_FindNotReadCount=403;
	/**
	 * 阅读考试通知后，学员状态变已阅读
	 */
	public static final int TS_ReadMyNotice=404;
	/**
	 * 获取科目内容
	 */
	public static final int TS_GetSubjectInfo=405;
	
	/**
	 * 获取已报名的考试信息
	 */
	public static final int TS_GetExamapplyRecord=406;
	
}

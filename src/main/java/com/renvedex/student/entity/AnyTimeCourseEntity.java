/*
 * Carries one anytime-timing record: the student, car, coach and training ground it involves, its
 * start, end and expected end times as strings, status codes, swipe count and the list of students
 * eligible for it. Only getters and setters are defined, so no time or status value is parsed,
 * checked or derived here.
 */
package com.renvedex.student.entity;

import java.util.List;

/**
 * 随时计时列表实体
 */
public class AnyTimeCourseEntity extends BaseEntity {

	private String ApplyId;           		//学员ID
	private String Name;                		//学员姓名
	private String CarId;                      	//车辆ID
	private String CarCode;                    	//车牌号
	private String TrainId;                       	//教练ID
	private String GroundId;                        //训练场ID
	private String GroundName;                      //训练场名称
	private String TrainBeginTime;                  //开始训练时间
	/**
	 * Stored apart from TrainId; the two coach IDs are set independently and nothing here
	 * reconciles them.
	 */
	private String TrainsanytimeTrainerId;          //计时的教练ID
	/**
	 * Primitive int, so an unset duration reads as 0 rather than null; AnyTimeStudentEntity keeps
	 * TotalMinute as a String, so moving a value between the two needs a conversion.
	 */
	private int TotalMinute;                 	//授课时长（以分钟为单位）
	private String TrainEndTime;                    //结束时间
	private String ExpectEndTime;                   //预计结束时间
	private String TrainScopes;                     //学员当前训练项目
	private String TrainSubjects;                 	//学员当前训练科目
	/**
	 * Boxed Integer, unlike the int counters, so an absent value stays null and unboxing it into
	 * an int throws.
	 */
	private Integer EndTimeStatus;             	//是否结束随时计时标识
	/**
	 * Kept independently of EndTimeStatus; no code here derives one from the other, so both must
	 * be set.
	 */
	private String EndTimeStatusCN;
	private Integer TimeKeepStatus;             	//计时状态
	/**
	 * Numeric, while every begin and end time here is a String, so comparing them needs parsing
	 * outside this class.
	 */
	private Integer SysCurrentTimeSec;             	//服务器当前时间

	private String StartTimeLast;
	/**
	 * Defaults to 0 when never set, like TotalMinute.
	 */
	private int MarkCount;       		//总共划卡次数

	private String CreateTime;

	private String EndTimeLast;
	/**
	 * Null until setStudent is called; the getter returns the stored list itself, so changes made
	 * through it affect this entity.
	 */
	private List<AnyTimeStudentEntity> student;    //当前可以使用随时计时的学员列表




	public String getCarId() {
		return CarId;
	}
	public void setCarId(String carId) {
		CarId = carId;
	}
	public String getTrainId() {
		return TrainId;
	}
	public void setTrainId(String trainId) {
		TrainId = trainId;
	}
	public String getTrainScopes() {
		return TrainScopes;
	}
	public void setTrainScopes(String trainScopes) {
		TrainScopes = trainScopes;
	}
	public String getTrainEndTime() {
		return TrainEndTime;
	}
	public void setTrainEndTime(String trainEndTime) {
		TrainEndTime = trainEndTime;
	}
	public String getGroundId() {
		return GroundId;
	}
	public void setGroundId(String groundId) {
		GroundId = groundId;
	}
	public Integer getEndTimeStatus() {
		return EndTimeStatus;
	}
	public void setEndTimeStatus(Integer endTimeStatus) {
		EndTimeStatus = endTimeStatus;
	}
	public String getTrainSubjects() {
		return TrainSubjects;
	}
	public void setTrainSubjects(String trainSubjects) {
		TrainSubjects = trainSubjects;
	}
	public String getApplyId() {
		return ApplyId;
	}
	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}


	public String getGroundName() {
		return GroundName;
	}
	public void setGroundName(String groundName) {
		GroundName = groundName;
	}


	public String getTrainsanytimeTrainerId() {
		return TrainsanytimeTrainerId;
	}
	public void setTrainsanytimeTrainerId(String trainsanytimeTrainerId) {
		TrainsanytimeTrainerId = trainsanytimeTrainerId;
	}
	public String getExpectEndTime() {
		return ExpectEndTime;
	}
	public void setExpectEndTime(String expectEndTime) {
		ExpectEndTime = expectEndTime;
	}



	public List<AnyTimeStudentEntity> getStudent() {
		return student;
	}
	public void setStudent(List<AnyTimeStudentEntity> student) {
		this.student = student;
	}

	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getEndTimeLast() {
		return EndTimeLast;
	}
	public void setEndTimeLast(String endTimeLast) {
		EndTimeLast = endTimeLast;
	}


	/**
	 * Returns the boxed value, which may be null; a caller comparing it to an int constant unboxes
	 * it and must check for null first.
	 */
	public Integer getTimeKeepStatus() {
		return TimeKeepStatus;
	}
	public void setTimeKeepStatus(Integer timeKeepStatus) {
		TimeKeepStatus = timeKeepStatus;
	}
	public String getTrainBeginTime() {
		return TrainBeginTime;
	}
	public void setTrainBeginTime(String trainBeginTime) {
		TrainBeginTime = trainBeginTime;
	}
	public String getCarCode() {
		return CarCode;
	}
	public void setCarCode(String carCode) {
		CarCode = carCode;
	}
	public int getTotalMinute() {
		return TotalMinute;
	}
	public void setTotalMinute(int totalMinute) {
		TotalMinute = totalMinute;
	}
	public String getEndTimeStatusCN() {
		return EndTimeStatusCN;
	}
	public void setEndTimeStatusCN(String endTimeStatusCN) {
		EndTimeStatusCN = endTimeStatusCN;
	}
	public Integer getSysCurrentTimeSec() {
		return SysCurrentTimeSec;
	}
	public void setSysCurrentTimeSec(Integer sysCurrentTimeSec) {
		SysCurrentTimeSec = sysCurrentTimeSec;
	}
	public String getStartTimeLast() {
		return StartTimeLast;
	}
	public void setStartTimeLast(String startTimeLast) {
		StartTimeLast = startTimeLast;
	}
	public int getMarkCount() {
		return MarkCount;
	}
	public void setMarkCount(int markCount) {
		MarkCount = markCount;
	}



}

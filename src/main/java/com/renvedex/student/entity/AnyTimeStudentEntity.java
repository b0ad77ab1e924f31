/*
 * Describes one student entry inside AnyTimeCourseEntity's student list, with every field,
 * including duration and both status flags, held as a String.
 */
package com.renvedex.student.entity;

/**
 * 随时计时列表实体里学员列表
 */
public class AnyTimeStudentEntity extends BaseEntity {

	private String StudentName;                     //学员姓名
	private String TrainBeginTime;                 	//授课开始时间
	/**
	 * A String here, whereas AnyTimeCourseEntity stores TotalMinute as int, so arithmetic needs
	 * parsing first and empty or null text must be handled.
	 */
	private String TotalMinute;                 	//授课时长（以分钟为单位）
	private String ApplyId;                         //学员ID
	/**
	 * Unlike the Integer status in AnyTimeCourseEntity, this status is textual, so it is compared
	 * as a string, not as a number.
	 */
	private String EndTimeStatus;                	//是否结束随时计时标识
	private String TimeKeepStatus;                 	//计时状态
	private String TrainsanytimeTrainerId;          //随时计时教练ID

	public String getTrainsanytimeTrainerId() {
		return TrainsanytimeTrainerId;
	}
	public void setTrainsanytimeTrainerId(String trainsanytimeTrainerId) {
		TrainsanytimeTrainerId = trainsanytimeTrainerId;
	}
	public String getEndTimeStatus() {
		return EndTimeStatus;
	}
	public void setEndTimeStatus(String endTimeStatus) {
		EndTimeStatus = endTimeStatus;
	}
	public String getTimeKeepStatus() {
		return TimeKeepStatus;
	}
	public void setTimeKeepStatus(String timeKeepStatus) {
		TimeKeepStatus = timeKeepStatus;
	}
	public String getStudentName() {
		return StudentName;
	}
	public void setStudentName(String studentName) {
		StudentName = studentName;
	}


	public String getTrainBeginTime() {
		return TrainBeginTime;
	}
	public void setTrainBeginTime(String trainBeginTime) {
		TrainBeginTime = trainBeginTime;
	}
	public String getTotalMinute() {
		return TotalMinute;
	}
	public void setTotalMinute(String totalMinute) {
		TotalMinute = totalMinute;
	}
	public String getApplyId() {
		return ApplyId;
	}
	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}

}

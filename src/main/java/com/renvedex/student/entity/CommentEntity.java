/*
 * Holds one lesson review: reviewer name and card path, review and schedule-item IDs, satisfaction
 * values, score, time and text. It neither extends BaseEntity nor implements Serializable, so it
 * has no inherited Id and cannot be passed where a Serializable is required.
 */
package com.renvedex.student.entity;

/**
 * 课程评论
 *
 */
public class CommentEntity {

	/**
	 * 学员姓名
	 */
	private String Name;
	private String CardPath;
	private Integer TrainsScheduleItemStudentId;
	/**
	 * A String satisfaction kept alongside the Integer Satisfied field; nothing here converts one
	 * into the other.
	 */
	private String TrainSatisfied;
	private String FileId;
	/**
	 * 评论ID
	 */
	private Integer MarkId;
	
	/**
	 * 满意度
	 */
	private Integer Satisfied;
	
	/**
	 * 评论总分
	 */
	private Integer Mark;
	
	/**
	 * 评论时间 
	 */
	private String MarkTime;
	
	/**
	 * 评论内容，不能超过200字符
	 */
	private String Content;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCardPath() {
		return CardPath;
	}
	public void setCardPath(String cardPath) {
		CardPath = cardPath;
	}
	public Integer getMarkId() {
		return MarkId;
	}
	public void setMarkId(Integer markId) {
		MarkId = markId;
	}
	public Integer getSatisfied() {
		return Satisfied;
	}
	public void setSatisfied(Integer satisfied) {
		Satisfied = satisfied;
	}
	public Integer getMark() {
		return Mark;
	}
	public void setMark(Integer mark) {
		Mark = mark;
	}
	public String getMarkTime() {
		return MarkTime;
	}
	public void setMarkTime(String markTime) {
		MarkTime = markTime;
	}
	public String getContent() {
		return Content;
	}
	/**
	 * Stores the text as given; the 200-character limit in the field's comment is not enforced by
	 * this setter.
	 */
	public void setContent(String content) {
		Content = content;
	}
	public Integer getTrainsScheduleItemStudentId() {
		return TrainsScheduleItemStudentId;
	}
	public void setTrainsScheduleItemStudentId(Integer trainsScheduleItemStudentId) {
		TrainsScheduleItemStudentId = trainsScheduleItemStudentId;
	}
	public String getFileId() {
		return FileId;
	}
	public void setFileId(String fileId) {
		FileId = fileId;
	}
	public String getTrainSatisfied() {
		return TrainSatisfied;
	}
	public void setTrainSatisfied(String trainSatisfied) {
		TrainSatisfied = trainSatisfied;
	}
	
}

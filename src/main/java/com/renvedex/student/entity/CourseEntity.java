/*
 * Groups the subscribed course entries for one training date, keeping the date as an unparsed
 * String and the list null until setData is called.
 */
package com.renvedex.student.entity;

import java.util.List;

/**
 * 课程实体
 */
public class CourseEntity extends BaseEntity {

	/**
	 * 训练时间
	 */
	private String TrainDate;
	
	/**
	 * 课程条录
	 */
	private List<SubscribeCourseEntity> data;

	public String getTrainDate() {
		return TrainDate;
	}

	public void setTrainDate(String trainDate) {
		TrainDate = trainDate;
	}

	public List<SubscribeCourseEntity> getData() {
		return data;
	}

	public void setData(List<SubscribeCourseEntity> data) {
		this.data = data;
	}

	
}

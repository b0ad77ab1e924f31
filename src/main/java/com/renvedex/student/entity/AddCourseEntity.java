/*
 * Groups a named schedule with its list of sub-course entries and a checked flag that starts false
 * and is flipped by toggle.
 */
package com.renvedex.student.entity;

import java.util.List;

/**
 * 添加课程实体
 */
public class AddCourseEntity extends BaseEntity {

	/**
	 * 课程名称
	 */
	private String ScheduleName;

	/**
	 * 课程条录
	 */
	private List<SubAddCourseEntity> data;

	private boolean isChecked = false;


	public String getScheduleName() {
		return ScheduleName;
	}

	public void setScheduleName(String scheduleName) {
		ScheduleName = scheduleName;
	}

	public List<SubAddCourseEntity> getData() {
		return data;
	}

	public void setData(List<SubAddCourseEntity> data) {
		this.data = data;
	}

	/**
	 * Delegates to data.get, so it throws if data is still null or index is out of range.
	 */
	public SubAddCourseEntity getChildItem(int index) {
		return data.get(index);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void toggle(){
		isChecked = !isChecked;
	}
}

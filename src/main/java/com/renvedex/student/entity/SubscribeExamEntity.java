/*
 * One exam booking; every value, including both dates and the weekday, is a plain string as
 * received, with getters only.
 */
package com.renvedex.student.entity;

/**
 * 考试预约实体
 */
public class SubscribeExamEntity extends BaseEntity {

	private String Name; //姓名
	private String Date; //预约日期
	private String IdCard; //身份证号
	private String Date2; //考试日期
	private String Week; //星期
	private String Subject; //考试科目

	public String getName() {
		return Name;
	}

	public String getDate() {
		return Date;
	}

	public String getIdCard() {
		return IdCard;
	}

	public String getDate2() {
		return Date2;
	}

	public String getWeek() {
		return Week;
	}

	public String getSubject() {
		return Subject;
	}
}

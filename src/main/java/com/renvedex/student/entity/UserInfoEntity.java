/*
 * Student profile as received, with every value stored as a String, even counts and minutes.
 */
package com.renvedex.student.entity;

/**
 * Class Name: UserInfoEntity
 * 学员信息（登录、个人信息、报名批次）
 *
 * @PackAge: com.renvedex.student.entity
 */
public class UserInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** 手机号 */
	private String Mobile;
	/** 姓名 */
	private String Name;
	/** 性别 */
	private String Sex;
	/** 出生日期 */
	private String Birthday;
	/** 身份证号 */
	private String CardNo;
	/** 头像路径 */
	private String CardPath;
	/** 报名编号 */
	private String ApplyId;
	/** 昵称 */
	private String NickName;
	/** 是否按课时收费 */
	private String IsClassHourCosts;
	/** 可取消约课的提前天数 */
	private String CancelScheduleDayNum;
	/** 总约课次数 */
	private String TotalScheduleCount;
	/** 总学时（分钟） */
	private String TotalScheduleMinute;

	public String getMobile() {
		return Mobile;
	}

	public String getName() {
		return Name;
	}

	public String getSex() {
		return Sex;
	}

	/**
	 * Sex is the only field with a setter, so it alone can be changed after loading.
	 */
	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getCardNo() {
		return CardNo;
	}

	public String getCardPath() {
		return CardPath;
	}

	public String getApplyId() {
		return ApplyId;
	}

	public String getNickName() {
		return NickName;
	}

	public String getIsClassHourCosts() {
		return IsClassHourCosts;
	}

	/**
	 * Numeric values such as this day count, the schedule count and the minute total arrive as
	 * Strings and must be parsed; for example, "120" minutes is two hours.
	 */
	public String getCancelScheduleDayNum() {
		return CancelScheduleDayNum;
	}

	public String getTotalScheduleCount() {
		return TotalScheduleCount;
	}

	public String getTotalScheduleMinute() {
		return TotalScheduleMinute;
	}
}

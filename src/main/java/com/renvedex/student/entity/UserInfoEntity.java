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

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardPath() {
		return CardPath;
	}

	public void setCardPath(String cardPath) {
		CardPath = cardPath;
	}

	public String getApplyId() {
		return ApplyId;
	}

	public void setApplyId(String applyId) {
		ApplyId = applyId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getIsClassHourCosts() {
		return IsClassHourCosts;
	}

	public void setIsClassHourCosts(String isClassHourCosts) {
		IsClassHourCosts = isClassHourCosts;
	}

	public String getCancelScheduleDayNum() {
		return CancelScheduleDayNum;
	}

	public void setCancelScheduleDayNum(String cancelScheduleDayNum) {
		CancelScheduleDayNum = cancelScheduleDayNum;
	}

	public String getTotalScheduleCount() {
		return TotalScheduleCount;
	}

	public void setTotalScheduleCount(String totalScheduleCount) {
		TotalScheduleCount = totalScheduleCount;
	}

	public String getTotalScheduleMinute() {
		return TotalScheduleMinute;
	}

	public void setTotalScheduleMinute(String totalScheduleMinute) {
		TotalScheduleMinute = totalScheduleMinute;
	}
}

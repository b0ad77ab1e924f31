/*
 * Holds a coach's school, employment, rating, identity, contact and avatar fields with plain
 * accessors and no derived values.
 */
package com.renvedex.student.entity;

/**
 * 教练信息实体
 */
public class CoachEntity extends BaseEntity {

    /**
     * These ImgSrc accessors sit above the field declarations; Java resolves the field regardless
     * of declaration order.
     */
    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    /**
	 * 教练所属驾校名称
	 */
	private String TenantName;
	
	/**
	 * 从业时间
	 */
	private String EmpDate;
	
	/**
	 * 口碑评分
	 */
	private int Mark;

	/**
	 * 教练所从业的驾校ID
	 */
	private String TenantId;
	
	/**
	 * 教练ID
	 */
	private Integer TrainId;
	
	/**
	 * 教练姓名
	 */
	private String Name;
	
	/**
	 * 教练性别
	 */
	private String Sex;
	
	/**
	 * 教练身份证
	 */
	private String CardNo;
	
	/**
	 * 教练持教练证号码
	 */
	private String CarNo;
	
	/**
	 * 教练移动电话
	 */
	private String Mobile;
	
	/**
	 * 当前从业状况
	 */
	private String WorkedDates;
	
	private String ImgSrc; //头像

	public String getTenantName() {
		return TenantName;
	}

	public void setTenantName(String tenantName) {
		TenantName = tenantName;
	}

	public String getEmpDate() {
		return EmpDate;
	}

	public void setEmpDate(String empDate) {
		EmpDate = empDate;
	}

	public String getTenantId() {
		return TenantId;
	}

	public void setTenantId(String tenantId) {
		TenantId = tenantId;
	}

	/**
	 * Returns a boxed Integer that may be null, while Mark is a primitive int that defaults to 0.
	 */
	public Integer getTrainId() {
		return TrainId;
	}

	public void setTrainId(Integer trainId) {
		TrainId = trainId;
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

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	/**
	 * CarNo is the coach-certificate number and CardNo the ID card; the names differ by one
	 * letter, so check which accessor is meant.
	 */
	public String getCarNo() {
		return CarNo;
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public int getMark() {
		return Mark;
	}

	public void setMark(int mark) {
		Mark = mark;
	}

	/**
	 * WorkedDates is text distinct from EmpDate; nothing keeps the two consistent.
	 */
	public String getWorkedDates() {
		return WorkedDates;
	}

	public void setWorkedDates(String workedDates) {
		WorkedDates = workedDates;
	}

	
	
}

package com.renvedex.student.entity;

/**
 * Class Name: AppointSubjectEntity
 * 可预约考试的培训项目（科目）
 *
 * @PackAge: com.renvedex.student.entity
 */
public class AppointSubjectEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** 科目编号 */
	private Integer TypeId;
	/** 科目名称 */
	private String TypeName;

	public Integer getTypeId() {
		return TypeId;
	}

	public String getTypeName() {
		return TypeName;
	}
}

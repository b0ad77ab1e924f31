package com.renvedex.student.entity;

/**
 * Class Name: FindExamPlacesEntity
 * 考试地点
 *
 * @PackAge: com.renvedex.student.entity
 */
public class FindExamPlacesEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** 地点名称 */
	private String PlaceName;

	public String getPlaceName() {
		return PlaceName;
	}
}

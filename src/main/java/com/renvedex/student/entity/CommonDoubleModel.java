package com.renvedex.student.entity;

/**
 * Class Name: CommonDoubleModel
 * 两级选择列表的一项
 *
 * @PackAge: com.renvedex.student.entity
 */
public class CommonDoubleModel extends BaseEntity {

	private static final long serialVersionUID = 1L;
}

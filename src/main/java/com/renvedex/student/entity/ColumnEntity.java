/*
 * One news column; it is Serializable because NewsActivity passes it to each NewsFragment through
 * a Bundle.
 */
package com.renvedex.student.entity;

import java.io.Serializable;

/**
 * 资讯栏目 实体
 */
public class ColumnEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer CATEGORY_ID; //栏目ID，取资讯时回传
	private String CATEGORY_NAME; //栏目名称

	public Integer getCATEGORY_ID() {
		return CATEGORY_ID;
	}

	public String getCATEGORY_NAME() {
		return CATEGORY_NAME;
	}
}

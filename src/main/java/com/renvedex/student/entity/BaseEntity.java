/*
 * Gives each extending entity a nullable Integer Id and the Serializable marker.
 */
package com.renvedex.student.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {

	public BaseEntity() {
	}
	
	/**
	 * 主键 ID
	 */
	protected Integer Id;
	
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}
}

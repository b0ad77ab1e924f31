package com.renvedex.student.entity;

/**
 * Class Name: OneResultEntity
 * 返回一个对象的应答
 *
 * @PackAge: com.renvedex.student.entity
 */
public class OneResultEntity extends ResultEntity {

	private Object entity;

	public Object getEntity() {
		return entity;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}
}

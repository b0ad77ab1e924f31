package com.renvedex.student.entity;

/**
 * Class Name: OneResultEntity
 * 返回一个对象的应答
 *
 * @PackAge: com.renvedex.student.entity
 */
public class OneResultEntity<T> extends ResultEntity {

	private T entity;

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}
}

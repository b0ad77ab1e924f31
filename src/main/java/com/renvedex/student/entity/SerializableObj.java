/*
 * Wraps a String-keyed map of arbitrary values in a Serializable holder. It also exposes one
 * static FragmentEntity list that is shared across the whole class.
 */
package com.renvedex.student.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 序列化对象
 */
public class SerializableObj implements Serializable
{
    private static final long serialVersionUID = -4938616006356893002L;
    private Map<String, Object> objItem;
    /**
     * Because it is static, this list is shared by all instances and is not written by Java
     * serialization; only objItem is written.
     */
    private static List<FragmentEntity> list=new ArrayList<FragmentEntity>();
	public Map<String, Object> getObjItem() {
		return objItem;
	}
	public void setObjItem(Map<String, Object> objItem) {
		this.objItem = objItem;
	}
	public static List<FragmentEntity> getList() {
		return list;
	}
	public static void setList(List<FragmentEntity> list) {
		SerializableObj.list = list;
	}
	
}

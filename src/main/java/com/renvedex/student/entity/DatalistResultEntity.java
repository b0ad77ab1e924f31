/*
 * Paged list reply: the result status comes from ResultEntity, plus the page index, the page total
 * and the rows.
 */
package com.renvedex.student.entity;

import java.util.ArrayList;

/**
 * Class Name: DatalistResultEntity
 * 返回列表的应答，带分页信息
 *
 * @PackAge: com.renvedex.student.entity
 */
public class DatalistResultEntity<T> extends ResultEntity {

	private Integer pageIndex;
	private Integer pageSum;
	/**
	 * Starts as an empty list, so callers get no null unless setDataList passes one in.
	 */
	private ArrayList<T> dataList = new ArrayList<T>();

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSum() {
		return pageSum;
	}

	public void setPageSum(Integer pageSum) {
		this.pageSum = pageSum;
	}

	public ArrayList<T> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<T> dataList) {
		this.dataList = dataList;
	}
}

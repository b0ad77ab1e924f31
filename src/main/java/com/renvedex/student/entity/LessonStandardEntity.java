/*
 * Holds one lesson evaluation item: its name, display order, memo, category and a score.
 */
package com.renvedex.student.entity;

/**
 * 课程评价项实体
 */
public class LessonStandardEntity extends BaseEntity {

	private String DefineName; //课目名称
	private Integer Sort; //显示顺序,从小到大排序
	private String Memo; //备注
	/**
	 * Primitive int, so an unrated item reads 0, while Sort and TypeId are boxed and may be null.
	 */
	private int rating;//分值
	private Integer TypeId; //评价信息分类
	private String TypeName; //评价信息分类中文

	public Integer getTypeId() {
		return TypeId;
	}
	public void setTypeId(Integer typeId) {
		TypeId = typeId;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getDefineName() {
		return DefineName;
	}
	public void setDefineName(String defineName) {
		DefineName = defineName;
	}
	/**
	 * Returns a possibly null Integer; sorting by it needs a rule for null before unboxing.
	 */
	public Integer getSort() {
		return Sort;
	}
	public void setSort(Integer sort) {
		Sort = sort;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}

	
}

/*
 * One row of a selectable list, carrying the text shown and whether the row is ticked; check
 * defaults to false.
 */
package com.renvedex.student.entity;

/**
 * Class Name: CommonModel
 * 通用选择列表的一项：编号、显示名称、是否选中
 *
 * @PackAge: com.renvedex.student.entity
 */
public class CommonModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String displayName;
	private boolean check;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}

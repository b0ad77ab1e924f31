/*
 * One exam question as received, plus a local checked flag that only this app sets.
 */
package com.renvedex.student.entity;

/**
 * 考题：题目、选项1-4（判断题3、4为空）、答案编号（1-4单选，7-17多选）、解析、图片或视频地址
 */
public class QuestionEntity extends BaseEntity {

	private String question;

	/**
	 * Kept as a String, so numeric codes such as 1-4 or 7-17 must be parsed before they are
	 * compared.
	 */
	private String answer;

	private String item1;

	private String item2;

	private String item3;

	private String item4;

	private String explains;

	/** 相对 PhotoUri 的地址，".swf" 为视频 */
	private String url;

	/** 本机记录：是否已作答 */
	private boolean checked;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getItem1() {
		return item1;
	}

	public String getItem2() {
		return item2;
	}

	public String getItem3() {
		return item3;
	}

	public String getItem4() {
		return item4;
	}

	public String getExplains() {
		return explains;
	}

	public String getUrl() {
		return url;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * The only mutable field; it marks the question as answered on this device.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

/*
 * One exam notice with title, content and publish time, all kept as strings; add_time is returned
 * unparsed.
 */
package com.renvedex.student.entity;

import java.io.Serializable;

/**
 * Class Name: NoticeEntity
 * 考试通知：标题、内容、发布时间
 *
 * @PackAge: com.renvedex.student.entity
 */
public class NoticeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 发布时间 */
	private String add_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}
}

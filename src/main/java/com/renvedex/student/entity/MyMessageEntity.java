/*
 * One message with its read state; the unread counts are filled only by the unread-count query.
 */
package com.renvedex.student.entity;

/**
 * Class Name: MyMessageEntity
 * 我的消息：标题、内容、时间、是否已读；查询未读数量时带回未读消息数与未读考试通知数
 *
 * @PackAge: com.renvedex.student.entity
 */
public class MyMessageEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String Title;
	/** 内容 */
	private String Content;
	/** 发送时间 */
	private String CreateTime;
	/** 是否已读：0 未读，1 已读 */
	private String IsRead;
	/** 未读消息数量 */
	private Integer NotReadMessageCount;
	/** 未读考试通知数量 */
	private Integer NotReadNoticeCount;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * This is a String, so compare it with "0" or "1" using equals rather than as a number.
	 */
	public String getIsRead() {
		return IsRead;
	}

	/**
	 * Integer, so a reply without the counts leaves null here.
	 */
	public Integer getNotReadMessageCount() {
		return NotReadMessageCount;
	}

	public Integer getNotReadNoticeCount() {
		return NotReadNoticeCount;
	}
}

/*
 * Holds one circle post as received; it is read-only except for its comment list.
 */
package com.renvedex.student.entity;

import java.util.List;

/**
 * Class Name: CheckDriveCircleEntity
 * 驾考圈的一条帖子：发帖人、内容、评论数、赞数、本人是否已赞、首页评论和图片
 *
 * @PackAge: com.renvedex.student.entity
 */
public class CheckDriveCircleEntity {

	/** 帖子编号 */
	private int CircleId;
	/** 发帖人姓名 */
	private String Name;
	/** 发帖人头像路径 */
	private String CardPath;
	/** 发帖时间 */
	private String CreateTime;
	/** 内容 */
	private String Content;
	/** 评论总数 */
	private Integer CommentCount;
	/** 赞总数 */
	private Integer LikeCount;
	/** 当前学员对本帖的赞数，大于 0 为已赞 */
	private int MyLikeCount;
	/** 评论（首页） */
	private List<DriveCircleCommentEntity> Comment;
	/** 图片 */
	private List<PictureEntity> Picture;

	public int getCircleId() {
		return CircleId;
	}

	public String getName() {
		return Name;
	}

	public String getCardPath() {
		return CardPath;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getContent() {
		return Content;
	}

	/**
	 * CircleId and MyLikeCount are int and default to 0. CommentCount and LikeCount are Integer
	 * and may be null, so unboxing them without a check can throw NullPointerException.
	 */
	public Integer getCommentCount() {
		return CommentCount;
	}

	public Integer getLikeCount() {
		return LikeCount;
	}

	public int getMyLikeCount() {
		return MyLikeCount;
	}

	public List<DriveCircleCommentEntity> getComment() {
		return Comment;
	}

	/**
	 * This is the only setter, so the comment list can be swapped after the post is built; all
	 * other values stay as received.
	 */
	public void setComment(List<DriveCircleCommentEntity> comment) {
		Comment = comment;
	}

	public List<PictureEntity> getPicture() {
		return Picture;
	}
}

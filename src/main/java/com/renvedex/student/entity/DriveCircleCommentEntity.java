package com.renvedex.student.entity;

/**
 * Class Name: DriveCircleCommentEntity
 * 驾考圈帖子下的一条评论
 *
 * @PackAge: com.renvedex.student.entity
 */
public class DriveCircleCommentEntity {

	/** 评论人姓名 */
	private String Name;
	/** 评论内容 */
	private String Comment;

	public String getName() {
		return Name;
	}

	public String getComment() {
		return Comment;
	}
}

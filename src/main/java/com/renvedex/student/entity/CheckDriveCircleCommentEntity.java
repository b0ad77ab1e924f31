package com.renvedex.student.entity;

/**
 * Class Name: CheckDriveCircleCommentEntity
 * 查看驾考圈帖子的全部评论时的一条评论
 *
 * @PackAge: com.renvedex.student.entity
 */
public class CheckDriveCircleCommentEntity {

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

/*
 * One news picture, kept Serializable so it can travel in Intents or Bundles.
 */
package com.renvedex.student.entity;

import java.io.Serializable;

/**
 * 资讯图片 实体
 */
public class NewsPictureEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pic_url; //图片地址（接在 PhotoUri 之后）

	public String getPic_url() {
		return pic_url;
	}
}

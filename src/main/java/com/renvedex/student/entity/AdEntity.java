/*
 * Holds one advertisement slot's ordering, image reference, visibility flag and page URL as plain
 * fields, with no logic beyond getters and setters.
 */
package com.renvedex.student.entity;

/**
 * 广告位 实体
 */
public class AdEntity extends BaseEntity {

	/**
	 * Pinned serialization version for the Serializable contract inherited from BaseEntity.
	 */
	private static final long serialVersionUID = 1L;

	private int index; //排序 ID
	private int news_pictures_id; //广告图片ID
	private String PicUrl; //广告图片URL
	private int is_show;
	private String HtmlUrl; //广告页面URL

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getNews_pictures_id() {
		return news_pictures_id;
	}
	public void setNews_pictures_id(int news_pictures_id) {
		this.news_pictures_id = news_pictures_id;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public int getIs_show() {
		return is_show;
	}
	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}
	public String getHtmlUrl() {
		return HtmlUrl;
	}
	public void setHtmlUrl(String htmlUrl) {
		HtmlUrl = htmlUrl;
	}

}

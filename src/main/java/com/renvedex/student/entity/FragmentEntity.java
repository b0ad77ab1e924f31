package com.renvedex.student.entity;

import java.util.ArrayList;

/**
 * 资讯栏目页缓存：每个栏目一个，保存该栏目已加载的资讯列表
 */
public class FragmentEntity {

	/**
	 * Null until setNews is called; NewsActivity creates these with no list.
	 */
	private ArrayList<NewsEntity> news;

	public ArrayList<NewsEntity> getNews() {
		return news;
	}

	public void setNews(ArrayList<NewsEntity> news) {
		this.news = news;
	}
}

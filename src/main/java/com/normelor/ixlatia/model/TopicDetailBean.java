/*
 * Holds a topic's picture URL and its article list.
 */
package com.normelor.ixlatia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's picture and its articles. The list is an ArrayList, because SubjectDetailActivity casts
 * it to one to put it in an Intent; it starts empty so a failed parse still gives a list.
 */
public class TopicDetailBean {

	private String picUrl;
	private List<ArticleBean> articleBeanList = new ArrayList<ArticleBean>();

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public List<ArticleBean> getArticleBeanList() {
		return articleBeanList;
	}

	/**
	 * Passing anything but an ArrayList here breaks the cast the class comment names. Passing null
	 * also loses the empty-list start.
	 */
	public void setArticleBeanList(List<ArticleBean> articleBeanList) {
		this.articleBeanList = articleBeanList;
	}
}

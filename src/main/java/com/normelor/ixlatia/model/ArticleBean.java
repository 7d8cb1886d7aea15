/*
 * Plain data holder for one article, passed whole between screens, with no logic beyond its
 * getters and setters.
 */
package com.normelor.ixlatia.model;

import java.io.Serializable;

/**
 * One article as the server sends it. Serializable, because a topic's article list travels in an
 * Intent to SubjectBooksDetailActivity.
 */
public class ArticleBean implements Serializable {

	/**
	 * Every field must stay serializable, as Integer, String and boolean are, or putting the list
	 * into an Intent fails.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Id and the counters are boxed Integers, so each is null until set, and unboxing a null one
	 * as an int throws.
	 */
	private Integer Id;
	private String Title;
	/**
	 * 摘要
	 */
	private String Content;
	private String PicUrl;
	/**
	 * 文章页面的URL
	 */
	private String WapUrl;
	/**
	 * 是否已收藏：1 是，0 否
	 */
	private Integer HasFavorite;
	/**
	 * 点赞数
	 */
	private Integer Up;
	/**
	 * 阅读数
	 */
	private Integer View;
	/**
	 * 文章页面是否已经加载过
	 */
	private boolean hasLoaded;

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getWapUrl() {
		return WapUrl;
	}

	public void setWapUrl(String wapUrl) {
		WapUrl = wapUrl;
	}

	/**
	 * Returns the 1/0 flag as stored, or null if it was never set.
	 */
	public Integer getHasFavorite() {
		return HasFavorite;
	}

	public void setHasFavorite(Integer hasFavorite) {
		HasFavorite = hasFavorite;
	}

	public Integer getUp() {
		return Up;
	}

	public void setUp(Integer up) {
		Up = up;
	}

	public Integer getView() {
		return View;
	}

	public void setView(Integer view) {
		View = view;
	}

	/**
	 * Being a primitive, it starts false, so a newly built bean counts as not loaded.
	 */
	public boolean isHasLoaded() {
		return hasLoaded;
	}

	public void setHasLoaded(boolean hasLoaded) {
		this.hasLoaded = hasLoaded;
	}
}

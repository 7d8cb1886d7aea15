/*
 * Holds a home-page column's id, name and article list. The list is null until setArticleList is
 * called, so readers must check it or set it first.
 */
package com.normelor.ixlatia.model;

import java.util.List;

/**
 * One column of the home page, with its first articles.
 */
public class ColumnsBean {

	private Integer Id;
	private String Name;
	private List<ArticleBean> articleList;

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<ArticleBean> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<ArticleBean> articleList) {
		this.articleList = articleList;
	}
}

/*
 * Pairs an article with its neighbours' ids. Both ids start at 0, so a bean whose neighbours are
 * never set reports none on either side.
 */
package com.normelor.ixlatia.model;

/**
 * An article with the ids of the articles before and after it in its column; 0 means none.
 */
public class PageArticleBean {

	private ArticleBean articleBean;
	/**
	 * 上一篇文章id
	 */
	private Integer lastArticleId = 0;
	/**
	 * 下一篇文章id
	 */
	private Integer nextArticleId = 0;

	public ArticleBean getArticleBean() {
		return articleBean;
	}

	public void setArticleBean(ArticleBean articleBean) {
		this.articleBean = articleBean;
	}

	public Integer getLastArticleId() {
		return lastArticleId;
	}

	/**
	 * Accepts null, which replaces the 0 default, so a check against 0 would no longer read it as
	 * none.
	 */
	public void setLastArticleId(Integer lastArticleId) {
		this.lastArticleId = lastArticleId;
	}

	public Integer getNextArticleId() {
		return nextArticleId;
	}

	public void setNextArticleId(Integer nextArticleId) {
		this.nextArticleId = nextArticleId;
	}
}

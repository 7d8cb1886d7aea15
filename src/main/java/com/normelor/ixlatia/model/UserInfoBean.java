/*
 * Holds the logged-in user's account, avatar URL, nickname, token and favourite list behind plain
 * accessors.
 */
package com.normelor.ixlatia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user. articleBeans holds the user's favourite articles; StaticVariable adds to and
 * removes from it, so it starts as an empty list.
 */
public class UserInfoBean {

	private String account;
	/**
	 * 头像的URL
	 */
	private String logo;
	private String nickName;
	private String tokenValue;
	/**
	 * 收藏的文章
	 */
	private List<ArticleBean> articleBeans = new ArrayList<ArticleBean>();

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTokenValue() {
		return tokenValue;
	}

	public void setTokenValue(String tokenValue) {
		this.tokenValue = tokenValue;
	}

	/**
	 * Returns the live list, not a copy, so adds and removes by callers change this bean directly.
	 */
	public List<ArticleBean> getArticleBeans() {
		return articleBeans;
	}

	/**
	 * Setting null here removes the empty-list start the class comment relies on.
	 */
	public void setArticleBeans(List<ArticleBean> articleBeans) {
		this.articleBeans = articleBeans;
	}
}

/*
 * Plain holder for one topic's id, picture URL, summary, title and issue label, filled through its
 * setters.
 */
package com.normelor.ixlatia.model;

/**
 * One topic of the topic list.
 */
public class TopicBean {

	private Integer Id;
	private String PicUrl;
	private String Summary;
	private String Title;
	/**
	 * 期数
	 */
	private String Version;

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * The issue label is a String, so it is kept exactly as given rather than parsed as a number.
	 */
	public void setVersion(String version) {
		Version = version;
	}
}

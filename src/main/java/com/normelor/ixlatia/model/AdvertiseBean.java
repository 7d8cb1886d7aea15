/*
 * Plain data holder for one advertisement: a jump URL, a picture URL and an Integer id, each read
 * and written through its own getter and setter, with no checks on the values.
 */
package com.normelor.ixlatia.model;

public class AdvertiseBean {
	
	/**
	 * 跳转的URL
	 */
	private String JumpUrl;
	
	/**
	 * 图片的URL
	 */
	private String PicUrl;
	
	/**
	 * id
	 */
	private Integer Id;

	public String getJumpUrl() {
		return JumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		JumpUrl = jumpUrl;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}
}

/*
 * Plain data holder for a cached JSON list entry, pairing a long time value with a string
 * reference; the getters and setters store values as given and link nothing.
 */
package com.normelor.ixlatia.model;

public class CacheJsonListBean {

	/**
	 * 时间戳
	 */
	private long theLastTime;
	/**
	 * 缓存文件的流水号
	 */
	private String jsonListSoftRf;

	public long getTheLastTime() {
		return theLastTime;
	}

	public void setTheLastTime(long theLastTime) {
		this.theLastTime = theLastTime;
	}

	public String getJsonListSoftRf() {
		return jsonListSoftRf;
	}

	public void setJsonListSoftRf(String jsonListSoftRf) {
		this.jsonListSoftRf = jsonListSoftRf;
	}
}

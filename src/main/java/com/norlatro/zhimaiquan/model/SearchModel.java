/*
 * Serializable holder of one search hit: a bizType and a key, a title, and the title's titlePy and
 * titlePyAbbr forms, all strings with no checks or conversion.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SearchModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a plain string and stays null until a setter or deserializer fills it.
	 */
	private String bizType;
	private String key;
	private String title;
	private String titlePy;
	private String titlePyAbbr;

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitlePy() {
		return titlePy;
	}

	public void setTitlePy(String titlePy) {
		this.titlePy = titlePy;
	}

	public String getTitlePyAbbr() {
		return titlePyAbbr;
	}

	public void setTitlePyAbbr(String titlePyAbbr) {
		this.titlePyAbbr = titlePyAbbr;
	}
}

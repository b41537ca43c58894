/*
 * Serializable record of a title, a URL, a status and a status description, all stored as strings.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class QBTaskModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The status is a string, not a number, so comparisons must use equals; statusDes is a
	 * separate text that is set independently.
	 */
	private String status;
	private String statusDes;
	private String title;
	private String url;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDes() {
		return statusDes;
	}

	public void setStatusDes(String statusDes) {
		this.statusDes = statusDes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

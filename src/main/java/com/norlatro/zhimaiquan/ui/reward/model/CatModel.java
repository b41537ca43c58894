/*
 * Serializable bean with a numeric id and a url string, stored and returned unchanged.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import java.io.Serializable;

public class CatModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String url;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

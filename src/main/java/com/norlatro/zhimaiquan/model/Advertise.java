/*
 * An advertisement entry with an id, an image URL, a link URL and an int type, held as bean
 * properties with no validation.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class Advertise implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String imgUrl;
	private String linkUrl;
	/**
	 * The numbers type may take are not defined here; their meaning is left to callers.
	 */
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

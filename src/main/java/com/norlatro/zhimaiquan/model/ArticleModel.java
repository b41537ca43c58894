/*
 * An article entry with an image URL, a read count, a title and a link URL, held as plain bean
 * properties.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ArticleModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imgUrl;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int readNum;
	private String title;
	private String url;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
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

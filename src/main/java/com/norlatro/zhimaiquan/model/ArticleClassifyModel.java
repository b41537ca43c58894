/*
 * An article category: an int catId and its display name catName, with plain accessors.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ArticleClassifyModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int catId;
	private String catName;

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}
}

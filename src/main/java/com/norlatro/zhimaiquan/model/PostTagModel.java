/*
 * Serializable holder for a single tag name string, with the same structure as PostBrightModel.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class PostTagModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tagName;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}

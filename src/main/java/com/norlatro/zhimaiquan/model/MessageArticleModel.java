/*
 * Serializable holder for a single content string, which reads back as null until it is set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MessageArticleModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

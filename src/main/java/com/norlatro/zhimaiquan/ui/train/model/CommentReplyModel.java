/*
 * Serializable bean pairing a content string with a name; each accessor only stores or returns its
 * field, with no checks or copying.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class CommentReplyModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String name;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * The detail part of a ZMQMessage: a text content and a numeric key, plain bean properties with no
 * checks.
 */
package com.norlatro.zhimaiquan.message.model;

import java.io.Serializable;

public class ZMQMessageDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private long key;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}
}

/*
 * Serializable holder for a message id and an untyped content object, with plain accessors.
 */
package com.norlatro.zhimaiquan.message.model;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Declared as Object, so readers must cast it to the type that was stored.
	 */
	private Object content;
	private long msgId;

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
}

/*
 * Serializable message payload holding four strings, messageId, messageUrl, objId and type, with
 * type kept as text rather than a number; each is stored and returned unchanged and is null until
 * set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class UMessageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String messageUrl;
	private String objId;
	private String type;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

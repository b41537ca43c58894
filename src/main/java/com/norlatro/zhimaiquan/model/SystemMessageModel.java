/*
 * Serializable system message: a title, a summary and full content, a msgId string, a long key,
 * and int status and type codes, each stored and returned unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SystemMessageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * key is a long and msgId a String; they are separate values and nothing here links them.
	 */
	private long key;
	private String msgId;
	/**
	 * status and type are bare int codes that read as 0 when unset.
	 */
	private int status;
	private String summary;
	private String title;
	private int type;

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

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

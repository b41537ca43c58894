/*
 * Serializable message record with id, type and status numbers, a title and summary, and a nested
 * ZMQMessageDetail carrying the full content.
 */
package com.norlatro.zhimaiquan.message.model;

import java.io.Serializable;

public class ZMQMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; it is serialized along with this object, so ZMQMessageDetail must stay
	 * Serializable.
	 */
	private ZMQMessageDetail detail;
	/**
	 * Status and type are ints whose values are not defined in this class.
	 */
	private int status;
	private String summary;
	private String title;
	private int type;
	private long id;

	public ZMQMessageDetail getDetail() {
		return detail;
	}

	public void setDetail(ZMQMessageDetail detail) {
		this.detail = detail;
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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}

/*
 * Serializable tag entry pairing a tagName with an int num and an int status, both of which read
 * as 0 until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class TagStatusModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int num;
	private int status;
	private String tagName;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}

/*
 * Serializable pair of an int conId, 0 until set, and a conName string, passed around together as
 * one filter option.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SecondFriendFilterModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int conId;
	private String conName;

	public int getConId() {
		return conId;
	}

	public void setConId(int conId) {
		this.conId = conId;
	}

	public String getConName() {
		return conName;
	}

	public void setConName(String conName) {
		this.conName = conName;
	}
}

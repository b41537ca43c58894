/*
 * Serializable entry with a name, an int count, an int type, a string userId and an isFirst flag,
 * defaulting to null, 0 or false.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ContactsItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;
	private String name;
	private int type;
	private String userId;
	private boolean isFirst;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The flag is read with isFirst() and written with setIsFirst(boolean), and it is false until
	 * set.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
}

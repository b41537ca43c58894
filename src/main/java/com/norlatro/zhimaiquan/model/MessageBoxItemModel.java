/*
 * Serializable message box row with content and title strings, an int resource id and an unread
 * count. Each field is stored and returned exactly as given.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MessageBoxItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Stored as given and 0 when never set.
	 */
	private int resId;
	private String title;
	/**
	 * No range check here, so a negative count is kept unchanged.
	 */
	private int unreadNum;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
}

/*
 * Serializable message box list entry with content, title and icon URL strings plus an int unread
 * count. All of them are plain fields with no validation.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MessageBoxListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Kept as a raw string; nothing here parses it or checks that it is a URL.
	 */
	private String iconUrl;
	private String title;
	/**
	 * Reads 0 when never set; negative values are stored unchanged.
	 */
	private int unreadCount;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}

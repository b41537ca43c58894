/*
 * Serializable holder for two int counters, allCommentsCount and unreadCount; both start at 0, and
 * the setters accept any int, including negatives or an unread count above the total.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CompanyCommentCountModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int allCommentsCount;
	private int unreadCount;

	public int getAllCommentsCount() {
		return allCommentsCount;
	}

	public void setAllCommentsCount(int allCommentsCount) {
		this.allCommentsCount = allCommentsCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}

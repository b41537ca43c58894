/*
 * Serializable page of subscription results: an isSubscribe flag kept as an int, a list of
 * RewardModel entries, a total count and an unread count.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SubscribeListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int isSubscribe;
	/**
	 * The element type is named in full from the ui.reward.model package; the list is stored as
	 * given and is null until set.
	 */
	private List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> subscribeList;
	private int totalCounts;
	private int unreadCount;

	public int getIsSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(int isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> getSubscribeList() {
		return subscribeList;
	}

	public void setSubscribeList(List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> subscribeList) {
		this.subscribeList = subscribeList;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}

/*
 * Serializable wrapper for a list of FriendModel entries; the getter returns the stored list
 * rather than a copy, and that list is null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class OtherFriendListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<FriendModel> friends;

	public List<FriendModel> getFriends() {
		return friends;
	}

	public void setFriends(List<FriendModel> friends) {
		this.friends = friends;
	}
}

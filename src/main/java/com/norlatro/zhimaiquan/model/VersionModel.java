/*
 * Holds two version numbers, for friends and for contacts, each paired with a need-update field;
 * all four are Integer and null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class VersionModel implements Serializable {
	private Integer friendVerNum;

	private Integer contactVerNum;

	/**
	 * Kept as an Integer rather than a boolean, so the class gives its values no meaning; a reader
	 * must decide how null and each number are treated.
	 */
	private Integer friendNeedUpdate;

	private Integer contactNeedUpdate;

	public Integer getFriendVerNum() {
		return friendVerNum;
	}

	public void setFriendVerNum(Integer friendVerNum) {
		this.friendVerNum = friendVerNum;
	}

	public Integer getContactVerNum() {
		return contactVerNum;
	}

	public void setContactVerNum(Integer contactVerNum) {
		this.contactVerNum = contactVerNum;
	}

	public Integer getFriendNeedUpdate() {
		return friendNeedUpdate;
	}

	public void setFriendNeedUpdate(Integer friendNeedUpdate) {
		this.friendNeedUpdate = friendNeedUpdate;
	}

	public Integer getContactNeedUpdate() {
		return contactNeedUpdate;
	}

	public void setContactNeedUpdate(Integer contactNeedUpdate) {
		this.contactNeedUpdate = contactNeedUpdate;
	}
}

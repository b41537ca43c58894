/*
 * Holds four privacy flags as nullable Integers. Their 0/1 meanings are not uniform: for
 * canMessage, 1 allows messaging, but for canAddFriend and canResume, 0 allows the action, so each
 * field must be read by its own convention.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MyPrivacyModel  implements Serializable{

	/**0不可以私信，1可以私信*/
	private Integer canMessage;
    /**是否添加好友，0 为可以 1不可以*/
    private Integer canAddFriend;
    /**是否可以查看简历0为可以 1不可以*/
    private Integer canResume;
    /**是否隐藏住址0为否 1为是*/
    private Integer isHideenHomePage;
    
    public Integer getCanMessage() {
		return canMessage;
	}

	public void setCanMessage(Integer canMessage) {
		this.canMessage = canMessage;
	}

	public Integer getIsHideenHomePage() {
		return isHideenHomePage;
	}

	public void setIsHideenHomePage(Integer isHideenHomePage) {
		this.isHideenHomePage = isHideenHomePage;
	}

	public Integer getCanAddFriend() {
		return canAddFriend;
	}

	public void setCanAddFriend(Integer canAddFriend) {
		this.canAddFriend = canAddFriend;
	}

	public Integer getCanResume() {
		return canResume;
	}

	public void setCanResume(Integer canResume) {
		this.canResume = canResume;
	}
}

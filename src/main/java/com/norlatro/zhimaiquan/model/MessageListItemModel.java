/*
 * Serializable message list entry with title and content text, two URL strings, two long ids and
 * several int status flags, all reached through getters and setters. The flags are ints rather
 * than booleans, so any value set is kept and read back unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MessageListItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Both long ids default to 0 when never set, so 0 cannot be told apart from an unset id.
	 */
	private long deliveryId;
	private String h5Url;
	private String imgUrl;
	/**
	 * An int flag, not a boolean; nothing here limits it to particular values, and it reads 0 when
	 * unset.
	 */
	private int isH5;
	private int isRead;
	private long objId;
	/**
	 * Both status codes are stored without range checks and default to 0.
	 */
	private int resumeStatus;
	private int rewardStatus;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(long deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getIsH5() {
		return isH5;
	}

	public void setIsH5(int isH5) {
		this.isH5 = isH5;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public long getObjId() {
		return objId;
	}

	public void setObjId(long objId) {
		this.objId = objId;
	}

	public int getResumeStatus() {
		return resumeStatus;
	}

	public void setResumeStatus(int resumeStatus) {
		this.resumeStatus = resumeStatus;
	}

	public int getRewardStatus() {
		return rewardStatus;
	}

	public void setRewardStatus(int rewardStatus) {
		this.rewardStatus = rewardStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Serializable summary with company name, person name, photo URL and position strings plus an int
 * reward count, all stored as plain fields with getters and setters.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class PublishUserInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String companyName;
	private String name;
	private String photoUrl;
	private String positionName;
	/**
	 * A primitive int, so it reads 0 when never set and is never checked for negative values.
	 */
	private int rewardNum;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returned exactly as stored; nothing here checks that it is a valid URL.
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}
}

/*
 * Short company profile: user id, company name, an image status code with its display name, a VIP
 * marker and the logo address.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CompanyShortModel implements Serializable {

	private long userId;
	private String companyName;
	/**
	 * imageStatus holds the code and imageStatusName holds its text. They are set separately, and
	 * nothing keeps them in step.
	 */
	private int imageStatus;
	private String imageStatusName;
	/**
	 * isVip is an int rather than a boolean, so callers compare it against a number.
	 */
	private int isVip;
	private String logoUrl;// logo地址

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getImageStatus() {
		return imageStatus;
	}

	public void setImageStatus(int imageStatus) {
		this.imageStatus = imageStatus;
	}

	public String getImageStatusName() {
		return imageStatusName;
	}

	public void setImageStatusName(String imageStatusName) {
		this.imageStatusName = imageStatusName;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

}

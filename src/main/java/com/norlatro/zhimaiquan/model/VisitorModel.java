/*
 * Serializable visitor entry: a name, a photo link, an int isValidation flag and a long
 * lastVisitTime.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class VisitorModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * isValidation is an int code rather than a boolean.
	 */
	private int isValidation;
	/**
	 * lastVisitTime is a long number, not text, and reads as 0 when never set.
	 */
	private long lastVisitTime;
	private String name;
	private String photoUrl;

	public int getIsValidation() {
		return isValidation;
	}

	public void setIsValidation(int isValidation) {
		this.isValidation = isValidation;
	}

	public long getLastVisitTime() {
		return lastVisitTime;
	}

	public void setLastVisitTime(long lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}

/*
 * User record with a boxed id, mobile number, status and two version counters, all null until set;
 * the fields are declared in two groups, but each has a plain getter and setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
	private Long usrId;

	private String usrMobile;
	private Integer status;

	public String getUsrMobile() {
		return usrMobile;
	}

	public void setUsrMobile(String usrMobile) {
		this.usrMobile = usrMobile;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getUsrId() {
		return usrId;
	}

	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}

	/**
	 * Stored as Integer, so an unset version is null; compare these values with equals or check
	 * for null before unboxing.
	 */
	private Integer friendVersion;

	private Integer contactVersion;

	public Integer getFriendVersion() {
		return friendVersion;
	}

	public void setFriendVersion(Integer friendVersion) {
		this.friendVersion = friendVersion;
	}

	public Integer getContactVersion() {
		return contactVersion;
	}

	public void setContactVersion(Integer contactVersion) {
		this.contactVersion = contactVersion;
	}
}

/*
 * Result of a session check: a Boolean ok, null until set, plus a UserInfoModel; unlike most
 * models here, it is not Serializable.
 */
package com.norlatro.zhimaiquan.model;

public class SessionCheckResponseModel {
	private Boolean ok;

	private UserInfoModel user;

	public Boolean getOk() {
		return ok;
	}

	public void setOk(Boolean ok) {
		this.ok = ok;
	}

	public UserInfoModel getUser() {
		return user;
	}

	public void setUser(UserInfoModel user) {
		this.user = user;
	}
}

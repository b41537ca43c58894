/*
 * Serializable holder that pairs a session key string with a UserInfoModel, set and read through
 * plain accessors that check nothing.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class LoginResultModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sessionKey;
	private UserInfoModel user;

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public UserInfoModel getUser() {
		return user;
	}

	public void setUser(UserInfoModel user) {
		this.user = user;
	}
}

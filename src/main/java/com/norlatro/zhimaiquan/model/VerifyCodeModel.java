/*
 * Serializable pair of a Boolean isVerifyCode flag and a token string.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class VerifyCodeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boolean, so it may be null; unboxing a null into boolean throws NullPointerException.
	 */
	private Boolean isVerifyCode;
	private String token;

	public Boolean getIsVerifyCode() {
		return isVerifyCode;
	}

	public void setIsVerifyCode(Boolean isVerifyCode) {
		this.isVerifyCode = isVerifyCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

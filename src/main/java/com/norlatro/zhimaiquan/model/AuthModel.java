/*
 * Result of an authorization call: a message, a login URL, a session key and a status, all held as
 * strings.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AuthModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String msg;
	private String qianbaoLoginUrl;
	private String sessionKey;
	/**
	 * Status is a String, so callers compare text rather than numbers.
	 */
	private String status;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getQianbaoLoginUrl() {
		return qianbaoLoginUrl;
	}

	public void setQianbaoLoginUrl(String qianbaoLoginUrl) {
		this.qianbaoLoginUrl = qianbaoLoginUrl;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

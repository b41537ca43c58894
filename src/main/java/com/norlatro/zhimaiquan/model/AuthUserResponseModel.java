/*
 * Result of a user authorization: an int flag and a mobile number string.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AuthUserResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int flag;
	private String mobile;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}

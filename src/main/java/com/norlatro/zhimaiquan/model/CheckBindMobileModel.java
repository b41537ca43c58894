/*
 * Serializable pair of a phone string and an int status; phone is null and status is 0 until a
 * setter runs, and neither value is checked.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CheckBindMobileModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String phone;
	private int status;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

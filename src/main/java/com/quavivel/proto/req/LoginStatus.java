/*
 * Holds two free-text strings, info and detail, with no checks; either stays null until set.
 */
package com.quavivel.proto.req;

/** One connection result. */
public class LoginStatus {
	private String info;
	private String detail;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}

/*
 * Reports the end of one session. It holds the user, the csid from the card reply, and the portal
 * logout URL with its query, which in the test is logout?wlanuserip=10.0.0.2.
 */
package com.quavivel.proto.req;

/** Logout report of a session. */
public class WIFI_602Req {
	private String uid;
	private String csid;
	private String logoutUrl;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}
}

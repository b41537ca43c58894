package com.quavivel.proto.resp;

/** Reply to WIFI600: the session id, the access point with its card, and the link time-out in seconds. */
public class WIFI_600Model extends WftResp {
	private String csid;
	private APRes apRes;
	private int initLinkTimeOut;

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public APRes getApRes() {
		return apRes;
	}

	public void setApRes(APRes apRes) {
		this.apRes = apRes;
	}

	public int getInitLinkTimeOut() {
		return initLinkTimeOut;
	}

	public void setInitLinkTimeOut(int initLinkTimeOut) {
		this.initLinkTimeOut = initLinkTimeOut;
	}
}

/*
 * Mutable request bean: the caller sets ap, jd, wd, uid, ip and key, and they are read back
 * unchanged. Until set, the two doubles are 0.0 and the rest are null. The test decodes it and
 * finds the key as openId, openKey and appId name:value pairs joined by semicolons.
 */
package com.quavivel.proto.req;

/** Request of a card (account) for an access point. */
public class WIFI_600Req {
	private AP ap;
	private double jd;
	private double wd;
	private String uid;
	private String ip;
	private String key;

	public AP getAp() {
		return ap;
	}

	public void setAp(AP ap) {
		this.ap = ap;
	}

	public double getJd() {
		return jd;
	}

	public void setJd(double jd) {
		this.jd = jd;
	}

	public double getWd() {
		return wd;
	}

	public void setWd(double wd) {
		this.wd = wd;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}

/*
 * Plain bean for the app version, channel, IP, OS version and IMEI of a request; every field
 * starts null until its setter runs, and neither getters nor setters check, trim or format the
 * values they pass through.
 */
package com.quavivel.proto.req;

/** Header of every request, sent encoded as JSONHEAD. */
public class HttpHead {
	private String appVersion;
	private String channel;
	private String ip;
	private String osVersion;
	private String imei;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}

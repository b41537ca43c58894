package com.quavivel.proto.req;

/** An access point: the one asked for in WIFI600 and the one the card is for in its reply. */
public class AP {
	private String ssid;
	private String mac;
	private int signal;
	private int cipherType;
	private String password;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public int getCipherType() {
		return cipherType;
	}

	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

/*
 * Plain holder for a WSMP request body: public string fields for the customer code, SSID, device
 * MAC and IP, and AP and AC identifiers, each null until set.
 */
package com.chinamobile.app.lib.model;

/**
 * WSMP请求体
 */
public class ReqBody {
	public String custCode;
	public String ssid;
	public String mac;
	public String ip;
	public String nasid;
	public String wlanapmac;
	public String wlanacname;
	public String wlanacip;
	public String wlanusermac;
	public String apmac;
	public String pass;
	public String acip;
}

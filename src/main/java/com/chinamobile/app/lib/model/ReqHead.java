/*
 * Holder for the request header's action, vno code and key, all public strings.
 */
package com.chinamobile.app.lib.model;

/**
 * WSMP请求头
 */
public class ReqHead {
	public String action;
	public String vnoCode;
	public String desKey;
}

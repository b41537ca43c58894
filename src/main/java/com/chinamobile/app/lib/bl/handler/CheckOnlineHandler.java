/*
 * Stores a URL, request body and timeout at construction. doHandler passes them to
 * BaseHandler.doIPO and returns its reply, running on the caller's thread.
 */
package com.chinamobile.app.lib.bl.handler;

/**
 * 在线检查: 同步向WSMP提交checkonline请求
 */
public class CheckOnlineHandler {
	private String urlstr;
	private String params;
	private int timeout;

	public CheckOnlineHandler(String urlstr, String params, int timeout) {
		this.urlstr = urlstr;
		this.params = params;
		this.timeout = timeout;
	}

	public String doHandler() {
		return BaseHandler.doIPO(urlstr, params, timeout);
	}
}

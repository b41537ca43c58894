// Stand-in for the qiniu upload SDK's CallRet: the outcome of an upload, an HTTP-like status code
// and a message.
package com.qiniu.rs;

public class CallRet {
	private final int statusCode;
	private final String response;

	public CallRet(int statusCode, String response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponse() {
		return response;
	}
}

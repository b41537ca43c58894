/*
 * Both limits are in milliseconds, set on the client's own params, and apply to every request sent
 * through this client.
 */
package com.pingan.pinganwificore.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 运营商登录用的HTTP客户端: 带Cookie, 连接和读取各15秒超时
 */
public class BasicHttpClient extends DefaultHttpClient {
	public BasicHttpClient() {
		HttpConnectionParams.setConnectionTimeout(getParams(), 15000);
		HttpConnectionParams.setSoTimeout(getParams(), 15000);
	}
}

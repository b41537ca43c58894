/*
 * Returns a new DefaultHttpClient on every call; no client is shared between callers.
 */
package com.bw.wftapi.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HttpClient工厂
 */
public final class HttpClientFactory {

	public static HttpClient getHttpClient() {
		return new DefaultHttpClient();
	}
}

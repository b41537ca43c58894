/*
 * Network helpers with a 3-second connect and read timeout: the active network type, a GET that
 * returns only its status code as text, and a redirect lookup through HttpURLConnClient. Errors
 * are printed and returned as null.
 */
package com.chinamobile.app.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具
 */
public class NetUtil {
	private static final int TIMEOUT = 3000;

	/** 当前网络类型(ConnectivityManager.TYPE_*), 无网络时为-1 */
	public static int getCurrentNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// -1 is not one of the TYPE_* values, so callers can test for it directly.
		return info == null ? -1 : info.getType();
	}

	/** GET url, 返回HTTP状态码; 失败时为null */
	public static String accessCGI(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Redirects are followed by default, so this is the final reply's code, for example
			// "200".
			return String.valueOf(conn.getResponseCode());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 向网关门户提交认证 */
	public static void getApAuth(String url) {
		// Only the side effect of the request is used here; its status text is discarded.
		accessCGI(url);
	}

	public static String getRedirectInfo(String url) {
		try {
			return HttpURLConnClient.getApinfo(url, TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
			// Null stands for any failure, while a reply without a redirect returns url itself.
			return null;
		}
	}
}

/*
 * Builds the check URL from the configured host, sends one HTTP GET with redirects off and
 * 5-second connect and read limits, and turns the status code into a CheckNetResponse; the
 * connection is closed on every path, success or failure.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.CheckNetResponse;
import com.pingan.pinganwificore.util.StringUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络检测: 检测地址答204时已通外网, 答别的(如Portal的跳转)时没有; 连不上时为 null
 */
public class CheckNetUrlService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		// A null or empty configured host falls back to UrlMgr.CHECK_NET_URL.
		String host = StringUtil.isEmpty(SupplierConfig.getCheckNetUrl()) ? UrlMgr.CHECK_NET_URL
				: SupplierConfig.getCheckNetUrl();
		// The millisecond timestamp makes every URL different, so no cache on the way can answer
		// in the server's place.
		String url = "http://" + host + "/pawf-core/rest/v5/checkNet?t=" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Keeps a redirect itself as the answer, so its 3xx code is not 204 and counts as no
			// net.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// getResponseCode sends the request and waits for the status line within the limits
			// set above.
			return new CheckNetResponse(conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT);
		} catch (IOException e) {
			TDLog.logThrowable("checkNet " + url, e);
			// null rather than a false response tells callers the check itself failed.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

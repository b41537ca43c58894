/*
 * Requests a URL once without following redirects and returns where the gateway sends the client.
 * That is the Location header of a 3xx reply, or else the first meta-refresh or script location
 * target in the body, with &amp; turned back into &.
 */
package com.chinamobile.app.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 取门户重定向信息
 */
public class HttpURLConnClient {
	/** 以200页面重定向的门户: meta refresh 或 脚本里的 location */
	private static final Pattern PAGE_REDIRECT = Pattern.compile(
			"(?i)(?:http-equiv=[\"']?refresh[\"']?[^>]*?url=|location(?:\\.href)?\\s*=\\s*)[\"']?([^\"'\\s>]+)");

	/**
	 * 请求 url, 不跟随重定向: 返回重定向的目标(3xx的Location, 或页面里的跳转地址);
	 * 没有重定向时返回 url 本身
	 */
	public static String getApinfo(String url, int timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the target address itself, with the AP parameters the
		// gateway puts in it, is returned instead of the page it leads to.
		conn.setInstanceFollowRedirects(false);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			// Connection failures throw to the caller; finally still disconnects.
			int code = conn.getResponseCode();
			if (code >= 300 && code < 400) {
				// Null when a 3xx reply has no Location header.
				return conn.getHeaderField("Location");
			}
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[4096];
			// Reads to the end of the stream and holds the whole page in memory.
			for (int n; (n = in.read(buf)) > 0;) {
				page.write(buf, 0, n);
			}
			Matcher m = PAGE_REDIRECT.matcher(page.toString("UTF-8"));
			return m.find() ? m.group(1).replace("&amp;", "&") : url;
		} finally {
			conn.disconnect();
		}
	}
}

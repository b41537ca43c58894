/*
 * Base for server endpoints. post turns the request into JSON with the shared Gson instance, sends
 * it as a POST through request, and parses a successful body into the given class. Any failure
 * becomes null: a non-2xx status, an I/O error or malformed JSON. Callers therefore only check for
 * null.
 */
package com.pingan.pinganwificore.service;

import com.google.gson.Gson;
import com.pingan.pinganwificore.util.TDLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 一个服务器接口: 把请求以JSON POST出去, 把应答JSON解析成应答类。网络或解析出错时结果为 null。
 */
public abstract class Service {
	/**
	 * One Gson instance is shared by all services; Gson is thread-safe, so background tasks can
	 * use it at the same time.
	 */
	protected static final Gson gson = new Gson();

	public abstract Object syncExecute(ServiceRequest request);

	protected <T> T post(String url, ServiceRequest request, Class<T> type) {
		try {
			String body = request(url, gson.toJson(request));
			// A null body, which means a non-2xx reply, yields null without parsing.
			return body == null ? null : gson.fromJson(body, type);
		} catch (Exception e) {
			TDLog.logThrowable("request " + url, e);
			return null;
		}
	}

	/** POST json, 返回2xx应答的正文, 其余为 null */
	protected String request(String url, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			// A read may wait twice as long as connecting: 20 seconds against 10.
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			int status = conn.getResponseCode();
			// Any status outside 200 to 299, e.g. 302 or 500, returns null without reading the
			// body.
			if (status < 200 || status >= 300) {
				return null;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] b = new byte[4096];
				// read returns -1 at end of stream and, with a non-empty buffer, never returns 0,
				// so the > 0 test ends the loop only at the end.
				for (int n; (n = in.read(b)) > 0; ) {
					buf.write(b, 0, n);
				}
			}
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}

/*
 * Makes one blocking HttpURLConnection request per call and reads the whole body as UTF-8 text.
 * The timeouts, user agent, extra headers and an optional Apache HttpEntity body are set before
 * the response code is read. Any exception gives status -1 with a null body. The caller closes the
 * returned HttpResponse2 to disconnect.
 */
package com.nordetra.api.ctwifi;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 门户登录用的简单HTTP客户端。方法 1 为GET, 2 为POST; 请求失败时应答的状态码为-1。
 */
public class HttpClient2 {

	public static final int GET = 1;
	public static final int POST = 2;

	private static boolean debug = false;

	private final String userAgent;
	private final int connectTimeout;
	private final int readTimeout;

	public HttpClient2(String userAgent, int connectTimeout, int readTimeout) {
		this.userAgent = userAgent;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void log(String format, Object... args) {
		if (debug) {
			Log.d("CTWIFI", String.format(format, args));
		}
	}

	public HttpResponse2 get(String url, boolean followRedirects) {
		return request(GET, url, null, null, followRedirects);
	}

	/**
	 * Same as get; kept as a second name for a plain GET.
	 */
	public HttpResponse2 request(String url, boolean followRedirects) {
		return get(url, followRedirects);
	}

	public HttpResponse2 request(int method, String url, List<Header> headers, HttpEntity entity,
			boolean followRedirects) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// With followRedirects false, a redirect comes back as its own 3xx status and body.
			conn.setInstanceFollowRedirects(followRedirects);
			conn.setRequestMethod(method == POST ? "POST" : "GET");
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (headers != null) {
				for (Header header : headers) {
					// These are set after User-Agent, so a User-Agent in headers replaces the one
					// set above.
					conn.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which may be null; in that
			// case the body is "".
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				in.close();
			}
			log("%s %s -> %d", conn.getRequestMethod(), url, status);
			return new HttpResponse2(conn, status, body.toString("UTF-8"));
		} catch (Exception e) {
			log("%s failed: %s", url, e);
			// conn is still null if the URL could not be opened; close() checks for that.
			return new HttpResponse2(conn, -1, null);
		}
	}

	/** 一次请求的应答 */
	public static class HttpResponse2 {
		private final HttpURLConnection connection;
		private final int statusCode;
		private final String body;

		HttpResponse2(HttpURLConnection connection, int statusCode, String body) {
			this.connection = connection;
			this.statusCode = statusCode;
			this.body = body;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getBody() {
			return body;
		}

		public void close() {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

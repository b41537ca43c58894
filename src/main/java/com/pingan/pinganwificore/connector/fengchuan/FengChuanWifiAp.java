/*
 * Logs a card in at the FengChuan portal by POSTing its password and token as a URL-encoded form.
 * Each outcome ends in notifyFailure: null for HTTP 200, a WifiException with the status and the
 * response text for any other status, and code 5000 for an I/O error. That error may also come
 * from reading the reply text. The connection is always disconnected in finally.
 */
package com.pingan.pinganwificore.connector.fengchuan;

import android.content.Context;

import com.pingan.pinganwificore.wifi.AbstractWifiAp;
import com.pingan.pinganwificore.wifi.LoginRequest;
import com.pingan.pinganwificore.wifi.WifiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 丰川的Portal登录: 把卡的openid(password)和openKey(token)以表单提交给丰川的认证服务器。
 * 服务器答200即认证通过, 经notifyFailure(null)报告, 与其它热点的完成路径相同; 否则以其回复的文字为原因报告失败。
 */
public class FengChuanWifiAp extends AbstractWifiAp {
	private static final String LOGIN_URL = "http://fengchuan-portal.example/portal/login";

	public FengChuanWifiAp(Context context) {
		super(context);
	}

	@Override
	public final void login(LoginRequest request) {
		HttpURLConnection conn = null;
		try {
			log("fengchuan login start");
			// Null fields are sent as empty values, so a missing token still gives a well-formed
			// form.
			String form = "password=" + encode(request.password) + "&token=" + encode(request.token);
			conn = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
			// Connecting and each read wait at most 10 seconds; a timeout surfaces as an
			// IOException and is reported with code 5000.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int rspCode = conn.getResponseCode();
			log("fengchuan login ResponseCode:" + rspCode);
			if (rspCode == 200) {
				notifyFailure(null);
			} else {
				// A non-2xx reply usually puts its body on the error stream. When that stream is
				// null, the input stream is read instead; that read may itself throw and lead to
				// the 5000 path.
				String reason = read(conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream());
				notifyFailure(new WifiException(rspCode, new Exception(reason)));
			}
		} catch (IOException e) {
			logError(e);
			notifyFailure(new WifiException(5000, e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(String value) throws IOException {
		// UTF-8 form encoding; e.g. the value "a b&c" becomes "a+b%26c".
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int len;
		// Reads to the end of the stream and decodes the whole body as UTF-8 at once, so a
		// multi-byte character split across buffers still decodes correctly.
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}

/*
 * Drives the current hotspot. joinAp adds and enables an open network configuration, and
 * authenticate logs in through the carrier portal with an account. Server calls go through
 * request, which posts JSON to SERVER_URL plus the method name and parses the reply into
 * ServiceDate, or returns null on any network or parse failure. authenticate uses redirectOf to
 * probe PROBE_URL, and fetch to load the portal page and post its form. curSsid, isApConnected and
 * notifyParams are package-visible fields that have no logic here.
 */
package com.evtatix.demo.sdk;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.evtatix.demo.common.util.JsonUtils;
import com.evtatix.demo.core.Constants;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.Logger;
import com.evtatix.demo.tools.LoginParams;
import com.evtatix.demo.tools.SdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 当前热点的控制: 加入热点, 在运营商的 portal 页面上用账号认证, 以及与服务器的各个接口
 * (POST JSON 到 Constants.SERVER_URL + 接口名, 回复为 ServiceDate)。
 */
class Controler {

	private static final String TAG = "Controler";
	/**
	 * Captures the action of the first form tag; only a double-quoted action matches.
	 */
	private static final Pattern FORM = Pattern.compile("<form[^>]*action=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	/**
	 * Matches each whole input tag; attribute() then reads its attributes.
	 */
	private static final Pattern INPUT = Pattern.compile("<input[^>]*>", Pattern.CASE_INSENSITIVE);

	/** 正在连接/已连接的热点 */
	String curSsid = "";

	/** 系统已连上 curSsid (WifiStateReceiver 置位) */
	volatile boolean isApConnected;

	/** 接入上报(NotifyConnectionTask)的参数 */
	Map<String, Object> notifyParams = new HashMap<String, Object>();

	/**
	 * Used for WifiManager and for the stored user id and token.
	 */
	private final Context context;

	Controler(Context context) {
		this.context = context;
	}

	/**
	 * params must already be JSON text; returns null on failure like request.
	 */
	ServiceDate sendHeartbeat(String params) {
		return request("heartbeat", params);
	}

	ServiceDate notifyConnection(String params) {
		return request("notifyConnection", params);
	}

	/** 上报热点及保存的定位地址 */
	ServiceDate uploadApInfo(String ssid) {
		// Sends the user id and token, the SSID, the carrier id derived from it and the saved
		// address as one JSON object.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", LoginParams.getUserId(context));
		params.put("token", LoginParams.getToken(context));
		params.put("ssid", ssid);
		params.put("apid", SdkUtils.getCarrierId(ssid));
		params.put("address", SdkUtils.getLocationAddress(context));
		return request("uploadApInfo", JsonUtils.toJson(params));
	}

	/** 调用服务器接口; 网络或回复有误时返回 null */
	ServiceDate request(String method, String params) {
		// fetch appends "; charset=UTF-8" to the type; a non-200 reply also gives a null reply.
		String reply = fetch(Constants.SERVER_URL + method, params, "application/json");
		Logger.logDebug(TAG, method + " -> " + reply);
		// A body that does not parse as ServiceDate also gives null, so callers cannot tell a
		// network error from a bad reply.
		return reply == null ? null : JsonUtils.fromJson(reply, ServiceDate.class);
	}

	/** 加入开放的热点(不等待连上) */
	boolean joinAp(String ssid) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID inside double quotes, so CMCC is stored as "CMCC"
		// with the quotes.
		config.SSID = "\"" + ssid + "\"";
		// KeyMgmt.NONE marks an open network that needs no password.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		int id = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. The && chain runs reconnect only if enableNetwork(id,
		// true), which also disables other networks, succeeded. True means the requests were
		// accepted, not that the link is up.
		return id != -1 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect();
	}

	/**
	 * 用账号通过运营商的 portal 认证: 探测地址被重定向到 portal 页面, 填写其表单并提交,
	 * 再探测网络。返回 0 为成功, 否则为错误码(2023 取不到 portal 页面, 2021 解析失败,
	 * 2022 运营商返回失败, 2024 认证后网络不通)。
	 */
	int authenticate(ClientAccount account) {
		// null means the probe got 200; "" means an error or a status that gave no usable
		// Location.
		String portal = redirectOf(Constants.PROBE_URL);
		if (portal == null) {
			return 0; // 未被重定向: 已能上网
		}
		// An empty result skips the fetch and returns 2023, as does a portal page that does not
		// come back as 200.
		String page = portal.isEmpty() ? null : fetch(portal, null, null);
		if (page == null) {
			return 2023;
		}
		Matcher form = FORM.matcher(page);
		// Only the first form in the page is used.
		if (!form.find()) {
			return 2021;
		}
		StringBuilder body = new StringBuilder();
		// The search for inputs starts after the form tag, so inputs before it are skipped and
		// inputs in any later form are included.
		Matcher input = INPUT.matcher(page.substring(form.end()));
		while (input.find()) {
			String tag = input.group();
			String name = attribute(tag, "name");
			String type = attribute(tag, "type");
			// Inputs without a double-quoted name are not sent.
			if (name == null) {
				continue;
			}
			// Trace: type="password" gets the password; a missing type or "text" gets the account
			// name; "hidden" keeps its own value attribute; any other type, such as submit or
			// checkbox, gives null and is dropped.
			String value = "password".equalsIgnoreCase(type) ? account.getPassword()
					: type == null || "text".equalsIgnoreCase(type) ? account.getAccount()
					: "hidden".equalsIgnoreCase(type) ? attribute(tag, "value") : null;
			if (value != null) {
				// Joins URL-encoded pairs with &, for example user=a%40b&pwd=x.
				body.append(body.length() == 0 ? "" : "&").append(encode(name)).append('=').append(encode(value));
			}
		}
		try {
			String action = new URL(new URL(portal), form.group(1)).toString();
			// Only a failed or non-200 post gives 2022; the reply text is not checked.
			if (fetch(action, body.toString(), "application/x-www-form-urlencoded") == null) {
				return 2022;
			}
		} catch (Exception e) {
			return 2021;
		}
		// Probes again: a 200 now counts as online and returns 0, while any redirect or error
		// returns 2024.
		return redirectOf(Constants.PROBE_URL) == null ? 0 : 2024;
	}

	/** 探测地址: 200 时返回 null, 重定向时返回目标, 其他情况返回 "" */
	private String redirectOf(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Not following redirects keeps the portal's Location header readable.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return null;
			}
			String location = conn.getHeaderField("Location");
			return code / 100 == 3 && location != null ? location : "";
		} catch (Exception e) {
			// Any network failure also gives "", which authenticate treats as having no portal
			// page (2023).
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** body 为 null 时 GET, 否则 POST; 返回 200 的回复内容, 否则 null */
	private String fetch(String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-null body switches the request to POST; contentType is read only here, so GET
			// callers may pass null.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 returns null before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 and decodes the reply as UTF-8, whatever charset the
			// server declares.
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (Exception e) {
			// Failures are logged and never thrown, so each one reaches the caller as null.
			Logger.logError(TAG, url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String attribute(String tag, String name) {
		// Matches name="value" with double quotes, ignoring case, and compiles the pattern on each
		// call. \b stops "name" from matching inside "username".
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// The platform guarantees UTF-8, so this fallback returns the raw value only if encode
			// throws.
			return value;
		}
	}
}

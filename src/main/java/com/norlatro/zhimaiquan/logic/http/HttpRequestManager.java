package com.norlatro.zhimaiquan.logic.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.util.CacheFile;
import com.norlatro.zhimaiquan.util.CacheUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Sends the app's requests through the application's Volley queue. A GET carries the parameters
 * in its query string, a POST as a JSON body. The server answers {"code":..,"message":..,"data":..}.
 * The replies of URLs that may come from the cache are kept with CacheUtils, and the kept reply
 * answers first the next time the same request is sent.
 */
public class HttpRequestManager {
	static final String KEY_CODE = "code";
	static final String KEY_MESSAGE = "message";
	static final String KEY_DATA = "data";

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static <T> void sendRequest(HttpRequestURL url, JSONObject params,
			final HttpRequestCallBack<T> callBack, final Class<T> clazz) {
		if (callBack == null) {// a save whose reply nobody reads
			send(url, params, reply -> { }, null);
			return;
		}
		final String cacheKey = url.canFromCache() ? cacheKey(url, params) : null;
		if (cacheKey != null) {
			CacheFile cacheFile = CacheUtils.getStringCache(cacheKey, ZMQApplication.getInstance());
			if (cacheFile != null && cacheFile.getFileContent() != null) {
				final String cached = cacheFile.getFileContent();
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(cached, true, callBack, clazz);
					}
				});
			}
		}
		send(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String reply) {
				if (deliver(reply, false, callBack, clazz) && cacheKey != null) {
					CacheUtils.saveStringToCache(ZMQApplication.getInstance(), cacheKey, reply);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.onRequestFailed(error);
			}
		});
	}

	/**
	 * Hands the reply to the callback; true when it had code 200 and its data could be read.
	 */
	private static <T> boolean deliver(String reply, boolean fromCache,
			HttpRequestCallBack<T> callBack, Class<T> clazz) {
		T data;
		try {
			JSONObject response = JSON.parseObject(reply);
			if (response == null) {
				throw new JSONException("empty reply");
			}
			if (response.getIntValue(KEY_CODE) != ResponseCode.HTTP_SUCCESS) {
				String message = response.getString(KEY_MESSAGE);
				callBack.onRequestFailed(new VolleyError(message == null ? null : "error:" + message));
				return false;
			}
			data = clazz == String.class ? clazz.cast(response.getString(KEY_DATA))
					: JSON.parseObject(response.getString(KEY_DATA), clazz);
		} catch (JSONException e) {
			callBack.onRequestFailed(new ParseError(e));
			return false;
		}
		callBack.onRequestSuccess(data, fromCache);
		return true;
	}

	/**
	 * Queues the request; its reply text goes to listener, a failure to errorListener.
	 */
	static void send(HttpRequestURL url, JSONObject params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		int method = url.getHttpMethod();
		String address = url.getBaseUrl();
		final byte[] body = params == null ? null : params.toJSONString().getBytes(StandardCharsets.UTF_8);
		if (method == Request.Method.GET && params != null) {
			Uri.Builder builder = Uri.parse(address).buildUpon();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			address = builder.build().toString();
		}
		StringRequest request = new StringRequest(method, address, listener, errorListener) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() {
				return body;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(url.getTimeout(),
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ZMQApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * A file name for the request: the MD5 of its URL and parameters.
	 */
	private static String cacheKey(HttpRequestURL url, JSONObject params) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(url.getBaseUrl() + params).getBytes(StandardCharsets.UTF_8));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				key.append(String.format("%02x", b));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}

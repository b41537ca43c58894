/*
 * Sends a JSON body by HTTP POST through the client from HttpClientFactory and returns the trimmed
 * response text. Each request carries a JSONHEAD header holding an encoded HttpHead with app
 * version, channel, device IP, OS release and IMEI. Callers get null for a non-200 status, a
 * missing response entity or any exception, so null is the single failure signal.
 */
package com.bw.wftapi.http;

import android.content.Context;
import android.os.Build;

import com.bw.wftapi.core.DeviceInfo;
import com.bw.wftapi.core.Logger;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.req.HttpHead;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具类

 */
public final class HttpUtil {

	/***
	 * 构建post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param context
	 *            获取请求头使用的当前Activity
	 */
	private static HttpPost buildPostRequest(String url, Context context) {
		HttpPost post = new HttpPost(url);
		String head = null;
		try {
			HttpHead httpHead = new HttpHead();
			httpHead.setAppVersion("9.2.1.11");
			httpHead.setChannel("10009");
			String ip = DeviceInfo.getIpAddress(context);
			httpHead.setIp(ip);
			httpHead.setOsVersion("android-" + Build.VERSION.RELEASE);
			httpHead.setImei(DeviceInfo.getImei());
			Logger.info("ServiceAPIHttp", "ip = " + ip);
			head = ObjectCodec.encode(httpHead);
		} catch (Exception e) {
			e.printStackTrace();
		}
		post.addHeader("JSONHEAD", head);
		return post;
	}

	public static String postJson(String body, String url, Context context,
			int connectTimeout, int socketTimeout) {
		HttpClient httpclient = HttpClientFactory.getHttpClient();
		// Timeouts are in milliseconds and are set on the client's parameters, not on the
		// individual request.
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
		httpclient.getParams().setParameter(
				CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		try {
			HttpPost httppost = buildPostRequest(url, context);
			StringEntity entity;
			// A null body sends a POST with no entity at all.
			if (body != null) {
				entity = new StringEntity(body);
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				httppost.setEntity(entity);
			}
			HttpResponse respone = httpclient.execute(httppost);
			int code = respone.getStatusLine().getStatusCode();
			Logger.info("ServiceAPIHttp", "http code："+code);
			if (code == HttpStatus.SC_OK) {
				HttpEntity resEntity = respone.getEntity();
				String result = null;
				if (resEntity != null) {
					result = EntityUtils.toString(resEntity);
					// The body has already been read into a string, so aborting the request at
					// this point releases the connection.
					httppost.abort();
					return result.trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

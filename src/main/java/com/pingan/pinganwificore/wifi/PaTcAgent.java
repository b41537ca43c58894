/*
 * Sends analytics events through PAAgent. The shorter track methods pass nulls to
 * trackEventWithPassword, which puts only non-empty values into a map under fixed labels, masks
 * the password value, and sends the map with both event names.
 */
package com.pingan.pinganwificore.wifi;

import android.content.Context;
import android.text.TextUtils;

import com.talkingdata.pingan.sdk.PAAgent;

import java.util.HashMap;

public class PaTcAgent {
	public static String maskString(String s) {
		if (s == null) {
			return null;
		}
		int len = s.length();
		// For example "abcdefgh" (8 characters) becomes "**cdefgh"; a string of 6 or fewer
		// characters is returned as is.
		if (len > 6) {
			return "**" + s.substring(2, len);
		}
		return s;
	}

	public static void trackEvent(Context context, String event, String eventMain,
			String reason) {
		trackEventWithInfo(context, event, eventMain, reason, null, null);
	}

	public static void trackEventWithInfo(Context context, String event, String eventMain,
			String reason, String ssid, String supplier) {
		trackEventWithPassword(context, event, eventMain, reason, ssid, supplier, null, null,
				null);
	}

	public static void trackEventWithPassword(Context context, String event, String eventMain,
			String reason, String ssid, String supplier, String pwd, String duration, String bssid) {

		HashMap<String, String> map = new HashMap<String, String>();
		// TextUtils.isEmpty treats null and "" alike, so an absent value adds no key at all.
		if (!TextUtils.isEmpty(reason)) {
			map.put("失败原因", reason);
		}
		if (!TextUtils.isEmpty(ssid)) {
			map.put("SSID", ssid);
		}
		if (!TextUtils.isEmpty(supplier)) {
			map.put("供应商信息", supplier);
		}
		if (!TextUtils.isEmpty(pwd)) {
			map.put("供应商账号信息", maskString(pwd));
		}
		if (!TextUtils.isEmpty(null)) {
			map.put("选择内容", null);
		}
		if (!TextUtils.isEmpty(duration)) {
			map.put("连接时长", duration);
		}
		if (!TextUtils.isEmpty(bssid)) {
			map.put("BSSID", bssid);
		}
		PAAgent.onEvent(context, event, eventMain, map);
	}

}

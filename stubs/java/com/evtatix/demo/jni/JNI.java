package com.evtatix.demo.jni;

import android.content.Context;

/**
 * Stand-in for the Wifiin SDK's native library (com.evtatix.demo.jni.JNI), which held the SDK's
 * secrets: the cipher of its stored data and the request signatures its server checks. None of
 * that is rebuilt here. getEncrypt/getDecrypt hand the text back unchanged, so the SDK's local
 * queues (hotspots to upload, carrier accounts) round-trip but are stored in the clear; the
 * verify code, key hash and certificate are empty, so a real server would refuse the requests.
 */
public class JNI {

	private static final JNI INSTANCE = new JNI();

	public static JNI getInstance() {
		return INSTANCE;
	}

	public String getEncrypt(String value, boolean needCookie) {
		return value;
	}

	public String getDecrypt(String value, boolean needCookie) {
		return value;
	}

	public String getVerifyCode(String deviceId, String time) {
		return "";
	}

	public String getKeyHash(Context context) {
		return "";
	}

	public String getCertification(Context context) {
		return "";
	}
}

// Stand-in for TalkingData's analytics agent PAAgent, called by the Wi-Fi SDK. There is no
// analytics server: events are only written to the log. The device id is made once and kept in
// the app's preferences.
package com.talkingdata.pingan.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class PAAgent {
	private static final String TAG = "PAAgent";

	public static void init(Context context, String appId, String channel) {
		Log.d(TAG, "init app " + appId + " channel " + channel);
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onEvent(Context context, String event, String label, Map<String, String> params) {
		Log.d(TAG, event + " " + label + " " + params);
	}

	/** This install's id: the same on every call. */
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
		String id = preferences.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("device_id", id).apply();
		}
		return id;
	}
}

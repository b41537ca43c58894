/*
 * Wraps one named private preferences file. save, query and delete handle single string keys and
 * commit each change. saveEvent reads the JSON array stored as text under "events", appends a
 * record and writes the whole array back, so the array grows with every call until the key is
 * deleted.
 */
package com.evtatix.demo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtatix.demo.entity.EventBean;

/**
 * 以名字区分的本地存储: 字符串按键存取, 事件追加到键 "events" 下的 JSON 数组
 */
public class SharedPrefsStore {

	public static final String EVENTS = "events";

	private final SharedPreferences prefs;

	public SharedPrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void save(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** 没有时返回 null */
	public String query(String key) {
		return prefs.getString(key, null);
	}

	public void delete(String key) {
		prefs.edit().remove(key).commit();
	}

	public void saveEvent(int userId, String token, String partnerKey, String appVersion, EventBean event) {
		// Locks the read-modify-write on the class, so concurrent saveEvent calls on any store do
		// not lose records; plain save calls do not take this lock.
		synchronized (SharedPrefsStore.class) {
			// A missing key gives null, and so does text that is not a JSON array; in both cases a
			// new array is started, which replaces whatever text was stored.
			JSONArray events = JsonUtils.fromJson(query(EVENTS), JSONArray.class);
			if (events == null) {
				events = new JSONArray();
			}
			JSONObject record = new JSONObject();
			record.put("userId", userId);
			record.put("token", token);
			record.put("sdkPartnerKey", partnerKey);
			record.put("appVersion", appVersion);
			record.put("name", event.getName());
			record.put("desc", event.getDesc());
			record.put("time", event.getTime());
			events.add(record);
			save(EVENTS, events.toJSONString());
		}
	}
}

/*
 * Stores login and connection state on the device in two ways. Scalar values go into the private
 * SharedPreferences file "pa_wifi_config" with commit, which writes synchronously. Whole objects
 * are written by Java serialization to private app files through the generic save and get, which
 * back both user_info and user_data. setDefault and setLogOut clear state by saving null. get
 * turns a stored null, a missing file or a wrong type into null. Timestamps are millisecond
 * values. Failed-connection times are kept as a string set and returned as a sorted list of longs.
 */
package com.pingan.pinganwifi.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalDataImpl implements LocalData {

	@Override
	public String getMobliePhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		// The key is spelled "MobliePhone" here and in saveMobilePhone. Both must match, or saved
		// phones are never read back. Returns null when no phone has been saved.
		return sp.getString("MobliePhone", null);
	}

	@Override
	public String getUserNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		return sp.getString("UserNum", null);
	}
	
	@Override
	public void saveUserNum(Context context, String userNum) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserNum", userNum);
		// commit writes before returning. Its boolean result is not checked.
		editor.commit();
	}
	
	@Override
	public void saveMobilePhone(Context context, String phoneNumber) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Passing null, as setDefault does, removes the key in SharedPreferences, so
		// getMobliePhone then returns null.
		editor.putString("MobliePhone", phoneNumber);
		editor.commit();
	}
	
	@Override
	public UserInfo getUserInfo(Context context) {
		return get(context, "user_info", UserInfo.class);
	}

	@Override
	public void saveUserInfo(Context context, UserInfo userInfo) {
		save(context, "user_info", userInfo);
	}
	
	@Override
	public void saveUserData(Context context, UserData userData) {
		save(context, "user_data", userData);
	}
	
	@Override
	public UserData getUserData(Context context) {
		UserData userData = get(context, "user_data", UserData.class);
		// A stored UserData without a loginToken is treated as not logged in, so callers get null
		// rather than a partial session.
		if (userData != null && userData.loginToken != null) {
			return userData;
		}
		return null;
	}
	
	@Override
	public void saveRegisterReason(Context context, String reason) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("register_reason", reason);
		editor.commit();
	}

	@Override
	public String getRegisterReason(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		return sp.getString("register_reason", null);
	}

	@Override
	public void setDefault(Context context) {
		// Each null is saved as a serialized null or a removed key, so every matching getter
		// afterwards returns null.
		saveUserData(context, null);
		saveMobilePhone(context, null);
		saveUserInfo(context, null);
	}
	
	@Override
	public <T> T get(Context context, String file, Class<T> clazz) {
		ObjectInputStream in = null;
		try {
			// Resolves the name inside the app's private files directory. A missing file raises
			// FileNotFoundException, which is caught below, logged, and turned into null.
			File target = context.getFileStreamPath(file);
			in = new ObjectInputStream(
					new FileInputStream(target));
			Object obj = in.readObject();
			// An object of another type, or a stored null, falls through to return null rather
			// than throwing ClassCastException.
			if (obj != null && clazz.isInstance(obj)) {
				return clazz.cast(obj);
			}
		} catch (Exception e) {
			Log.w("LocalData", "", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean save(Context context, String file, Serializable data) {
		ObjectOutputStream out = null;
		// Becomes false only if opening, writing or flushing throws. A failure while closing is
		// ignored and does not change the result.
		boolean stats = true;
		try {
			File target = context.getFileStreamPath(file);
			// FileOutputStream truncates any existing file, so each save replaces the previous
			// content completely.
			out = new ObjectOutputStream(
					new FileOutputStream(target));
			out.writeObject(data);
			out.flush();
		} catch (Exception e) {
			stats = false;
			Log.w("LocalData", "", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return stats;
	}

	@Override
	public void setLogOut(Context context) {
		// Only the session object is cleared. The phone, user info and device id stay stored.
		saveUserData(context, null);
	}

	@Override
	public void saveDeviceId(Context context, String deviceId) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("DeviceId", deviceId);
		editor.commit();
	}

	@Override
	public String getDeviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		return sp.getString("DeviceId", null);
	}

	@Override
	public void saveConnectFailedTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// copy: the set returned by getStringSet must not be modified
		Set<String> setTime = new HashSet<String>(sp.getStringSet("ConnectFailedTimeSet", new HashSet<String>()));
		// Times are stored as decimal strings in a set, so two failures in the same millisecond
		// collapse into one entry.
		setTime.add(String.valueOf(System.currentTimeMillis()));		
		editor.putStringSet("ConnectFailedTimeSet", setTime);
		editor.commit();
	}

	@Override
	public List<Long> getConnectFailedTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		Set<String> setTime = sp.getStringSet("ConnectFailedTimeSet", new HashSet<String>());
		List<Long> connectFailedTime = new ArrayList<Long>();
		for (String time : setTime) {
			// Long.valueOf parses each stored string. Every entry comes from
			// saveConnectFailedTime, so each is a decimal millisecond value.
			connectFailedTime.add(Long.valueOf(time));
		}
		// Sorted ascending, so index 0 is the oldest failure. With nothing stored the list is
		// empty.
		Collections.sort(connectFailedTime);
		return connectFailedTime;
	}

	@Override
	public void clearConnectFailedTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stores an empty set instead of removing the key. getConnectFailedTime then returns an
		// empty list.
		Set<String> setTime = new HashSet<String>();
		editor.putStringSet("ConnectFailedTimeSet", setTime);
		editor.commit();
	}

	@Override
	public void saveConnectOkTime(Context context, long connectOkTime) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("ConnectOkTime", connectOkTime);
		editor.commit();
	}

	@Override
	public long getConnectOkTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		// Returns -1 when no successful connection time has been saved.
		return sp.getLong("ConnectOkTime", -1);
	}

	@Override
	public long getSendMessageCodeTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"pa_wifi_config", Context.MODE_PRIVATE);
		// Returns 0 when no send time has been saved.
		return sp.getLong("SendMessageCodeTime", 0);
	}

	@Override
	public void saveSendMessageCodeTime(Context context,
			long sendMessageCodeTime) {
		SharedPreferences sp = context.getSharedPreferences("pa_wifi_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("SendMessageCodeTime", sendMessageCodeTime);
		editor.commit();
	}
}

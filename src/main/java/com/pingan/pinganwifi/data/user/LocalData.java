/*
 * Contract for per-user local storage: phone, user number, device id, timestamps and serialized
 * user objects, each keyed by a Context. Factory hands out one shared LocalDataMemoryImpl, created
 * when Factory is first loaded. Every caller of create() therefore sees the same in-memory
 * user-data cache.
 */
package com.pingan.pinganwifi.data.user;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public interface LocalData {
	String getMobliePhone(Context context);

	String getUserNum(Context context);

	void saveUserNum(Context context, String userNum);

	void saveMobilePhone(Context context, String phone);
	
	void saveUserInfo(Context context, UserInfo userInfo);

	UserInfo getUserInfo(Context context);
	
	void saveUserData(Context context, UserData userData);
	
	UserData getUserData(Context context);
	
	String getRegisterReason(Context context);

	void saveRegisterReason(Context context, String reason);
	
	void setDefault(Context context);
	
    <T> T get(Context context, String file, Class<T> clazz);
	
	/**
	 * Serializes data to the named file. Returns whether the write succeeded.
	 */
	boolean save(Context context, String file, Serializable data);

	public void setLogOut(Context context);

	public void saveDeviceId(Context context, String deviceId);

	public String getDeviceId(Context context);
	
	public void saveConnectFailedTime(Context context);
	
	public List<Long> getConnectFailedTime(Context context);
	
	public void clearConnectFailedTime(Context context);
	
	public void saveConnectOkTime(Context context, long connectOkTime);
	
	public long getConnectOkTime(Context context);

	public long getSendMessageCodeTime(Context context);
	public void saveSendMessageCodeTime(Context context, long sendMessageCodeTime);
	
	public static class Factory {
		/**
		 * A single instance for the whole process. create() never builds a new one.
		 */
		private static final LocalData instance = new LocalDataMemoryImpl();
		
		public static LocalData create() {
			return instance;
		}
	}
}

/*
 * Builds the request maps sent at login and keeps the login result in AppPreferences.
 * getLoginParams extends the device map from getDeviceParams. saveLoginInfo writes KEY_USERID and
 * STRING_TOKEN, which getUserId and getToken read back, so getUserId returns 0 until a status-1
 * login has been saved.
 */
package com.evtatix.demo.tools;

import android.content.Context;

import com.evtatix.demo.common.util.DeviceUtils2;
import com.evtatix.demo.core.AppPreferences;
import com.evtatix.demo.core.Constants;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.jni.JNI;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK其他构造LoginParams的方法
 *
 */
public class LoginParams {
	
	/**
	 * Each call builds a fresh map, so callers may add keys to it. os is always 0 and
	 * clientVersion is a fixed string.
	 */
	public static Map<String,Object> getDeviceParams(Context context) {
		Map<String, Object> deviceParams = new HashMap<String,Object>();
		deviceParams.put("deviceId", DeviceUtils2.getDeviceId(context));
		deviceParams.put("imei", DeviceUtils2.getImei(context));
		deviceParams.put("mac", DeviceUtils2.getMac(context));
		deviceParams.put("os", 0);
		deviceParams.put("osVersion",DeviceUtils2.getOsVersion(context));
		deviceParams.put("manufacture",DeviceUtils2.getManufacturer());
		deviceParams.put("deviceType",DeviceUtils2.getDeviceType());
		deviceParams.put("clientVersion", "2.4.22");
		deviceParams.put("promoPlatformCode", Constants.PROMO_PLATFORM_CODE);
		// One time value goes into both the "time" field and the JNI verify code, so both fields
		// carry the same timestamp.
		String time = DeviceUtils2.getTime();
		deviceParams.put("time", time);
		deviceParams.put("verify", JNI.getInstance().getVerifyCode(DeviceUtils2.getDeviceId(context), time));
		deviceParams.put("signature", JNI.getInstance().getKeyHash(context));
		deviceParams.put("certification", JNI.getInstance().getCertification(context));
		deviceParams.put("sdkPartnerKey", AppPreferences.getString(context, "sdkpartnerkey"));
		deviceParams.put("packagename", context.getPackageName());
		
		return deviceParams;
	}
	
	/**
	 * Login type and user id are stored only on status 1. The token is stored only when saveToken is true,
	 * so passing false keeps the earlier token.
	 */
	public static void saveLoginInfo(Context context, ServiceDate data, boolean saveToken) {
	    if (context == null) {
	        return;
	    }
		if (data != null && data.getStatus() == 1) {
			AppPreferences.putInt(context, "KEY_LOGINTYPE", data.getFields().getLoginType());
			AppPreferences.putInt(context, "KEY_USERID", data.getFields().getUserId());
			if (saveToken) {
				AppPreferences.putString(context, "STRING_TOKEN", data.getFields().getToken());
			}
		}
	}
	
	public static Map<String,Object> getLoginParams(Context context) {
		Map<String,Object> loginParams = getDeviceParams(context);

		loginParams.put("lang", DeviceUtils2.getLanguage(context));
		// loginType is fixed at -1 here; the real type comes back in the reply and saveLoginInfo
		// keeps it.
		loginParams.put("loginType", -1);
		loginParams.put("sdkPartnerUserId", AppPreferences.getString(context, "sdkpartneruserid"));
		return loginParams;
	}
	

    /**
     *  获取之前保存的USER ID（登录后生成）
     */
    
    public static int getUserId(Context context) {
        // A null context gives 0, the same value as when no user id has been saved.
        if (context == null) {
            return 0;
        }
        
        return AppPreferences.getInt(context, "KEY_USERID", 0);
    }
	
    
    
    /**
     * 获取之前保存的TOKEN（登录后生成）
     */
    public static String getToken(Context context) {
        // A null context gives an empty string rather than null.
        if (context == null) {
            return "";
        }
        
        return AppPreferences.getString(context, "STRING_TOKEN");
    }
}

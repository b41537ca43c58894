/*
 * Static helpers shared across the SDK: string storage in the Constants.DB_NAME SharedPrefsStore,
 * a cached location address, a two-hour expiry test, JNI-backed encrypt and decrypt, event saving,
 * carrier lookup and random picking of stored accounts. saveLocation reads the old address through
 * getLocationAddress. saveEvent stamps events with the user id and token that LoginParams saved.
 * loadLocalAccounts decrypts its list through decrypt.
 */
package com.evtatix.demo.tools;

import android.content.Context;

import com.evtatix.demo.common.util.JsonUtils;
import com.evtatix.demo.common.util.SharedPrefsStore;
import com.evtatix.demo.core.AppPreferences;
import com.evtatix.demo.core.Constants;
import com.evtatix.demo.entity.Address;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.entity.EventBean;
import com.evtatix.demo.jni.JNI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SdkUtils {
	
	static String TAG = "Utils";
	/**
	 * 将 String 存储到 数据库
	 */
	public static void saveStringToDb(Context context, String key, String value){
		// The null check only logs; the save still runs with the key as given.
		if (key == null) {
			Logger.logError(TAG, "KEY 为空，saveStringToDB 拒绝执行");
		}
		SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(context, Constants.DB_NAME);
		sharedPrefsStore.save(key, value);
	}

	/**
	 * 通过Key 查询数据库中的字符串
	 */
	public static String getStringFromDb(Context context, String key){
		if (key==null) {
			Logger.logError(TAG, "KEY 为空，saveStringToDB 拒绝执行");
		}
		SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(context, Constants.DB_NAME);
		return sharedPrefsStore.query(key);
	}
	
	/**
	 * 删除数据库中的信息
	 */
	public static void deleteFromDb(Context context, String key) {
		if (key == null) {
			Logger.logError(TAG, "KEY 为空，deleteFromDB 拒绝执行");
		}
		SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(context,
				Constants.DB_NAME);
		sharedPrefsStore.delete(key);
		Logger.logError(TAG, "删除信息成功"
				+ " "
				+" KEY = "
				+key);
	}
	
	/**
	 * 获取当前天的日期
	 */
	public static String getTodayDate() {
		String timeString = "";
		// Formats in the default time zone as four-digit year, month and day joined by hyphens.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date time =  new Date(System.currentTimeMillis());
		timeString = df.format(time);
		Logger.logError("Utils",timeString);
		return timeString;
	}

	/**
	 * 保存定位信息；城市或省份变化时重置上次更新时间和客户端规则版本
	 */
	public static void saveLocation(Context context, String province,
			String district, String city, String street, String streetNumber,
			String longitude, String latitude,int type) {
		String desc = "";
		// && binds tighter than ||, so this passes when any one of the five address text fields is
		// non-null and non-empty. Coordinates alone never save an address.
		if (province != null && province.length() > 0 || district != null
				&& district.length() > 0 || city != null && city.length() > 0
				|| street != null && street.length() > 0 || streetNumber != null
				&& streetNumber.length() > 0) {
			Address addressTemp = getLocationAddress(context);
			// getLocationAddress never returns null. The stored city is compared when present, and
			// the province only when no city was stored. A null new city counts as a change.
			if (addressTemp != null && addressTemp.getCity() != null) {
				// 判断已存储的城市是否与本次获取到的城市一致
				if (!addressTemp.getCity().equals(city)) {
					// 重置上次更新时间和客户端规则版本
					AppPreferences.putLong(context, "KEY_UPDATE_LAST_TIME", 0L);
					// A stored 0 makes isTimeExpired(0) true at any current time.
					AppPreferences.putString(context, "clientAccountsVersion", "0");
				}
			} else if (addressTemp != null && addressTemp.getProvince() != null) {
				if (!addressTemp.getProvince().equals(province)) {
					// 重置上次更新时间和客户端规则版本
					AppPreferences.putLong(context, "KEY_UPDATE_LAST_TIME", 0L);
					AppPreferences.putString(context, "clientAccountsVersion", "0");
				}
			}
			Address address = new Address();
			address.setLongitude(longitude);
			address.setLatitude(latitude);
			address.setProvince(province);
			address.setDistrict(district);
			address.setCity(city);
			address.setStreet(street);
			address.setStreetNumber(streetNumber);
			address.setType(type);
			desc = JsonUtils.toJson(address);
			AppPreferences.putString(context, "bd_location_address", desc);
			Logger.logDebug(TAG,"保存定位信息："+desc);
		}
	}

	/**
	 * 取出保存的定位地址，没有时返回空的 Address
	 */
	public static Address getLocationAddress(Context context) {
		String desc = AppPreferences.getString(context, "bd_location_address");
		Address address = null;
		// An empty store and unparsable JSON both give a new empty Address, so callers never get
		// null.
		if (desc != null && !"".equals(desc)) {
			address = JsonUtils.fromJson(desc,
					Address.class);
			if (address == null) {
				address = new Address();
			}
		} else {
			address = new Address();
		}
		return address;
	}

	/**
	 * 判断 时间是否超过两个小时
	 */
	public static boolean isTimeExpired(long lastTime) {
		boolean expired = false;
		try {
			// Two hours is 2 * 60 * 60 * 1000 = 7,200,000 ms, well inside int range. The bound is
			// inclusive, so lastTime = now - 7,200,000 already counts as expired.
			if ((lastTime + 2 * 60 * 60 * 1000) <= System.currentTimeMillis()) {
				expired = true;
			}
		} catch (Exception e) {
			Logger.logError(TAG, e.toString());
		}
		return expired;
	}

	/**
	 * 加密字符串
	 */
	public static String encrypt(String value, boolean needCookie) {
		String s = "";
		try {
			// A thrown Exception or a missing native library (UnsatisfiedLinkError) is logged and
			// yields "", never null; other Errors still propagate.
			s = JNI.getInstance().getEncrypt(value,
					needCookie);
		} catch (Exception e) {
			Logger.logError("Utils", e.toString());
		} catch (UnsatisfiedLinkError e) {
			Logger.logError("Utils", e.toString());
		}
		return s;
	}

	/**
	 * 解密字符串
	 */
	public static String decrypt(String value, boolean needCookie) {
		String s = "";
		try {
			// Same failure handling as encrypt: "" on Exception or UnsatisfiedLinkError.
			s = JNI.getInstance().getDecrypt(value,
					needCookie);
		} catch (Exception e) {
			Logger.logError("Utils", e.toString());
		} catch (UnsatisfiedLinkError e) {
			Logger.logError("Utils", e.toString());
		}
		return s;
	}

	/**
	 * 保存事件
	 * 
	 * @param time
	 *            时间戳
	 */
	public static void saveEvent(Context context, String eventName,
			Map<String, Object> eventDesc, String time) {
		// A null context stops early, while a null eventDesc is only logged and nothing is stored.
		if (context == null) {
			Logger.logError(TAG, "context 为空，saveEvent 拒绝执行");
			return;
		}
		if (eventDesc == null) {
			Logger.logError(TAG, "eventDesc 为空，saveEvent 拒绝执行");
		} else {
			EventBean eventBean = new EventBean();
			eventBean.setName(eventName);
			eventBean.setDesc(eventDesc);
			eventBean.setTime(time);
			SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(context,
					Constants.DB_NAME);
			// The event is tagged with the user id, token, partner key and app version read from
			// preferences at this moment.
			sharedPrefsStore.saveEvent(LoginParams.getUserId(context),
					AppPreferences.getString(context, "STRING_TOKEN"),
					AppPreferences.getString(context, "sdkpartnerkey"),
					AppPreferences.getString(context, "appVersionName"), // 应用版本号
					eventBean);

		}
	}
	
	public static int getCarrierId(String carrier){
		// Exact case-insensitive match on the SSID text; e.g. "cmcc-web" gives 7. Code 5 is never
		// produced. Any other SSID, or null, gives 0, which HeartbeatTask treats as not eligible
		// for a heartbeat.
		return "CMCC".equalsIgnoreCase(carrier)?1
				:"ChinaUnicom".equalsIgnoreCase(carrier)?2
				:"ChinaNet".equalsIgnoreCase(carrier)?3
				:"CMCC-edu".equalsIgnoreCase(carrier)?4
				:"ChinaNet-edu".equalsIgnoreCase(carrier)?6
				:"CMCC-WEB".equalsIgnoreCase(carrier)?7:0;
	}
	
	/**
	 * 返回 省份名称到省份代码的映射（JSON）
	 */
	public static String getCityCodes() {
		return "{\"北京\":\"bj\",\"重庆\":\"cq\",\"新疆\":\"xj\",\"广东\":\"gd\",\"天津\":\"tj\",\"浙江\":\"zj\",\"澳门\":\"am\",\"广西\":\"gx\",\"内蒙古\":\"nm\",\"宁夏\":\"nx\",\"江西\":\"jx\",\"安徽\":\"ah\",\"贵州\":\"gz\",\"陕西\":\"sn\",\"辽宁\":\"ln\",\"山西\":\"sx\",\"青海\":\"qh\",\"四川\":\"sc\",\"江苏\":\"js\",\"河北\":\"he\",\"西藏\":\"xz\",\"福建\":\"fj\",\"吉林\":\"jl\",\"上海\":\"sh\",\"海南\":\"hi\",\"湖北\":\"hb\",\"云南\":\"yn\",\"湖南\":\"hn\",\"甘肃\":\"gs\",\"山东\":\"sd\",\"河南\":\"ha\",\"黑龙江\":\"hl\"}";
	}
	
	
	@SuppressWarnings("unchecked")
	public static List<ClientAccount> loadLocalAccounts(Context context, int isp, int accountType, int maxNum) {
        List accountList = null;
        int count = maxNum;
        int index = 0;
        SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(context, Constants.DB_NAME);

        List<ClientAccount> dataTemp = new ArrayList<ClientAccount>();
        // isp and accountType are joined as text, e.g. isp 1 and accountType 2 give key
        // localAccount_12.
        String accountsKey = "localAccount_" + isp
                + accountType;
        String storedAccounts = sharedPrefsStore.query(accountsKey);
        // A missing value, an empty value and the literal text "null" all mean no stored accounts,
        // giving an empty list.
        if (storedAccounts != null && !"".equals(storedAccounts) && !"null".equals(storedAccounts)) {
            accountList = JsonUtils.fromJson(SdkUtils.decrypt(storedAccounts, false), List.class);
        } else {
            accountList = null;
        }

        if (accountList == null || accountList.size() <= 0) {
            return dataTemp;
        } else {
            if (accountList != null && accountList.size() > 0) {
                // count is the smaller of maxNum and the list size; e.g. 3 stored with maxNum 5
                // gives 3 picks, and a maxNum of 0 or less picks none.
                if (accountList.size() < maxNum)
                    count = accountList.size();
                for (int i = 0; i < count; i++) { // 随机获取 count 个账号
                    // Each pick is an independent random index, so the same account can come back
                    // more than once and some may never be picked.
                    index = new Random().nextInt(accountList.size());
                    Object obj = accountList.get(index);
                    ClientAccount cObj = JsonUtils.fromJson(obj.toString(), ClientAccount.class);
                    dataTemp.add(cObj);
                }
            }
        }
        return dataTemp;
    }
}

/*
 * Gathers device and user facts through one shared instance. init stores the context and caches
 * the logged-in phone number. After that, each getter asks the system, AppGlobal or a helper class
 * on demand. init must run before any getter that reads context. getPhoneNumber returns the value
 * cached by the last init or resetLocalUserData.
 */
package com.pingan.pinganwifi.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.util.AppUtil;
import com.pingan.pinganwifi.util.WifiMgr;

/**
 * The device and user facts that the data records, the login and the config requests carry.
 * Values the system does not give out come back as "".
 */
public class DataRecordUtil {

    private static final DataRecordUtil instance = new DataRecordUtil();
    private Context context;
    /**
     * Cached: a later login shows here only after resetLocalUserData.
     */
    private String phoneNumber;

    public static DataRecordUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        resetLocalUserData();
    }

    /** Re-reads the logged-in user's facts after a login. */
    public void resetLocalUserData() {
        // Uses the stored context, so it must follow init.
        phoneNumber = LocalData.Factory.create().getMobliePhone(context);
    }

    /** The app's key for the account server (AppGlobal.init's attestKey). */
    public String getAttestValue() {
        return AppGlobal.attestKey;
    }

    public String getDeviceId() {
        return PaTcAgent.getDeviceId(context);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @SuppressLint("MissingPermission")
    public String getImei() {
        try {
            return text(telephony().getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public String getIMSI() {
        try {
            return text(telephony().getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The location the app handed in (AppGlobal.initLocation). */
    public String getLocation() {
        return AppGlobal.location;
    }

    public String getVersionName() {
        return AppUtil.getVersionName(context);
    }

    public String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getChannel() {
        return AppUtil.getChannelName(context);
    }

    public String getSystemOS() {
        return "android";
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getMac() {
        return text(wifiInfo().getMacAddress());
    }

    public String getIp() {
        int ip = wifiInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public boolean isWiFiNetWork() {
        return WifiMgr.isWifiConnected(context);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private TelephonyManager telephony() {
        // Looked up fresh on each call from the stored context.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private WifiInfo wifiInfo() {
        // Uses the application context so the Wi-Fi manager does not keep an Activity alive.
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
    }
}

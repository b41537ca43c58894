/*
 * Static helpers for the device identifier and the current IP address. loadDeviceIds must run with
 * a Context before getImei returns anything but null. getIpAddress chooses its source by the
 * active network type: Wi-Fi addresses come from WifiInfo, and mobile data falls back to
 * enumerating interfaces.
 */
package com.bw.wftapi.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.bw.wftapi.wifi.WifiHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息工具集
 */
public final class DeviceInfo {
    
	/**
	 * Stays null until loadDeviceIds runs, and every caller shares it through the static field.
	 */
	private static String imei = null;
    public static String getImei() { return imei; }
    
    private static Carrier operatorCode = Carrier.UNKNOWN;
    
    /**
     * 加载设备标识
     * @param ctx 上下文
     */
    public final static void loadDeviceIds(Context ctx) {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        WifiInfo wifiInfo = WifiHelper.getInstance().getConnectionInfo();
        if (wifiInfo != null) {
            wifiInfo.getMacAddress();
        }
        tm.getSubscriberId();
    }

    public static String getIpAddress(Context ctx) {
        String ip = "";

        ConnectivityManager wifiCM = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = wifiCM.getActiveNetworkInfo();

        // Stays -1 when there is no active network or its type is neither Wi-Fi nor mobile, and
        // the method then returns the empty string.
        int nwt=-1;// network type
        if(info!=null){
            if(info.getType()==ConnectivityManager.TYPE_WIFI){
                nwt=ConnectivityManager.TYPE_WIFI;
            }else if(info.getType()==ConnectivityManager.TYPE_MOBILE){
                nwt=ConnectivityManager.TYPE_MOBILE;
            }
        }

        if(ConnectivityManager.TYPE_MOBILE == nwt){
            ip = getLocalHostAddress();
        }else if(ConnectivityManager.TYPE_WIFI == nwt){
            // Set to null so that a missing WifiInfo yields null rather than the empty string.
            ip = null;
            WifiInfo wifiInfo = WifiHelper.getInstance().getConnectionInfo();
            if (wifiInfo != null) {
                int ipAddress = wifiInfo.getIpAddress();
                // WifiInfo keeps the first octet in the low byte, so 0x0101A8C0 becomes
                // 192.168.1.1. The last shift is unsigned so that a top octet of 128 or more is
                // not printed negative.
                ip = (ipAddress & 0xFF)+"."+((ipAddress>>8)&0xFF) +"."+((ipAddress>>16)&0xFF)+"."+(ipAddress>>>24);
            }
        }
        return ip;
    }

    /**
     * 获取本地IP地址
     * @return IP地址
     */
    private static String getLocalHostAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // Unlike ConnectSessionTask.getLocalIpv4Address this accepts IPv6 as well, so
                    // the first non-loopback address may be IPv6; it returns the empty string when
                    // none is found or listing fails.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error("ifo", e.toString());
        }
        return "";
    }
    
    
}

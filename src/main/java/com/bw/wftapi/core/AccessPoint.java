/*
 * Holds one Wi-Fi access point's SSID, BSSID, signal bucket and cipher class, normally built from
 * an Android scan result. The public scan-result constructor hands the private one a null
 * password, and the carrier is attached afterwards through setCarrier.
 */
package com.bw.wftapi.core;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

/**
 * Wifi 热点
 */
public final class AccessPoint {
	
    private Carrier carrier;

    private String password;

    private String bssid;

    private String ssid;
    
    /**
     * Cipher class: 2 when capabilities mention WEP, 1 when they mention WPA, 0 otherwise; it also
     * stays 0 when capabilities is null or empty.
     */
    private int cipherType = 0;
    
    /**
     * Signal bucket in 0..3 from calculateSignalLevel with four levels, not a raw dBm value; 0 for
     * the no-argument constructor.
     */
    private int signal;
    
    public AccessPoint() {}

    private AccessPoint(String ssid, String capabilities, String password, String bssid, int signal) {

        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
        this.signal = signal;
        // WEP is tested before WPA and matching ignores case, so a capabilities string such as
        // "[WEP][WPA]" yields 2.
        if(capabilities != null && capabilities.length() > 0) {
            if(capabilities.toLowerCase().indexOf("wep") != -1) {
            	cipherType = 2;
            } else if(capabilities.toLowerCase().indexOf("wpa") != -1) {
            	cipherType = 1;
            } else {
            	cipherType = 0;
            }
        }
    }

    public AccessPoint(ScanResult sr) {
        // level is the raw RSSI in dBm, and calculateSignalLevel(level, 4) maps it onto 0..3, with
        // the strongest signals landing in 3.
        this(sr.SSID, sr.capabilities, null, sr.BSSID, WifiManager.calculateSignalLevel(sr.level, 4));
    }

    /**
     * SSID 返回
     */
    public final String getSsid() {
        return ssid;
    }

    /**
     * 返回信号
     */
    public final int getSignal() {
        return signal;
    }

    /**
     * BSSID 返回 BSSID 标识符
     */
    public final String getBssid() {
        return bssid;
    }

    /**
     * 返回密码
     */
    public final String getPassword() {
        return password;
    }

    /**
     * 确定的加密类型
     */
    public final int getCipherType() {
        return cipherType;
    }
    
    public final Carrier getCarrier() {
        return carrier;
    }

    public final void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }
}

/*
 * Gives the current WiFi signal strength and the connected network's SSID.
 */
package com.pingan.pinganwifi.model;

public interface WifiConnectListener {
    // 获取WIfi信号强度
    public int getSignalStrength();

    public String getCurrentSsid();

}

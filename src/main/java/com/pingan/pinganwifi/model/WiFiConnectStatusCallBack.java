package com.pingan.pinganwifi.model;

public interface WiFiConnectStatusCallBack {
    /**
     * Receives the network's capabilities string together with its SSID.
     */
    public void onWiFiConnectChanage(String capabilities, String ssid);
}

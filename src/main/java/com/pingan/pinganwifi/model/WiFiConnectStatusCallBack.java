package com.pingan.pinganwifi.model;

public interface WiFiConnectStatusCallBack {
    /**
     * Receives the H5 callback name together with the connection state as JSON (state,
     * detailState, ssid, msg).
     */
    public void onWiFiConnectChanage(String callbackName, String stateJson);
}

/*
 * Gives the current WiFi status text and network SSID as strings.
 */
package com.pingan.pinganwifi.model;

public interface IWiFistatusModel {

    public String getwifiStatus();

    public String getSSID();
}

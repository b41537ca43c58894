package com.pingan.pinganwifi.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's settings by name: TalkingData app id, the H5 bundle's base address (manifest),
 * the ad config address (config) and the upgrade settings. An unknown name gives null.
 */
public class PAConfig {

    private static final Map<String, String> values = new HashMap<String, String>();

    static {
        values.put("TalkingDataAppid", "YOUR_TALKINGDATA_APP_ID");
        values.put("manifest", "http://wifi.provider.example/pawf-h5");
        values.put("config", "http://wifi.provider.example/pawf-op/rest/config/getConfig");
        values.put("welcome_server", "http://wifi.provider.example");
        values.put("NeedInvatationCode", "false");
        values.put("InvatationUpgradeAddress", "http://wifi.provider.example/pawf-op/rest/invitation/upgrade");
        values.put("CheckVersionUrl", "http://wifi.provider.example/pawf-op/rest/checkVersion");
    }

    public static String getValue(String key) {
        return values.get(key);
    }
}

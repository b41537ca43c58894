package com.pingan.pinganwifi.api;

import android.content.Context;

import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwificore.WifiSdk;

/**
 * The plug-in's entry to the Wi-Fi core: init starts WifiSdk once, in the production
 * environment; later calls change nothing.
 */
public class PAWiFiAPI {

    public void init(Context context, String appKey) {
        WifiSdk.DefaultInstance().init(appKey, context.getApplicationContext(), "prd", Lg.isEnabled());
    }

    public static class Factory {
        private static final PAWiFiAPI instance = new PAWiFiAPI();

        public static PAWiFiAPI getInstance() {
            return instance;
        }
    }
}

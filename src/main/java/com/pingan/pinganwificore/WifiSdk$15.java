/*
 * Open-wifi timeout task that reports WifiOpenFail with OpenWifiTimeout only if wifiOpening is
 * still set when it runs.
 */
package com.pingan.pinganwificore;

class WifiSdk$15 implements Runnable {
    final WifiSdk wifiSdk;

    WifiSdk$15(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public void run() {
        if (this.wifiSdk.wifiOpening) {
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.WifiOpenFail, WifiDetailState.OpenWifiTimeout, new WifiSdkListenerParams(""));
        }

    }
}

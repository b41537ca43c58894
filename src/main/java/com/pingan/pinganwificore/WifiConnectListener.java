/*
 * Turns the wifi engine's connect callbacks into SDK state and listener events. A failed connect
 * resets the SDK to Idle and reports ConnectFail with ChangeApFail; a result without a wifi type
 * change goes on to the network check.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.WifiEngine;

class WifiConnectListener implements WifiEngine.IConnectPaWifi {
    final WifiSdk wifiSdk;

    WifiConnectListener(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public final void onConnectFailed() {
        this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
        this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.ChangeApFail, new WifiSdkListenerParams("无法切换运营商网络"));
    }

    @Override
    public final void onConnectResult(boolean wifiTypeChanged) {
        TDLog.printDebug("WifiSdk", "connectWithCardAndWifiType=!currWifiType.equals(willConnectWifiType)" + wifiTypeChanged);
        // Only an unchanged wifi type starts the network check; when the type changed, this
        // callback just logs and returns.
        if (!wifiTypeChanged) {
            this.wifiSdk.startNetCheck();
        }

    }
}

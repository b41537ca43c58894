/*
 * Network-check timeout task. If it fires while the SDK is still Connecting in
 * ConnectionWaitNetCheck, it cancels the net-check timer and reports LoginNetCheckFail with
 * NetFail. In any other state it only logs. It never changes workState.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.util.TDLog;

class WifiSdk$11 implements Runnable {
    final WifiSdk wifiSdk;

    WifiSdk$11(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public void run() {
        TDLog.logObject("mStartNetCheckTimeOutRunnable " + String.valueOf(this.wifiSdk.workState));
        if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWaitNetCheck) {
            WifiSdk.cancelNetCheckTimer(this.wifiSdk);
            TDLog.printDebug("WifiSdk", "startNetCheckTimeOut测试网络连通性超时");
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.LoginNetCheckFail, WifiDetailState.NetFail, new WifiSdkListenerParams(""));
        }

    }
}

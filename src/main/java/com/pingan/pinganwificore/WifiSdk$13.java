/*
 * Connect timeout task that acts according to which Connecting sub-state is still pending when it
 * fires. A connect still waiting for an AP fails fully: the timer is cancelled, the state goes to
 * Idle, the event is tracked, the listener is told, a journal entry is recorded and the record
 * alarm is cancelled. A user-SSID connect fails only if no IP was obtained, and it also drops the
 * cached user config. A ShanghuConnector connect only gets a listener notice. Any other state is
 * left alone.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.wifi.PaTcAgent;

class WifiSdk$13 implements Runnable {
    final WifiSdk wifiSdk;

    WifiSdk$13(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public void run() {
        // The IP is read on every run but used only by the user-SSID branch, which treats 0 as
        // failure.
        int currentIp = this.wifiSdk.wifiEngine.getCurrentIP();
        if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWaitConnectWifi) {
            WifiSdk.cancelConnectTimer(this.wifiSdk);
            // The state resets to Idle before the listener is notified, so listener code sees
            // Idle.
            this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
            PaTcAgent.trackWifiEvent(this.wifiSdk.context, "流程追踪", "14连接运营商WLAN失败", "连接AP超时", this.wifiSdk.willConnectSsid, this.wifiSdk.willConnectWifiType.nickname, null, null, this.wifiSdk.getBssid(this.wifiSdk.willConnectSsid));
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.ConnectApTimeout, new WifiSdkListenerParams("连接AP超时", this.wifiSdk.willConnectSsid));
            this.wifiSdk.mJournalManager.record(this.wifiSdk.context, this.wifiSdk.connectApDuration, this.wifiSdk.loginDuration, this.wifiSdk.getBssid(this.wifiSdk.willConnectSsid), this.wifiSdk.willConnectSsid, this.wifiSdk.journalParamW, this.wifiSdk.fail, this.wifiSdk.failCode, "连接AP超时", this.wifiSdk.willConnectWifiType, (new StringBuilder(String.valueOf(this.wifiSdk.getCurrentWifiLevel()))).toString(), this.wifiSdk.wifiEngine.getOtherAp(), this.wifiSdk.journalParamX, this.wifiSdk.sdkVersion, this.wifiSdk.billingDeviceId, this.wifiSdk.billingCardId, this.wifiSdk.jsessionId);
            WifiBroadcastReceiver.cancelRecordAlarm(this.wifiSdk.context);
        } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionUserSsid && currentIp == 0) {
            WifiSdk.cancelConnectTimer(this.wifiSdk);
            this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
            PaTcAgent.trackWifiEvent(this.wifiSdk.context, "流程追踪", "14连接运营商WLAN失败", "连接商户热点失败了", this.wifiSdk.willConnectSsid, this.wifiSdk.willConnectWifiType.nickname, null, null, this.wifiSdk.getBssid(this.wifiSdk.willConnectSsid));
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.ConnectApTimeout, new WifiSdkListenerParams("连接商户热点失败了", this.wifiSdk.willConnectSsid));
            // Removes the cached UserConfigKey entry after a failed user-SSID connect.
            CacheUtil.remove("UserConfigKey");
        } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ShanghuConnector) {
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.ConnectApTimeout, new WifiSdkListenerParams("连接商户热点超时了", this.wifiSdk.willConnectSsid));
        }

    }
}

/*
 * Login timeout task. It fails an attempt that is still in ConnectionWifiLogin or WifiinConnector
 * when it fires. For the wifi login state it cancels the login timer, goes Idle, tracks the
 * failure, notifies the listener, writes a journal entry and cancels the record alarm. For a
 * PortConnector it adds the connector's last URL to the event label and listener params and
 * switches the journal reason to the port-page text. WifiinConnector timeouts only cancel the
 * timer, reset to Idle and notify the listener, with no tracking or journal. In other states it
 * only logs.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.connector.port.PortConnector;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;

class WifiSdk$14 implements Runnable {
    final WifiSdk wifiSdk;

    WifiSdk$14(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public void run() {
        TDLog.logObject("startConnectLoginTimeOut fire with " + String.valueOf(this.wifiSdk.workState));
        String failReason;
        String eventLabel;
        // failReason and eventLabel are assigned only inside this branch, before their only uses.
        if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWifiLogin) {
            WifiSdk.cancelLoginTimer(this.wifiSdk);
            this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
            failReason = "运营商登录超时";
            String lastUrl = "";
            // Only a PortConnector has a last URL. The label then has the form
            // nickname_ssid_<port-page timeout text>_lastUrl; otherwise lastUrl stays empty and
            // the label ends with the operator-timeout text.
            if (this.wifiSdk.currentConnector != null && this.wifiSdk.currentConnector instanceof PortConnector) {
                lastUrl = ((PortConnector)this.wifiSdk.currentConnector).getLastUrl();
                TDLog.printDebug("WifiSdk", "portal劫持登录超时，url: " + lastUrl);
                eventLabel = this.wifiSdk.willConnectWifiType.nickname + "_" + this.wifiSdk.willConnectSsid + "_Port页登录超时_" + lastUrl;
                failReason = "Port页登录超时";
            } else {
                eventLabel = this.wifiSdk.willConnectWifiType.nickname + "_" + this.wifiSdk.willConnectSsid + "_运营商登录超时";
            }
            PaTcAgent.trackWifiEvent(this.wifiSdk.context, "流程追踪", "15登陆运营商WLAN失败", eventLabel, this.wifiSdk.willConnectSsid, this.wifiSdk.willConnectWifiType.nickname, null, null, this.wifiSdk.getBssid(this.wifiSdk.willConnectSsid));
            // The listener message is always the operator-timeout text; failReason, which may be
            // the port-page text, goes only to the journal.
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.WifiLoginTimeout, new WifiSdkListenerParams("运营商登录超时", lastUrl, this.wifiSdk.willConnectSsid, null));
            this.wifiSdk.mJournalManager.record(this.wifiSdk.context, this.wifiSdk.connectApDuration, this.wifiSdk.loginDuration, this.wifiSdk.getBssid(this.wifiSdk.willConnectSsid), this.wifiSdk.willConnectSsid, this.wifiSdk.journalParamW, this.wifiSdk.fail, this.wifiSdk.failCode, failReason, this.wifiSdk.willConnectWifiType, (new StringBuilder(String.valueOf(this.wifiSdk.getCurrentWifiLevel()))).toString(), this.wifiSdk.wifiEngine.getOtherAp(), this.wifiSdk.journalParamX, this.wifiSdk.sdkVersion, this.wifiSdk.billingDeviceId, this.wifiSdk.billingCardId, this.wifiSdk.jsessionId);
            WifiBroadcastReceiver.cancelRecordAlarm(this.wifiSdk.context);
        } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.WifiinConnector) {
            WifiSdk.cancelLoginTimer(this.wifiSdk);
            this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
            this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.WifiLoginTimeout, new WifiSdkListenerParams("运营商登录超时", this.wifiSdk.willConnectSsid));
        }

    }
}

/*
 * Handles scan, wifi-switch and network-info events and drives the SDK state machine kept in
 * wifiSdk.workState. Scan results end a SearchWifi with Available or NotAvailable, or resume a
 * connect that is waiting to find an AP. Wifi switch changes cancel alarms, report enabled or
 * disabled, and restart the card connection if a connect was in progress. Network-info changes
 * record the connected SSID, move on to the login or net check, and map disconnects to ConnectLost
 * or ConnectFail depending on the current state. Every handler reads and writes shared wifiSdk
 * fields, so willConnectSsid, willConnectWifiType and workState must already be set when an
 * attempt starts.
 */
package com.pingan.pinganwificore;

import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;

class WifiSdk$1 implements NetWorkChangeBroadcastReceiver$NetEventHandler {
    final WifiSdk wifiSdk;

    WifiSdk$1(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public final void onScanResults() {
        if (this.wifiSdk.searchActive) {
            TDLog.printDebug("WifiSdk", "onWifiScan");
        }

        // The scan timeout is cancelled whenever results arrive, even when no search is active.
        WifiSdk.cancelWifiScanTimeout(this.wifiSdk);
        this.wifiSdk.wifiEngine.updateWifiScan();
        // Results are processed only while searchActive is set; otherwise only the WifiScan notice
        // at the end is sent.
        if (this.wifiSdk.wifiEngine != null && this.wifiSdk.searchActive) {
            WifiSdk.updateScanResults(this.wifiSdk);
            TDLog.printDebug("WifiSdk", "scanResultList :" + this.wifiSdk.wifiEngine.getLastSearchResult());
            // A search waiting on this scan ends here. The state drops to Idle before the listener
            // is called, so the listener already sees Idle. For example, 3 results give Available
            // and 0 results give NotAvailable.
            if (this.wifiSdk.workState.state == SdkState.SearchWifi) {
                this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
                if (this.wifiSdk.wifiEngine.getLastSearchResult().size() > 0) {
                    this.wifiSdk.sdkListener.onWifiStateChange(WifiState.Available, WifiDetailState.None, new WifiSdkListenerParams("有可用的运营商网络"));
                } else {
                    this.wifiSdk.sdkListener.onWifiStateChange(WifiState.NotAvailable, WifiDetailState.None, new WifiSdkListenerParams("没有可用的运营商网络"));
                }
            } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWaitFindWifi) {
                this.wifiSdk.calcWillConnectWifiType();
            }
        }

        // Sent for every scan event, whatever the SDK state, with an empty message.
        this.wifiSdk.sdkListener.onWifiStateChange(WifiState.WifiScan, WifiDetailState.None, new WifiSdkListenerParams(""));
    }

    // wifiState follows WifiManager's WIFI_STATE_* codes (0 disabling .. 4 unknown)
    @Override
    public final void onWifiStateChanged(int wifiState) {
        TDLog.printDebug("WifiSdk", "onWifiSwitchChange: " + wifiState);
        switch(wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                WifiBroadcastReceiver.cancelAlarm(this.wifiSdk.context);
                TDLog.logObject("wifi 正在关闭");
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                // Only a Connected SDK also gets ConnectLost before the general WifiDisabled
                // notice; workState is not changed in this branch.
                if (this.wifiSdk.workState.state == SdkState.Connected) {
                    this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectLost, WifiDetailState.WifiClose, new WifiSdkListenerParams("wifi已关闭"));
                    WifiBroadcastReceiver.cancelAlarm(this.wifiSdk.context);
                }

                this.wifiSdk.sdkListener.onWifiStateChange(WifiState.WifiDisabled, WifiDetailState.WifiClose, new WifiSdkListenerParams(""));
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                TDLog.logObject("wifi 正在开启");
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                TDLog.logObject("wifi 开启");
                // handleWifiEnabled runs before the listener is told. A Connecting SDK then
                // resumes through connectWithCard, so a connect started while wifi was off carries
                // on once it turns on.
                WifiSdk.handleWifiEnabled(this.wifiSdk);
                this.wifiSdk.sdkListener.onWifiStateChange(WifiState.WifiEnabled, WifiDetailState.None, new WifiSdkListenerParams(""));
                if (this.wifiSdk.workState.state == SdkState.Connecting) {
                    this.wifiSdk.connectWithCard();
                }
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                TDLog.logObject("wifi 状态异常");
        }

    }

    @Override
    public final void onNetworkInfoChanged(NetworkInfo networkInfo) {
        // A null NetworkInfo or a null state is ignored without logging.
        if (networkInfo != null) {
            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
            NetworkInfo.State state = networkInfo.getState();
            if (state != null) {
                TDLog.printDebug("WifiSdk", "wifi [" + this.wifiSdk.wifiEngine.getCurrentSsid() + "] state = " + state + ", detailState = " + detailedState + ", sdkState = " + String.valueOf(this.wifiSdk.workState));
                // Success needs both the coarse and the detailed state to be CONNECTED and the
                // current SSID to equal willConnectSsid. A connection to any other SSID matches
                // none of the later branches and is ignored.
                if (state == NetworkInfo.State.CONNECTED && detailedState == NetworkInfo.DetailedState.CONNECTED && this.wifiSdk.willConnectSsid.equals(this.wifiSdk.wifiEngine.getCurrentSsid())) {
                    this.wifiSdk.lastSsid = this.wifiSdk.wifiEngine.getCurrentSsid();
                    // The SSID is cached under LastConnectSsidKey even when the attempt has
                    // already timed out.
                    CacheUtil.putObject("LastConnectSsidKey", this.wifiSdk.lastSsid);
                    // After a connect timeout, success is only logged, with no state change or
                    // listener call.
                    if (this.wifiSdk.connectApTimedOut) {
                        TDLog.printDebug("WifiSdk", "ap " + this.wifiSdk.willConnectSsid + " 连接成功, 但是连接已超时, sdkState: " + String.valueOf(this.wifiSdk.workState));
                    } else {
                        TDLog.printDebug("WifiSdk", "ap " + this.wifiSdk.willConnectSsid + " 连接成功, 未超时, sdkState: " + String.valueOf(this.wifiSdk.workState));
                        this.wifiSdk.sdkListener.onWifiStateChange(WifiState.WifiConnected, WifiDetailState.None, new WifiSdkListenerParams("wifi已连接成功", this.wifiSdk.willConnectSsid));
                        // Times are in whole seconds. For example, connectStartTime 1000 and a
                        // current time of 1012 give lastConnectTimeA 12, stored as "12" in
                        // connectApDuration.
                        this.wifiSdk.netCheckStartTime = System.currentTimeMillis() / 1000L;
                        this.wifiSdk.lastConnectTimeA = this.wifiSdk.netCheckStartTime - this.wifiSdk.connectStartTime;
                        this.wifiSdk.connectApDuration = (new StringBuilder(String.valueOf(this.wifiSdk.lastConnectTimeA))).toString();
                        PaTcAgent.trackWifiEvent(this.wifiSdk.context, "流程追踪", "14连接运营商WLAN成功", null, this.wifiSdk.willConnectSsid, this.wifiSdk.willConnectWifiType.nickname, null, null, this.wifiSdk.getBssid(this.wifiSdk.willConnectSsid));
                        // The SHANGHU type goes straight to Connected with a login-net check.
                        // Other types start the net check only while still waiting for the AP and
                        // not timed out.
                        if (WifiType.SHANGHU == this.wifiSdk.willConnectWifiType) {
                            this.wifiSdk.setSdkState(SdkState.Connected, SdkDetailState.ConnectionNetCheck);
                            this.wifiSdk.checkLoginNet(WifiState.Connected, WifiState.ConnectFail, true);
                        } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWaitConnectWifi && !this.wifiSdk.connectApTimedOut) {
                            TDLog.printDebug("WifiSdk", "SdkState.Connecting connectToApTimeout " + this.wifiSdk.connectApTimedOut);
                            this.wifiSdk.setSdkState(SdkState.Connecting, SdkDetailState.ConnectionWaitConnectWifi);
                            this.wifiSdk.startNetCheck();
                        }
                    }
                } else if (state == NetworkInfo.State.CONNECTING) {
                    TDLog.logObject("wifi 正在连接");
                } else if (state == NetworkInfo.State.DISCONNECTED && detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                    TDLog.printDebug("WifiSdk", "wifi 连接断开, 上一次连接的SSID是[" + this.wifiSdk.lastSsid + "]");
                    if (this.wifiSdk.workState.state == SdkState.Connected) {
                        this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
                        this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectLost, WifiDetailState.ApDisconneted, new WifiSdkListenerParams(""));
                    } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWaitDisconnectWifi) {
                        // Order: disconnect, then announce StartConnect, then start wifiLogin.
                        this.wifiSdk.disconnect();
                        this.wifiSdk.sdkListener.onWifiStateChange(WifiState.StartConnect, WifiDetailState.None, new WifiSdkListenerParams(""));
                        this.wifiSdk.wifiLogin();
                    } else if (this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWifiLogin) {
                        this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.WifiLoginLost, new WifiSdkListenerParams("登陆过程中WiFi断开了"));
                        this.wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
                    }
                } else if (state == NetworkInfo.State.SUSPENDED) {
                    TDLog.logObject("wifi SUSPENDED");
                } else if (state == NetworkInfo.State.UNKNOWN) {
                    TDLog.logObject("wifi UNKNOWN");
                } else if (detailedState == NetworkInfo.DetailedState.FAILED) {
                    TDLog.logObject("wifi 加入失败");
                    this.wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.WifiLoginLost, new WifiSdkListenerParams("wifi 加入失败"));
                } else {
                    networkInfo.isConnected();
                }
            }
        }

    }
}

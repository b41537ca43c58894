/*
 * Retry task that runs searchPaWifi again while a search is still in progress.
 */
package com.pingan.pinganwificore;

class WifiSdk$12 implements Runnable {
    final WifiSdk wifiSdk;

    WifiSdk$12(WifiSdk sdk) {
        this.wifiSdk = sdk;
    }

    @Override
    public void run() {
        // Because && binds tighter than ||, the searchingPaWifi flag is required for both
        // SearchWifi and the ConnectionWaitFindWifi state.
        if ((this.wifiSdk.workState.state == SdkState.SearchWifi || this.wifiSdk.workState.state == SdkState.Connecting && this.wifiSdk.workState.detailState == SdkDetailState.ConnectionWaitFindWifi) && this.wifiSdk.searchingPaWifi) {
            this.wifiSdk.searchPaWifi();
        }

    }
}

/*
 * Operations a web page's script layer can call on the native side: login and message fetching,
 * WiFi list refresh, switching and connecting, safety detection, connection state checks, page
 * info and teardown. Results go back by calling the script function whose name is passed in.
 */
package com.pingan.pinganwifi.model;

/**
 * Every method except setPageInfo, h5callBack, buried and onDestroy takes a callbackName as its
 * first argument.
 */
public interface IJsModel {

    void getMsg(String callbackName, String jsonParam);

    void login(String callbackName, String jsonParam);

    void setPageInfo(String pageInfoJson);

    void h5callBack(String callbackName, String data);

    void switchWifi(String callbackName, String jsonParam);

    void checkLogin(String callbackName, String jsonParam);

    void refreshWifiList(String callbackName);

    void connectSSID(String callbackName, String jsonParam);

    void advertisementVisibility(String callbackName, String jsonParam);

    void safetyDetection(String callbackName, String jsonParam);

    void checkCurrentWifiState(String callbackName);

    void pullTOrefreshWifiList(String callbackName);

    void buried(String jsonParam);

    void onDestroy();

    void updateConnectStatus(String callbackName,String ssid);
}

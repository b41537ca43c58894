package com.pingan.pinganwifi.model;

/**
 * Every method except setPageInfo, h5callBack, buried and onDestroy takes a callbackName as its
 * last argument.
 */
public interface IJsModel {

    void getMsg(String appID, String callbackName);

    void login(String appID, String callbackName);

    void setPageInfo(String topicColor);

    void h5callBack(String bCallBackName, String aCallBackName);

    void switchWifi(String ssid, String callbackName);

    void checkLogin(String appID, String callbackName);

    void refreshWifiList(String callbackName);

    void connectSSID(String ssid, String callbackName);

    void advertisementVisibility(String advertisement, String callbackName);

    void safetyDetection(String ssid, String callbackName);

    void checkCurrentWifiState(String callbackName);

    void pullTOrefreshWifiList(String callbackName);

    void buried(String funID);

    void onDestroy();

    void updateConnectStatus(String state,String callbackName);
}

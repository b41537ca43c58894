package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

/**
 * param is the RSA-encrypted JSON of plainParam, which is not sent (it holds the Des3 key).
 */
public class PlugInLoginWithVerifyCodeRequest extends ServiceRequest {
    public String deviceID;
    public String deviceType;
    public String attest;
    public String UserSource;
    public String wifiType;
    public String vcode;
    public String pushID;
    public String pushType;
    public String appMarket;
    public String param;
    public transient Param plainParam;

    public static class Param {
        public String key;
        public String vcode;
        public String mobile;
    }
}

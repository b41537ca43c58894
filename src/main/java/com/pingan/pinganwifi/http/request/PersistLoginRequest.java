package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

/**
 * param is the RSA-encrypted JSON of plainParam, which is not sent (it holds the Des3 key).
 */
public class PersistLoginRequest extends ServiceRequest {
    public String deviceID;
    public String deviceType;
    public String wifiType;
    public String pushID;
    public String pushType;
    public String param;
    public transient Param plainParam;

    public static class Param {
        public long uid;
        public String loginToken;
        public String key;
    }
}

package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

/**
 * param is the RSA-encrypted JSON of plainParam, which is not sent (it holds the Des3 key).
 */
public class PlugInLoginRequest extends ServiceRequest {
    public String deviceID;
    public String deviceType;
    public String userSource;
    public String attest;
    public String param;
    public transient Param plainParam;

    public static class Param {
        public String key;
        public String mobile;
    }
}

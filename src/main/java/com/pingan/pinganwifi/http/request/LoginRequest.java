package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

/**
 * plainParam holds the Des3 key the answer is decoded with; it is not sent.
 */
public class LoginRequest extends ServiceRequest {
    public transient Param plainParam;

    public static class Param {
        public String key;
    }
}

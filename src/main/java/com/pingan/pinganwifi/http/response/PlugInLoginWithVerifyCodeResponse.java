package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.http.ServiceResponse;

/**
 * body: the user data, Des3-encrypted with the key the request sent; data: body decoded.
 */
public class PlugInLoginWithVerifyCodeResponse extends ServiceResponse {
    public boolean success;
    public String body;
    public transient UserData data;
}

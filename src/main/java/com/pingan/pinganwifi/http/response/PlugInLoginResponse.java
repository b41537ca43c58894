package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.http.ServiceResponse;

/**
 * body: the user data, Des3-encrypted with the key the request sent.
 */
public class PlugInLoginResponse extends ServiceResponse {
    public String body;
}

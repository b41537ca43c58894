/*
 * Request with four public string fields: device ID and type, attest and user source; any may stay
 * null.
 */
package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

public class ConfigRequest extends ServiceRequest {
    public String deviceID;
    public String deviceType;
    public String attest;
    public String userSource;
}

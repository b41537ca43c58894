/*
 * Request built in one step from a session id and device ID; both fields stay public and can be
 * changed afterwards.
 */
package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

public class HeartBeatRequest extends ServiceRequest {
    public String jsessionid;
    public String deviceID;

    public HeartBeatRequest(String jsessionid, String deviceID) {
        this.jsessionid = jsessionid;
        this.deviceID = deviceID;
    }
}

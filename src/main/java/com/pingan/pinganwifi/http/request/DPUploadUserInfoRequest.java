/*
 * Request with the user source, device id and user info text, all plain strings.
 */
package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

public class DPUploadUserInfoRequest extends ServiceRequest {
    public String userSource;
    public String deviceid;
    public String userInfo;
}

/*
 * Request with the user source, device id and an action string, all plain strings.
 */
package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

public class DPUploadActionListRequest extends ServiceRequest {
    public String userSource;
    public String deviceid;
    public String actionStr;
}

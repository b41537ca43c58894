/*
 * Request holding a mobile number, device ID and type, and a timestamp, nonce and signature, all
 * as strings.
 */
package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

public class SendMsRequest extends ServiceRequest {
    public String mobile;
    public String deviceID;
    public String deviceType;
    public String timestamp;
    public String nonce;
    public String signature;
}

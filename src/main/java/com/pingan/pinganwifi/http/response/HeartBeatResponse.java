package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.http.ServiceResponse;

/**
 * code: 200 alive, 602 session expired, 603 logged in on another device.
 */
public class HeartBeatResponse extends ServiceResponse {
}

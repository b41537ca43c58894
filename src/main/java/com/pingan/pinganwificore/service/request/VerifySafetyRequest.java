/*
 * Fields posted by VerifySafetyService; there is no constructor setting them, so each starts null.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

public class VerifySafetyRequest extends ServiceRequest {
	public String ssid;
	public String localIP;
	public String parsedIP;
	public String operator;
	public String exparm;
}

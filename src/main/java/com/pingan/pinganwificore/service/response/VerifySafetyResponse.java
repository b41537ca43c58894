/*
 * Reply typed by VerifySafetyService, keeping body and exparm as raw strings.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

public class VerifySafetyResponse extends ServiceResponse {
	public String body;
	public String exparm;
}

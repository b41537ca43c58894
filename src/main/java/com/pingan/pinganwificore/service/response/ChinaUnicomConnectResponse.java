/*
 * Reply parsed by ChinaUnicomConnectService; header.success is kept as a string, and Header
 * implements Serializable.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

import java.io.Serializable;

public class ChinaUnicomConnectResponse extends ServiceResponse {
	public Header header;

	public static class Header implements Serializable {
		public String success;
	}
}

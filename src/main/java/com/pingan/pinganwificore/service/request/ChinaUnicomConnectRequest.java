/*
 * Request with the cardNum and uid values that ChinaUnicomConnectService posts to
 * UrlMgr.CHINA_UNICOM_CONNECT_URL.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

public class ChinaUnicomConnectRequest extends ServiceRequest {
	public String cardNum;
	public String uid;

	public ChinaUnicomConnectRequest(String cardNum, String uid) {
		this.cardNum = cardNum;
		this.uid = uid;
	}
}

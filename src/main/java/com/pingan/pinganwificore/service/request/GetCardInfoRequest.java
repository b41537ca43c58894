/*
 * Holds the jsessionId and wifiType that GetCardInfoService hands to post for
 * UrlMgr.CARD_INFO_URL, both set in the constructor.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

public class GetCardInfoRequest extends ServiceRequest {
	public String jsessionId;
	public String wifiType;

	public GetCardInfoRequest(String jsessionId, String wifiType) {
		this.jsessionId = jsessionId;
		this.wifiType = wifiType;
	}
}

/*
 * Holds the jsessionId and ssid that GetShanghuInfoService posts to UrlMgr.SHANGHU_INFO_URL; the
 * constructor sets both.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

public class GetShanghuInfoRequest extends ServiceRequest {
	public String jsessionId;
	public String ssid;

	public GetShanghuInfoRequest(String jsessionId, String ssid) {
		this.jsessionId = jsessionId;
		this.ssid = ssid;
	}
}

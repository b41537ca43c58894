/*
 * Request posted by GetSsidConfigService to UrlMgr.SSID_CONFIG_URL; the only constructor sets
 * lastUpdatedTime and appKey together.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

public class GetSsidConfigRequest extends ServiceRequest {
	/** 已有配置的更新时间, 0 取全部 */
	public long lastUpdatedTime;
	public String appKey;

	public GetSsidConfigRequest(long lastUpdatedTime, String appKey) {
		this.lastUpdatedTime = lastUpdatedTime;
		this.appKey = appKey;
	}
}

package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;

/**
 * Posts the request to UrlMgr.SSID_CONFIG_URL through the inherited post and returns its
 * GetSsidConfigResponse result without any checks.
 */
public class GetSsidConfigService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		return post(UrlMgr.SSID_CONFIG_URL, request, GetSsidConfigResponse.class);
	}
}

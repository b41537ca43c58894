package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.ChinaUnicomConnectResponse;

/**
 * Posts the request to UrlMgr.CHINA_UNICOM_CONNECT_URL with the inherited post and returns its
 * result, typed as ChinaUnicomConnectResponse, without checking it here.
 */
public class ChinaUnicomConnectService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		return post(UrlMgr.CHINA_UNICOM_CONNECT_URL, request, ChinaUnicomConnectResponse.class);
	}
}

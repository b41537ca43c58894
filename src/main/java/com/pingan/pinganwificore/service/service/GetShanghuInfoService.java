package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.GetShanghuInfoResponse;

/**
 * Posts the request to UrlMgr.SHANGHU_INFO_URL through the inherited post and returns its
 * GetShanghuInfoResponse result without checks.
 */
public class GetShanghuInfoService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		return post(UrlMgr.SHANGHU_INFO_URL, request, GetShanghuInfoResponse.class);
	}
}

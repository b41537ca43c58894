package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;

/**
 * Posts the request to UrlMgr.VERIFY_SAFETY_URL through the inherited post and returns its
 * VerifySafetyResponse result, unchecked.
 */
public class VerifySafetyService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		return post(UrlMgr.VERIFY_SAFETY_URL, request, VerifySafetyResponse.class);
	}
}

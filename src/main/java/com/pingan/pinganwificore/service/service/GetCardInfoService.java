package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.GetCardInfoResponse;

/**
 * Posts the request to UrlMgr.CARD_INFO_URL through the inherited post and passes its
 * GetCardInfoResponse result straight back, unchecked.
 */
public class GetCardInfoService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		return post(UrlMgr.CARD_INFO_URL, request, GetCardInfoResponse.class);
	}
}

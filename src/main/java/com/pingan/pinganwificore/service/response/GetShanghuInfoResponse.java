/*
 * Reply typed by GetShanghuInfoService; ssinfos is kept as the raw string received.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

/**
 * 商户信息应答; ssinfos 是用securityKey加密的GetShanghuResponse数组
 */
public class GetShanghuInfoResponse extends ServiceResponse {
	public String ssinfos;
}

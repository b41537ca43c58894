/*
 * Reply typed by GetCardInfoService; body, exparm and cardInfos are all kept as the raw strings
 * received.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

/**
 * 取卡应答; cardInfos 是用securityKey加密的GetCardResponse数组
 */
public class GetCardInfoResponse extends ServiceResponse {
	public String body;
	public String exparm;
	public String cardInfos;
}

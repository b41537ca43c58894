/*
 * Not a ServiceResponse; pairs one wifiType with its list of CardDetail entries.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.CardDetail;

import java.util.List;

/**
 * 解密后卡列表中的一项
 */
public class GetCardResponse {
	public String wifiType;
	public List<CardDetail> cardList;
}

/*
 * Groups a supplier's cards under a stored type name; getWifiType looks the type up through
 * SupplierConfig on each call, so only the name is serialized.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个运营商的上网卡列表; wifiType 为运营商编码(WifiType.name)
 */
public class CardInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String wifiType;
	/**
	 * Starts as an empty list rather than null, so cards can be added at once.
	 */
	public List<CardDetail> cardList = new ArrayList<CardDetail>();

	public CardInfo() {
	}

	public CardInfo(WifiType type) {
		wifiType = type.name;
	}

	public WifiType getWifiType() {
		return SupplierConfig.getWifiTypeByName(wifiType);
	}
}

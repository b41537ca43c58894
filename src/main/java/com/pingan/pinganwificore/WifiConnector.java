/*
 * Contract for one supplier's connector: connect either with a card set or with an SSID and key,
 * disconnect or cancel, report card validity and supported vendors, accept location data, and give
 * the SSID in use.
 */
package com.pingan.pinganwificore;

/**
 * 运营商连接器
 */
public interface WifiConnector {
	void connect(CardInfo cardInfo, String ssid);

	void connect(String ssid, String key);

	void disconnect();

	void cancelConnect();

	boolean hasValidCard(CardInfo cardInfo);

	boolean isMustGetCardFromServer();

	/**
	 * ConnectorManager returns the first connector that answers true here, so registration order
	 * settles overlaps.
	 */
	boolean isSupportVendor(WifiType wifiType);

	void setBdLocationData(String nation, String province, String district, String city,
			String street, String streetNumber, String latitude, String longitude);

	String getConnectSsid();
}

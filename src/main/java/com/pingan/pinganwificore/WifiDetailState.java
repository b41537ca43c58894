/*
 * Detail codes that go with a Wi-Fi state report, e.g. ConnectFail with NoValidLoginInfo or
 * ChangeApFail, and None when no detail applies.
 */
package com.pingan.pinganwificore;

/**
 * WiFi详细状态
 */
public enum WifiDetailState {
	None,
	NoValidCard,
	NoValidConnector,
	NoValidLoginInfo,
	NoSupportedAp,
	NotSetCardInfo,
	CardExpire,
	SsidNotExists,
	GetCardFail,
	GetCardFailNetworkError,
	GetConnectIpFail,
	NetFail,
	NetSuccess,
	WifiLoginLost,
	WifiLoginTimeout,
	ConnectApTimeout,
	LoginToSupplier,
	WifiClose,
	ConnectingDoubleState,
	RequestBdLocationData,
	ConnectionWifiLogin,
	OpenWifiTimeout,
	ChangeApFail,
	ApDisconneted
}

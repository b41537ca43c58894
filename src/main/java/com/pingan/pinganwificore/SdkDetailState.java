/*
 * Finer-grained sub-states that go with an SdkState, with None as the neutral value when no detail
 * applies.
 */
package com.pingan.pinganwificore;

/**
 * SDK详细工作状态
 */
public enum SdkDetailState {
	None,
	ConnectionWifiLogin,
	ConnectionNetCheck,
	ConnectionWaitConnectWifi,
	ConnectionWaitFindWifi,
	ConnectionWaitNetCheck,
	ConnectionWaitDisconnectWifi,
	ConnectionUserSsid,
	WifiinConnector,
	ShanghuConnector,
	BeiWeiConnector
}

/*
 * Serializable merchant Wi-Fi entry: the ssid is compared with the target network, and the key is
 * used for login.
 */
package com.pingan.pinganwificore;

import java.io.Serializable;

/**
 * 商户WiFi的连接信息
 */
public class ShanghuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ssid;
	public String key;
	public String mac;
}

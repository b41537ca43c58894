/*
 * Serializable set of SSID configurations keyed by SSID string, plus an update timestamp.
 */
package com.pingan.pinganwificore;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 全部SSID配置, 按SSID索引
 */
public class SsidConfigInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A second config for the same SSID replaces the first under HashMap put.
	 */
	public HashMap<String, SsidConfig> ssidList = new HashMap<String, SsidConfig>();
	public long updateTimestamp;
}

/*
 * A constant list of two SSID names, kept as a public static array.
 */
package com.bw.wftapi;

/**
 * 服务器未下发SSID列表时支持的SSID
 */
public final class DefaultSsids {

	public static final String[] SSIDS = { "CMCC", "ChinaNet" };
}

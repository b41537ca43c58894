/*
 * Serializable configuration for one SSID, with its suppliers, prior SSID and white-list flag.
 */
package com.pingan.pinganwificore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个SSID的配置: 支持它的运营商(按优先顺序), 前置SSID, 是否白名单
 */
public class SsidConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ssid;
	public String identifier;
	public String priorSsid;
	public int isSupportWhiteList;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<String> supplierList = new ArrayList<String>();
}

/*
 * Not a ServiceResponse; each SsidList pairs an ssid with supplier names, in a support list and an
 * exclude list.
 */
package com.pingan.pinganwificore.service.response;

import java.util.List;

/**
 * wifi_config.json: 只支持/不支持的SSID及其运营商
 */
public class WifiConfigResponse {
	public Body body;

	public static class Body {
		public List<SsidList> supportSsidList;
		public List<SsidList> excludeSsidList;
	}

	public static class SsidList {
		public String ssid;
		public List<String> supplierList;
	}
}

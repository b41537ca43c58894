/*
 * Reply typed by GetSsidConfigService. Body holds the SSID entries and a lastUpdatedTime that
 * matches the same-named field of GetSsidConfigRequest; each SsidList names its suppliers with a
 * status, and ssidList and supplierList start as empty lists rather than null.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * SSID配置(服务器应答和 ssid_config_*.json)
 */
public class GetSsidConfigResponse extends ServiceResponse {
	public String exparm;
	public Body body;

	public static class Body {
		public List<SsidList> ssidList = new ArrayList<SsidList>();
		public long lastUpdatedTime;
	}

	public static class SsidList {
		public String ssid;
		public String identifier;
		public String priorSsid;
		public int isSupportWhiteList;
		public List<Supplier> supplierList = new ArrayList<Supplier>();
	}

	/** status 为 1 时该运营商支持此SSID */
	public static class Supplier {
		public String supplier;
		public int status;
	}
}

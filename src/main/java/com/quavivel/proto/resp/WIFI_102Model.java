/*
 * Response model that adds an ssids string and its accessors to the fields inherited from WftResp.
 */
package com.quavivel.proto.resp;

public class WIFI_102Model extends WftResp {
	private String ssids;

	public String getSsids() {
		return ssids;
	}

	public void setSsids(String ssids) {
		this.ssids = ssids;
	}

}

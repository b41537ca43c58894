package com.quavivel.proto.req;

/** Request of the supported SSID list. */
public class WIFI_102Req {
	private String channel;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}

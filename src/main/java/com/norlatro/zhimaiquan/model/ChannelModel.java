/*
 * Serializable pair of two strings, channelId and channelName, each null until its setter runs;
 * the accessors store and return the references unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ChannelModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String channelId;
	private String channelName;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}

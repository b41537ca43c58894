/*
 * Client settings held as three strings: clientClient, a client version and a download URL.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AppSettingModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String clientClient;
	/**
	 * Kept as a String, so any comparison of versions is left to the caller.
	 */
	private String clientVersion;
	private String downloadUrl;

	public String getClientClient() {
		return clientClient;
	}

	public void setClientClient(String clientClient) {
		this.clientClient = clientClient;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}

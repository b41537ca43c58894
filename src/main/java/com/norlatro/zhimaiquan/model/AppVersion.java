/*
 * Describes an app release with four strings: the client version, the mustVersion value, the
 * update description and the download address. It does not implement Serializable, so it cannot be
 * put into a Bundle as a Serializable value.
 */
package com.norlatro.zhimaiquan.model;

public class AppVersion {
	private String clientVersion;
	private String mustVersion;
	private String updateDes;
	private String downloadUrl;

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getMustVersion() {
		return mustVersion;
	}

	public void setMustVersion(String mustVersion) {
		this.mustVersion = mustVersion;
	}

	public String getUpdateDes() {
		return updateDes;
	}

	public void setUpdateDes(String updateDes) {
		this.updateDes = updateDes;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}



}

/*
 * Groups upload entries under one user id. The list is stored and returned by reference, and the
 * test reads the csid of its first entry.
 */
package com.quavivel.proto.req;

import java.util.List;

/** Upload of connection logs. */
public class WIFI_611Req {
	private String uid;
	private List<UploadInfo> uploadInfoList;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<UploadInfo> getUploadInfoList() {
		return uploadInfoList;
	}

	public void setUploadInfoList(List<UploadInfo> uploadInfoList) {
		this.uploadInfoList = uploadInfoList;
	}
}

/*
 * Ties one upload entry to a user (uid) and a session (csid), with a tag and a string data
 * payload. WIFI_611Req carries a list of these, and the test expects csid to match the csid of the
 * card reply.
 */
package com.quavivel.proto.req;

/** One connection log entry. */
public class UploadInfo {
	private String uid;
	private String csid;
	private String tag;
	private String data;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

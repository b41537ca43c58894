/*
 * Pairs a long timestamp ts with a list of LoginStatus results; the getter hands back the very
 * list the setter stored, so callers share it.
 */
package com.quavivel.proto.req;

import java.util.List;

/** Connection results, the data of a log entry. */
public class LoginResult {
	private long ts;
	private List<LoginStatus> statusList;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public List<LoginStatus> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<LoginStatus> statusList) {
		this.statusList = statusList;
	}
}

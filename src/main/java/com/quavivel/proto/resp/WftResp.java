package com.quavivel.proto.resp;

/** Fields every reply holds: result 0 is success. */
public class WftResp {
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}

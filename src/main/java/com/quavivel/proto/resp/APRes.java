package com.quavivel.proto.resp;

import com.quavivel.proto.req.AP;

/** An access point and the card (res) to log in to it with. */
public class APRes {
	private AP ap;
	private Res res;

	public AP getAp() {
		return ap;
	}

	public void setAp(AP ap) {
		this.ap = ap;
	}

	public Res getRes() {
		return res;
	}

	public void setRes(Res res) {
		this.res = res;
	}
}

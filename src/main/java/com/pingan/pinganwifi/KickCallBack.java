package com.pingan.pinganwifi;

/**
 * Registered through AppGlobal.setKickCallBack(callback) and invoked by AppGlobal.kick() when one is set.
 */
public interface KickCallBack {
	void onKick();
}

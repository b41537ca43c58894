package com.pingan.pinganwifi;

/**
 * Registered through AppGlobal.kick(callback) and invoked by AppGlobal.kick() when one is set.
 */
public interface KickCallBack {
	void onKick();
}

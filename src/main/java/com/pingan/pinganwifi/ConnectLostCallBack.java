/*
 * Callback interface with one method, onConnectLost, which takes no arguments.
 */
package com.pingan.pinganwifi;

public interface ConnectLostCallBack {
	void onConnectLost();
}

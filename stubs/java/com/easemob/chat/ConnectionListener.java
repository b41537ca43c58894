// Stand-in for the Easemob chat SDK's ConnectionListener: told of the chat connection's state.
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onConnecting(String progress);

	void onDisConnected(String code);

	void onReConnected();

	void onReConnecting();
}

// Stand-in for the Easemob chat SDK's EMChat: keeps the application context that the chat
// stand-in broadcasts and notifies through.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	Context getContext() {
		return context;
	}

	/** Nothing is logged here either way. */
	public void setDebugMode(boolean debug) {
	}

	/** Messages are delivered from the start here; nothing waits for this call. */
	public void setAppInited() {
	}
}

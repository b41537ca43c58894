// Stand-in for the Easemob chat SDK's EMContactManager. The app keeps its friends in its own
// database, so the stand-in has no contact list and no contact events for the listener.
package com.easemob.chat;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
	}
}

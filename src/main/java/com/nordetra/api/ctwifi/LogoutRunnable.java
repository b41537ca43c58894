/*
 * Calls doLogout on the given manager on whatever thread runs it.
 */
package com.nordetra.api.ctwifi;

/**
 * LogoutRunnable：在独立线程中调用WifiLoginManager.doLogout()
 */
final class LogoutRunnable implements Runnable {

	private WifiLoginManager manager;

	LogoutRunnable(WifiLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.doLogout();
	}
}

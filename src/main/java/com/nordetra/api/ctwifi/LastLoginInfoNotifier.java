/*
 * Thread that, when started, hands the owner's current login details and the previous session's
 * saved values to the owner's reporter.
 */
package com.nordetra.api.ctwifi;

/**
 * 通知线程
 * 
 */
final class LastLoginInfoNotifier extends Thread {
	private CtWifiApi.ListenerProxy session;

	LastLoginInfoNotifier(CtWifiApi.ListenerProxy s) {
		super();
		this.session = s;
	}

	@Override
	public void run() {
		// Nothing happens without a reporter. Both login times are divided by 1000, e.g. 65000
		// becomes "65"; missing LASTLOGININFO entries come through as empty strings, except flux,
		// which defaults to "0".
		if (session.owner.reporter != null)
			session.owner.reporter.report(0, String
					.valueOf(session.owner.loginTime / 1000), session.owner.loginHandler.getAccount(), String
					.valueOf(session.owner.getLoginTime() / 1000), "0", session.owner.appContext
					.getSharedPreferences("LASTLOGININFO", 0).getString("lastaccount", ""),
					session.owner.appContext.getSharedPreferences("LASTLOGININFO", 0)
							.getString("LOGINTIME", ""), session.owner.appContext
							.getSharedPreferences("LASTLOGININFO", 0).getString("lastduration", ""),
					session.owner.appContext.getSharedPreferences("LASTLOGININFO", 0).getString(
							"lastflux", "0"));
	}
}

/*
 * Picks a carrier-specific portal agent through OperatorFactory for each login or logout and
 * forwards the call to it. The newest agent replaces the one in the shared static field on every
 * call. 9003 means that no agent exists for the carrier, or that logout got no URL.
 */
package com.bw.wftapi.operator;

import com.bw.wftapi.core.AccessPoint;

/**
 * Portal认证调度者
 */
public final class OperatorDispatcher {

	public static PortalAgent currentAgent = null;

	public static int login(AccessPoint ap, String username, String password, String carrier) {
		OperatorFactory factory = new OperatorFactory();
		// The agent is chosen from the access point's own carrier value.
		currentAgent = factory.createAgent(ap.getCarrier().getValue());
		int resultCode = 9003;
		if (currentAgent != null) {
			resultCode = currentAgent.login(username, password);
		}
		return resultCode;
	}

	public static int logout(String carrier, String logoutUrl) {
		OperatorFactory factory = new OperatorFactory();
		// The carrier string must be a decimal integer; otherwise Integer.parseInt throws
		// NumberFormatException before any agent is built.
		currentAgent = factory.createAgent(Integer.parseInt(carrier));
		int resultCode = 9003;
		if (currentAgent != null && logoutUrl != null && !"".equals(logoutUrl)) {
			resultCode = currentAgent.logout(logoutUrl);
		}
		return resultCode;
	}

}

/*
 * Maps a carrier number to a new portal agent: CMCC gives ChinaMobileAgent, ChinaNet gives
 * ChinaNetAuthenticator, and every other value gives null, which OperatorDispatcher reports as
 * 9003.
 */
package com.bw.wftapi.operator;

import com.bw.wftapi.core.Carrier;
import com.bw.wftapi.operator.portal.BasePortalAgent;
import com.bw.wftapi.operator.portal.ChinaMobileAgent;
import com.bw.wftapi.operator.portal.ChinaNetAuthenticator;

/**
 * Portal代理工厂
 */
public class OperatorFactory {

	public PortalAgent createAgent(int apNo) {
		BasePortalAgent agent = null;
		if (apNo == Carrier.CMCC.getValue()) {
			agent = new ChinaMobileAgent();
		} else if (apNo == Carrier.ChinaUnicom.getValue()) {

		} else if (apNo == Carrier.ChinaNet.getValue()) {
			agent = new ChinaNetAuthenticator();
		}
		return agent;
	}

}

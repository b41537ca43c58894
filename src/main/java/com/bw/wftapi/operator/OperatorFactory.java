package com.bw.wftapi.operator;

import com.bw.wftapi.operator.portal.BasePortalAgent;
import com.bw.wftapi.operator.portal.ChinaMobileAgent;
import com.bw.wftapi.operator.portal.ChinaNetAuthenticator;

/**
 * Portal代理工厂
 */
public class OperatorFactory {

	public PortalAgent createAgent(int apNo) {
		BasePortalAgent agent = null;
		if (apNo == 1) {
			agent = new ChinaMobileAgent();
		} else if (apNo == 2) {

		} else if (apNo == 3) {
			agent = new ChinaNetAuthenticator();
		}
		return agent;
	}

}

package com.bw.wftapi.operator;

/**
 * 运营商Portal认证代理
 */
public interface PortalAgent {

	/** 登录，返回运营商结果码 */
	int login(String username, String password);

	/** 注销，1为成功，0为失败 */
	int logout(String logoutUrl);

	/** 登录成功后的注销地址 */
	String getLogoutUrl();
}

/*
 * Serializable record of one portal login page: its URLs, a numeric app id, and the script strings
 * for logging in, logging out and checking each state.
 */
package com.pingan.pinganwificore;

import java.io.Serializable;

/**
 * 一个Portal登录页的地址和登录/检查/注销用的JS
 */
public class PortalInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int appid;
	public String portalUrl;
	public String loginSuccUrl;
	public String loginJs;
	public String logoutJs;
	public String isSupportLoginJs;
	public String isLoginSuccJs;
	public String isLogoutSuccJs;
}

package com.pingan.pinganwificore.wifi;

/**
 * Plain holder passed to WifiAp.login. Any field may be null.
 */
public class LoginRequest {
	public String username; // 用户名
	public String password; // 密码
	public String token; // 令牌
}

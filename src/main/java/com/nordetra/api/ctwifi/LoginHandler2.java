package com.nordetra.api.ctwifi;

/**
 * 登录/注销处理器, CtWifiApi 经它登录门户
 */
public interface LoginHandler2 {

	/** @return 登录结果码, 0 为成功 */
	int login(String account, String password, String packIdentity);

	void logout();

	void cancelLogin();

	String getAccount();

	/** 取自许可证的机构标识, 用于生成向服务器校验许可的令牌 */
	void setSecret(String secret);

	/** @return 计时卡余额(毫秒), 查询失败时为-1 */
	int getBalance();

	String getMessageText(int code);
}

package com.bw.wftapi.callback;

/**
 * Portal登录结果回调接口
 */
public interface LoginResultListener {

	/**
	 * 登录结果，0为成功，其它为Portal返回码
	 */
	void onLoginResult(int result);
}

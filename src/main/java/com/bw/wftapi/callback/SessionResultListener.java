package com.bw.wftapi.callback;

/**
 * 免流Session连接回调接口
 */
public interface SessionResultListener {

	/**
	 * 免流Session连接结果
	 */
	void onSessionResult(int result);
	
}

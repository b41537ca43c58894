package com.bw.wftapi.callback;

/**
 * SSID 请求结果回调接口
 */
public interface SsidResultListener {

	
		/**
		 * 请求返回时的回调方法
		 * 
		 * @param str 返回结果
		 */
		public void onRequestSsidResult(String str);

}

package com.bw.wftapi.callback;

import com.quavivel.proto.resp.WIFI_600Model;

/**
 * 取卡结果回调接口
 */
public interface RequestCardCallback {

	/**
	 * @param result 0为成功，-1为无可用热点，-2为无应答，其它为服务器返回码
	 * @param wifiModel 服务器应答，失败时可为null
	 */
	void onRequestCardResult(Integer result, WIFI_600Model wifiModel);
}

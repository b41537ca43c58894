/*
 * Fetches the SSID list on its own thread by posting a WIFI_102Req for channel 10009 and decoding
 * a WIFI_102Model. The listener is called on this worker thread, not the main thread, with the
 * SSIDs, or with null when no model was decoded.
 */
package com.bw.wftapi.http.task;

import android.content.Context;

import com.bw.wftapi.callback.SsidResultListener;
import com.bw.wftapi.http.HttpUtil;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.req.WIFI_102Req;
import com.quavivel.proto.resp.WIFI_102Model;

/**
 * 该任务类用于请求SSID列表，请求完成后会回调{@link SsidResultListener#onRequestSsidResult}方法
 * 
 */
public final class SsidRequestThread extends Thread {

	private Context context;
	private SsidResultListener callback;

	public SsidRequestThread(Context context,
			SsidResultListener ssidRequestListener) {
		this.context = context;
		this.callback = ssidRequestListener;
	}

	@Override
	public void run() {
		WIFI_102Req wifit_102req = new WIFI_102Req();
		wifit_102req.setChannel("10009");

		String requestBody = ObjectCodec.encode(wifit_102req).toString();

		// HTTP请求
		String responseBody = HttpUtil.postJson(requestBody, "http://api.wifi-service.example/wftApi-open/WIFI102.do",
				context, 15000, 15000);
		WIFI_102Model wifit102Res = ObjectCodec.decode(responseBody, WIFI_102Model.class);
		if (wifit102Res != null) {
			// callback is used without a null check, so a listener must be supplied.
			callback.onRequestSsidResult(wifit102Res.getSsids());
		} else {
			callback.onRequestSsidResult(null);
		}
	}

}

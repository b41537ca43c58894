/*
 * Sends a logout request (uid, csid and logout URL encoded as a WIFI_602Req) by POST and turns the
 * decoded WIFI_602Model into 0 or -1 for a LogoutListener. No progress dialog is shown. The
 * request runs in doRequest on the background thread, and the listener is called on the main
 * thread.
 */
package com.bw.wftapi.http.task;

import android.content.Context;

import com.bw.wftapi.http.HttpUtil;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.req.WIFI_602Req;
import com.quavivel.proto.resp.WIFI_602Model;

/**
 * 该注销任务请求类执行核心注销任务，在任务完成后回调{@link LogoutListener#onFinished(int)}方法返回结果

 */
public final class LogoutTask extends BaseAsyncTask {

	private String csid;
	private String uid;
	private String logoutUrl;
	private Context context;
	private LogoutListener listener;
	private WIFI_602Model response;

	/**
	 * 定义注销结果返回接口类
	 * 
	 * 
	 */
	public interface LogoutListener {

		/**
		 * 注销结果，0为成功，-1为失败
		 * 
		 * @param result
		 *            注销执行结果
		 */
		void onFinished(int result);
	}

	/**
	 * @param context
	 *            当前应用上下文
	 * @param uid
	 *            用户UID
	 * @param csid
	 *            CSID
	 * @param logoutUrl
	 *            远程注销地址
	 * @param listener
	 *            注销结果返回接口
	 */
	public LogoutTask(Context context, String uid, String csid,
			String logoutUrl, LogoutListener listener) {
		super(context, false);
		this.context = context;
		this.uid = uid;
		this.csid = csid;
		this.logoutUrl = logoutUrl;
		this.listener = listener;
	}

	@Override
	protected String doRequest(String... params) {
		WIFI_602Req wifit_602req = new WIFI_602Req();
		wifit_602req.setUid(uid);
		wifit_602req.setCsid(csid);
		wifit_602req.setLogoutUrl(logoutUrl);
		String requestBody = ObjectCodec.encode(wifit_602req).toString();

		// HTTP请求
		String responseBody = HttpUtil.postJson(requestBody,
				"http://api.wifi-service.example/wftApi-open/WIFI602.do", context, 15000, 15000);

		response = ObjectCodec.decode(responseBody, WIFI_602Model.class);

		// Only a decoded response whose result is 0 maps to 0; a missing response and any nonzero
		// result both map to -1.
		return response == null ? "-1" : response.getResult() == 0 ? "0" : "-1";
	}

	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.parseInt(result));
		}
	}

}

/*
 * Uploads login log entries as a WIFI_611Req under the session's uid and reports 0 or -1 to a
 * LogoutListener. Entries come from the caller or, when the caller passes none, from
 * LoginLogManager's stored rows. When isSuccess is false nothing is sent and the entries are
 * written locally. A failed upload writes them locally only when isFirstUpLoad is true: with
 * isFirstUpLoad false and a server result of 1, nothing is saved and -1 is returned.
 */
package com.bw.wftapi.http.task;

import android.content.Context;

import com.bw.wftapi.AppSession;
import com.bw.wftapi.db.LoginLogManager;
import com.bw.wftapi.http.HttpUtil;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.req.UploadInfo;
import com.quavivel.proto.req.WIFI_611Req;
import com.quavivel.proto.resp.WIFI_611Model;

import java.util.List;
import java.util.Vector;

/**
 * 上传上网日志工具

 */
public final class UploadLogTask extends BaseAsyncTask {

	private WIFI_611Model response;
	/**
	 * The constructor always replaces this default, so the list used is either the caller's or a
	 * fresh one read from the database.
	 */
	private List<UploadInfo> uploadInfoList = new Vector<UploadInfo>();
	private LogoutTask.LogoutListener listener = null;
	private boolean isFirstUpLoad = true;
	private boolean isSuccess = true;

	/**
	 * @param context
	 *            当前应用上下文
	 * @param uploadInfoList
	 *            上传列表
	 * @param isFirstUpLoad
	 *            是否是第一次上传
	 * @param isSuccess
	 *            为false时不上传，直接保存到本地
	 * @param listener
	 *            上传日志回调接口
	 */
	public UploadLogTask(Context context,
                         List<UploadInfo> uploadInfoList, boolean isFirstUpLoad,boolean isSuccess,
                         LogoutTask.LogoutListener listener) {
		super(context, false);
		this.listener = listener;
		this.isFirstUpLoad = isFirstUpLoad;
		this.isSuccess = isSuccess;
		if (uploadInfoList != null) {
			this.uploadInfoList = uploadInfoList;
		} else {
			// This database read runs on the constructing thread and needs LoginLogManager.init to
			// have run.
			this.uploadInfoList = LoginLogManager.queryLoginLogs();
		}
	}

	@Override
	protected String doRequest(String... params) {
		// A null or empty list counts as success, so the listener gets 0 without any request being
		// made.
		if(uploadInfoList == null || uploadInfoList.isEmpty()){
			return "0";
		}
		
		if(isSuccess){
			WIFI_611Req wifit_611req = new WIFI_611Req();
			wifit_611req.setUid(AppSession.getInstance().getUid());
			wifit_611req.setUploadInfoList(uploadInfoList);
			
			// HTTP请求
			String responseBody = HttpUtil.postJson(ObjectCodec.encode(wifit_611req).toString(),
							"http://api.wifi-service.example/wftApi-open/WIFI611.do", mContext, 15000, 15000);
			response = ObjectCodec.decode(responseBody, WIFI_611Model.class);
			if (response != null && response.getResult() == 0) {
				return "0";
			}
			if(isFirstUpLoad){
				saveLocalLogs();
			}
		}else{
			saveLocalLogs();
		}
		
		// A failed upload and the local-save path both report -1, even when the entries have just
		// been kept locally.
		return "-1";
	}

	private void saveLocalLogs(){
		// 保存本地上网记录
		UploadInfo uplodadInfo = null;
		for(int index = 0;index<uploadInfoList.size();index++){
			uplodadInfo = uploadInfoList.get(index);
			LoginLogManager.saveLoginLog(uplodadInfo.getUid(),
										uplodadInfo.getCsid(),
										uplodadInfo.getTag(),
										uplodadInfo.getData());
		}
	}
	
	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.valueOf(result));
		}
	}

}

package com.norlatro.zhimaiquan.logic.resume;

import android.content.Context;
import android.net.Uri;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.UploadClient;

/**
 * Uploads a picture to the qiniu store with the token and key that ResumeManager.getToken got
 * from the server; the outcome goes to the qiniu CallBack.
 */
public class UploadManager {

	private Context mContext;

	public UploadManager(Context context) {
		mContext = context;
	}

	public void uploadImage(String token, String key, Uri uri, CallBack callBack) {
		UploadClient.putFile(mContext, token, key, uri, callBack);
	}
}

// Stand-in for the qiniu upload SDK's CallBack: how an upload reports its progress and outcome.
package com.qiniu.rs;

public abstract class CallBack {
	public abstract void onProcess(long current, long total);

	public abstract void onSuccess(UploadCallRet ret);

	public abstract void onFailure(CallRet ret);
}

// Stand-in for the Easemob chat SDK's EMCallBack: how a login or logout reports its outcome.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}

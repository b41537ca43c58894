// Stand-in for the Easemob chat SDK's EMValueCallBack: how a call that fetches a value reports it.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int error, String errorMsg);
}

/*
 * Callback for the result of memberBind, called from a background thread.
 */
package com.evtatix.demo.sdk;

/**
 * 会员绑定的结果
 */
public interface IWifiinMemberBindCallback {

	void onSuccess();

	void onFail(int errorCode, String message);
}

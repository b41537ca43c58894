/*
 * AppGlobal calls onNotLogin from checkLogin and from loginFailed.
 */
package com.pingan.pinganwifi;

public interface LoginCallBack {
	void onNotLogin();
}

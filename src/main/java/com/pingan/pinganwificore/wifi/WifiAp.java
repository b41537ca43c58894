/*
 * Contract for a WiFi hotspot handler: disconnect, log in with a LoginRequest, and report the
 * outcome through a Callback as success, failure or error.
 */
package com.pingan.pinganwificore.wifi;

/**
 * WiFi热点接口<br>
 */
public interface WifiAp {
	/**
	 * 断开WiFi连接<br>
	 */
	public void disconnect();

	/**
	 * 登陆WiFi<br>
	 */
	public void login(LoginRequest loginRequest);

	/**
	 * 设置回调<br>
	 */
	public void setCallback(Callback callback);

	public interface Callback {
		
		/**
		 * Does nothing in each method; use it as the default in place of a null callback.
		 */
		public static final  Callback EMPTY = new Callback(){

			@Override
			public final void onSuccess() {

			}

			@Override
			public final void onFailure(WifiException e) {

			}

			@Override
			public final void onError(WifiException e) {

			}};
		
		/**
		 *  连接成功回调<br>
		 */
		public void onSuccess();
		/**
		 *  连接失败回调<br>
		 */
		public void onFailure(WifiException e);
		/**
		 *  连接发生异常回调<br>
		 */
		public void onError(WifiException e);
	}
}

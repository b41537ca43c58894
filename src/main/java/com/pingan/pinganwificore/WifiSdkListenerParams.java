/*
 * Carries the message, url, ssid and card number sent with each onWifiStateChange callback. Fields
 * start as empty strings, so any field a constructor leaves out reads as "" rather than null. Only
 * message and ssid have getters; url and cardNum show only in toString.
 */
package com.pingan.pinganwificore;

public class WifiSdkListenerParams {
	private String message = "";
	private String url="";
	private String ssid = "";
	private String cardNum = "";
	
	public WifiSdkListenerParams(){
		
	}
	
	public WifiSdkListenerParams(String message){
		this.message = message;
	}
	
	public WifiSdkListenerParams(String message, String ssid){
		this.message = message;
		this.ssid = ssid;
	}
	
	public WifiSdkListenerParams(String message, String url, String ssid, String cardNum){
		this.message = message;
		this.url = url;
		this.ssid = ssid;
		this.cardNum = cardNum;
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @return the ssid
	 */
	public final String getSsid() {
		return ssid;
	}
	
	@Override
	public String toString() {
		// For example, new WifiSdkListenerParams("fail") prints [msg=fail, url=, ssid=, cardNum=].
		final StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("msg=");
		sb.append(message);
		sb.append(", url=");
		sb.append(url);
		sb.append(", ssid=");
		sb.append(ssid);
		sb.append(", cardNum=");
		sb.append(cardNum);
		sb.append("]");
		return sb.toString();
	}
}

/*
 * Serializable record of one Wi-Fi connection attempt: text fields plus the nearby access points.
 * JournalManager builds one per save and keeps a list of them in its cache, which it later uploads
 * as JSON.
 */
package com.pingan.pinganwificore.record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JournalDomain implements Serializable {
	/**
	 * A fixed value, so serialized records stay readable while the class shape stays compatible.
	 */
	private static final long serialVersionUID = -2708263444502505535L;
	public String id;
	/**
	 * 记录时间
	 */
	public String recordTime;
	/**
	 * 连接时间
	 */
	public String connectApTime;
	/**
	 * 验证时间
	 */
	public String checkTime;
	/**
	 * 当前连接wifi ssid
	 */
	public String ssid;

	/**
	 * 当前连接wifi bssid
	 */
	public String bssid;
	/**
	 * GPS
	 */
	public String gps;
	/**
	 * 操作是成功
	 */
	public String isSuccess;
	/**
	 * 结果代码
	 */
	public String code;
	/**
	 * 结果代码说明
	 */
	public String msg;
	/**
	 * 当前连接wifi_rssi信号
	 */
	public String signal;
	/**
	 * 当前app版本
	 */
	public String version;
	/**
	 * 登陆账号类型
	 */
	public String wifiType;
	/**
	 * 操作系统
	 */
	public String os;
	/**
	 * 设备型号
	 */
	public String apInfo;


	/**
	 * JournalManager always sets this to "50" and wifiChannel to "803".
	 */
	public String signalMod;


	/**
	 * 当前连接wifi 频道
	 */
	public String wifiChannel;


	/**
	 * 
	 Wifi扫描结果
	 */
	public List<OtherAp> otherAp=new ArrayList<OtherAp>();

	/**
	 * Copied unchanged from setJournalData, as is deviceId.
	 */
	public String openId;

	public String deviceId;

	@Override
	public String toString() {
		// Lists every field. otherAp is printed through List.toString, and OtherAp has no
		// toString, so each entry shows as class name and hash.
		return "JournalDomain [id=" + id + ", recordTime=" + recordTime + ", connectApTime=" + connectApTime + ", checkTime=" + checkTime + ", bssid=" + bssid
				+ ", ssid=" + ssid + ", gps=" + gps + ", isSuccess=" + isSuccess + ", code=" + code + ", msg=" + msg+ ", signal=" + signal+ ", version=" + version+ ", wifiType=" + wifiType+ ", os=" + os+ ", apInfo=" + apInfo + ", signalMod=" + signalMod + ", wifiChannel=" + wifiChannel + ", otherAp=" + otherAp + ", openId=" + openId + ", deviceId=" + deviceId + "]";
	}




	/**
	 * One scanned access point. JournalManager treats two entries with the same bssid and ssid as
	 * duplicates, whatever their signal.
	 */
	public static class OtherAp implements Serializable{
		private static final long serialVersionUID = -2452116010921936944L;
		public String signal;

		public String ssid;

		public String bssid;
	}

}

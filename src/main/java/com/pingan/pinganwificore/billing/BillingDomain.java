/*
 * Holds one row of the billing table. BillingDao.insertBilling writes each field to its
 * underscore-prefixed column, and readDomain fills the fields back from a cursor. The table's fail
 * counters have no field here. The fixed serialVersionUID keeps serialized forms compatible across
 * recompiles.
 */
package com.pingan.pinganwificore.billing;

import java.io.Serializable;

public class BillingDomain implements Serializable {
	private static final long serialVersionUID = -2708263444502505535L;

	public String cardId;
	
	public String userId;
	
	public String deviceId;
	
	public String os;
	
	public String appVersion;
	
	public String carrier;
	
	public String from;
	
	public String logTime;
	/**
	 * 数据库表id
	 */
	public String id;
	/**
	 * 日志状态
	 */
	public String status;
	/**
	 * 日志的ssid:网络名称
	 */
	public String ssid;
	
	/**
	 * 开始到认证成功的时间差
	 */
	public long difference;
	

	@Override
	public String toString() {
		return "BillingDomain [cardId=" + cardId + ", userId=" + userId
				+ ", deviceId=" + deviceId + ", os=" + os + ", appVersion="
				+ appVersion + ", carrier=" + carrier + ", from=" + from
				+ ", logTime=" + logTime + ", id=" + id + ", status=" + status
				+ ", ssid=" + ssid + ", difference=" + difference
				+ "]";
	}
	
	

}

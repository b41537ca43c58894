/*
 * Holds the contact details for an interview request: name, phone and expected call time, all
 * strings that start null. The phone accessors use a lower-case p, so the bean property is
 * connectphone, not connectPhone.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 接口说明: 申请面试
 */
@SuppressWarnings("serial")
public class ExchangeModel implements Serializable{

//	connectName       	联系人姓名
//	connectphone      	联系电话
//	connectTime        	预计通话时间

	private String connectName;
	private String connectphone;
	private String connectTime;

	public String getConnectName() {
		return connectName;
	}
	public void setConnectName(String connectName) {
		this.connectName = connectName;
	}
	public String getConnectphone() {
		return connectphone;
	}
	public void setConnectphone(String connectphone) {
		this.connectphone = connectphone;
	}
	public String getConnectTime() {
		return connectTime;
	}
	public void setConnectTime(String connectTime) {
		this.connectTime = connectTime;
	}
}

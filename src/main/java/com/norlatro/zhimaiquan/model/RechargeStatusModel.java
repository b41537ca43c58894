/*
 * Holds whether the Alipay and UnionPay clients are enabled as int flags, 0 for not enabled and 1
 * for enabled; both default to 0 until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RechargeStatusModel implements Serializable{
	private int aliPayStatus;//  是否开通支付宝客户端  支付 0未开通  1 已开通
	private int unionPayStatus;//是否开通银联客户端 0未开通  1已开通
	
	public int getAliPayStatus() {
		return aliPayStatus;
	}
	public void setAliPayStatus(int aliPayStatus) {
		this.aliPayStatus = aliPayStatus;
	}
	public int getUnionPayStatus() {
		return unionPayStatus;
	}
	public void setUnionPayStatus(int unionPayStatus) {
		this.unionPayStatus = unionPayStatus;
	}
	
}

/*
 * Serializable record of one account transaction: amount and amountMark text, a getReward string,
 * an operation time and status name as text, an int transType and a vip flag.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class TradeRecordModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * amount is text, so any arithmetic needs parsing first.
	 */
	private String amount;
	private String amountMark;
	/**
	 * Because the field itself is named getReward, its getter comes out as getGetReward;
	 * bean-style tools see a property called getReward.
	 */
	private String getReward;
	private String operationTime;
	private String statusName;
	private int transType;
	private boolean vip;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountMark() {
		return amountMark;
	}

	public void setAmountMark(String amountMark) {
		this.amountMark = amountMark;
	}

	public String getGetReward() {
		return getReward;
	}

	public void setGetReward(String getReward) {
		this.getReward = getReward;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}

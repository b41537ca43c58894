/*
 * Serializable ledger row whose change amount, total balance, time and operation type are all
 * strings, plus a boxed isGold flag.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RewardDetailItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This and totalBalance are strings, so any arithmetic requires the caller to parse them
	 * first, and the parse fails on text that is not numeric.
	 */
	private String changeAmount;
	/**
	 * A boxed Integer, so it can be null; unboxing a null value into an int throws
	 * NullPointerException.
	 */
	private Integer isGold;
	private String operTime;
	private String operType;
	private String totalBalance;

	public String getChangeAmount() {
		return changeAmount;
	}

	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}

	public Integer getIsGold() {
		return isGold;
	}

	public void setIsGold(Integer isGold) {
		this.isGold = isGold;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}
}

/*
 * Serializable account summary with a double balance, a list of TradeRecordModel entries, a total
 * count and an int VIP status.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class RewardAccountModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A double, so decimal amounts are binary approximations; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double balance;
	/**
	 * Held apart from transList and may differ from that list's size.
	 */
	private int totalCount;
	private List<TradeRecordModel> transList;
	private int vipStatus;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<TradeRecordModel> getTransList() {
		return transList;
	}

	public void setTransList(List<TradeRecordModel> transList) {
		this.transList = transList;
	}

	public int getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}
}

/*
 * Carries a balance and a list of BankListItemModel entries. The balance is a boxed Double, so it
 * can be null when not supplied.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class BankListInfoModel implements Serializable {
	private Double balance;
	private List<BankListItemModel> bankList;

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public List<BankListItemModel> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankListItemModel> bankList) {
		this.bankList = bankList;
	}

}

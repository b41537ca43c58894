/*
 * Wraps a list of BankModel entries; the list is null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class BankListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<BankModel> bankList;

	public List<BankModel> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankModel> bankList) {
		this.bankList = bankList;
	}
}

/*
 * One bank card entry: a bank code, card number, two id number fields and a holder name, all
 * strings.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BankListItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String cardNumber;
	/**
	 * cipIdNumber and idNumber are separate fields; nothing here ties or checks one against the
	 * other.
	 */
	private String cipIdNumber;
	private String idNumber;
	private String name;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCipIdNumber() {
		return cipIdNumber;
	}

	public void setCipIdNumber(String cipIdNumber) {
		this.cipIdNumber = cipIdNumber;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

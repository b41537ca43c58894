/*
 * One server-issued account: a numeric id, an account name and a password, all plain values;
 * Controler.authenticate fills the portal form's text and password inputs from them.
 */
package com.evtatix.demo.entity;

/**
 * 服务器下发的运营商上网账号
 */
public class ClientAccount {
	private int id;
	private String account;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

/*
 * Mutable card bean of four strings and a long balance. The test sets cno to 13800001111 and cpwd
 * to pw and expects them in the portal login body as USER and PWD. It also expects balance 3600 in
 * the success callback.
 */
package com.quavivel.proto.resp;

/** A card: its id, number, password, province and remaining time in seconds. */
public class Res {
	private String id;
	private String cno;
	private String cpwd;
	private String cprovince;
	private long balance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCno() {
		return cno;
	}

	public void setCno(String cno) {
		this.cno = cno;
	}

	public String getCpwd() {
		return cpwd;
	}

	public void setCpwd(String cpwd) {
		this.cpwd = cpwd;
	}

	public String getCprovince() {
		return cprovince;
	}

	public void setCprovince(String cprovince) {
		this.cprovince = cprovince;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}
}

/*
 * Holds whether the account is VIP and its balance as a double; the two default to false and 0.0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BalanceModel implements Serializable{

    private boolean isVip;
    private double balance;

    public boolean isVip() {
        return isVip;
    }


	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}


	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

}

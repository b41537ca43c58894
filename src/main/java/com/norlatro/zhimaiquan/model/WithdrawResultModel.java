/*
 * Withdrawal result as three public strings, a status and two dates, each starting empty rather
 * than null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class WithdrawResultModel implements Serializable {
	private static final long serialVersionUID = -2505261571313164243L;
	public String status = "";
	public String submitDate = "";
	public String toAccountDate = "";
}

/*
 * Serializable pair of an int coin amount and a title name string.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RankTitleCoinModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when unset and has no range check.
	 */
	private int coin;
	private String titleName;

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}

/*
 * Wraps the user's bounty data in a single MyPriceModel field, which is null until set and
 * returned by reference.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: PriceModel 
* @Description: 奖金数据model
 */
public class PriceModel implements Serializable{
	/**
	 * 我赏金对应的model
	 */
	private MyPriceModel myPrize;

	public MyPriceModel getMyPrize() {
		return myPrize;
	}

	public void setMyPrize(MyPriceModel myPrize) {
		this.myPrize = myPrize;
	}
	
}

/*
 * Holds one K-coin option for the payment page: a display range string that defaults to empty and
 * an int prize.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: PriceScopeModel 
* @Description: 支付页面K币model
 */
public class PriceScopeModel implements Serializable{

	private static final long serialVersionUID = 3587080481675311169L;
	/**
	 * 赏金范围
	 */
	public String scope="";
	/**
	 * 赏金
	 */
	public int prize;
}

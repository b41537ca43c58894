/*
 * Holds the payment info for the publish page as three doubles: total reward, reward amount and
 * service fee. They are stored independently, so no total is computed here, and each one defaults
 * to 0.0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: PostPayInfoModel 
* @Description: 发布页面---支付信息
 */
public class PostPayInfoModel implements Serializable {
	
	private double totalReward;
	public double getTotalReward() {
		return totalReward;
	}
	public void setTotalReward(double totalReward) {
		this.totalReward = totalReward;
	}
	public double getRewardAmount() {
		return rewardAmount;
	}
	public void setRewardAmount(double rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
	public double getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}
	private double rewardAmount;
	private double serviceFee;

}

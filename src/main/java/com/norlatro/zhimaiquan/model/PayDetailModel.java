/*
 * Describes one payment record: the reward amount, the service fee, the two parties' names, what
 * each of them received and the payment time. The amounts are plain doubles stored as given, so
 * nothing here ties them together or rounds them. Unset amounts read as 0.0, while unset names and
 * the time read as null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class PayDetailModel implements Serializable {
	private double rewardAmount;//悬赏金额
	private double serviceFee;//服务费
	private String userName;//对方用户
	private String refereeName;//推荐人
	private double userRewardAmount;//对方获得
	private double refereeRewardAmount;//推荐人获得
	/**
	 * Kept as a string, so any date parsing or formatting happens outside this class.
	 */
	private String payTime;//支付时间
	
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
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRefereeName() {
		return refereeName;
	}
	public void setRefereeName(String refereeName) {
		this.refereeName = refereeName;
	}
	public double getUserRewardAmount() {
		return userRewardAmount;
	}
	public void setUserRewardAmount(double userRewardAmount) {
		this.userRewardAmount = userRewardAmount;
	}
	public double getRefereeRewardAmount() {
		return refereeRewardAmount;
	}
	public void setRefereeRewardAmount(double refereeRewardAmount) {
		this.refereeRewardAmount = refereeRewardAmount;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	
}

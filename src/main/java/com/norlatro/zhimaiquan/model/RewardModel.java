/*
 * Summary of one reward as public fields; strings start empty except companyName, which starts
 * null, so only that field needs a null check.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RewardModel implements Serializable {
	private static final long serialVersionUID = 7052799274500416997L;
	public long id;// 悬赏id
	public long idx;
	public String jobName = "";
	public SalaryModel monthlypayRange;
	public int amount;
	public String experienceName = "";
	public String companyName;
	public String rewardName = "";
	public int industryId;
	public int hasStock;
	public int hasBonus;
	public String url = "";
	public int resumeNum;

}

/*
 * Bean for one reward in this package. It holds identity, amount, industry id, job, experience and
 * reward names, a URL, bonus and stock markers, a resume count and a monthly pay range. Apart from
 * the strings and monthlypayRange, all fields are primitives, so absent values read as 0 rather
 * than null.
 */
package com.norlatro.zhimaiquan.ui.company.model;

public class RewardModel {
	
	/**
	 * A primitive long, so 0 is the only value for "unset".
	 */
	private long rewardIdx;
	private int amount;
	private int industryId;
	private String jobName;
	private String experienceName;
	private String rewardName;
	private String url;
	/**
	 * hasBonus and hasStock are ints rather than booleans; the code here gives no meaning to
	 * values other than what callers assign.
	 */
	private int hasBonus;
	private int hasStock;
	/**
	 * Also defaults to 0, so a missing count cannot be told apart from a real zero.
	 */
	private int resumeNum;
	/**
	 * The only object field besides the strings, so it alone can be null here.
	 */
	private SalaryModel monthlypayRange;

	public long getRewardIdx() {
		return rewardIdx;
	}

	public void setRewardIdx(long rewardIdx) {
		this.rewardIdx = rewardIdx;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getExperienceName() {
		return experienceName;
	}

	public void setExperienceName(String experienceName) {
		this.experienceName = experienceName;
	}

	public String getRewardName() {
		return rewardName;
	}

	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getHasBonus() {
		return hasBonus;
	}

	public void setHasBonus(int hasBonus) {
		this.hasBonus = hasBonus;
	}

	public int getHasStock() {
		return hasStock;
	}

	public void setHasStock(int hasStock) {
		this.hasStock = hasStock;
	}

	public int getResumeNum() {
		return resumeNum;
	}

	public void setResumeNum(int resumeNum) {
		this.resumeNum = resumeNum;
	}

	public SalaryModel getMonthlypayRange() {
		return monthlypayRange;
	}

	public void setMonthlypayRange(SalaryModel monthlypayRange) {
		this.monthlypayRange = monthlypayRange;
	}

}

/*
 * Holds one extra job entry as public fields; jobName starts as an empty string, so it is non-null
 * unless set to null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: OtherRewardModel 
* @Description: 进度和通知页面末尾的另外的职位列表
 */
public class OtherRewardModel implements Serializable{
	private static final long serialVersionUID = -167384046699436414L;
	public long id;
	public long idx;
	public int bounty;// 悬赏K币
	public String jobName="";
	public int industryId;//行业id
	// 职位范围
	public SalaryModel monthlypayRange;
}

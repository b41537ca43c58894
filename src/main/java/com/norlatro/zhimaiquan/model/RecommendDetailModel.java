package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: RecommendDetailModel 
* @Description: 投递简历详情 --- 顶部
 */
public class RecommendDetailModel implements Serializable {
	private static final long serialVersionUID = -1211350599583232299L;
	public int interviewCount;//面试进度
	public int jobCount;//投递职位数
	public int recommendCount;//推荐职位数
	public int moneyReward;//可提现
	/**
	 * This list has no default and stays null, unlike the int counters above, which read 0.
	 */
	public List<RecommendDetailResumeModel> resumeBriefDtoList;
}

package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: RecommendRewardItemModel
 * @Description: 悬赏信息
 * 
 */
public class RecommendRewardItemModel implements Serializable {
	private static final long serialVersionUID = -3291267742581573386L;
	public long id;
	public long idx;
	public int hasBonus; // 奖金  1.有奖金，0.没有奖金
	public int hasStock; // 股票  1.有机会，0.没有机会
	public int workNature; // 工作本质  1.外部工作，2.内部工作
	public int amount;//赏金
	public int status; // 显示状态 0:已过期 1：悬赏中 2：成交 
	public int partTimeSalary;
	/**
	 * photoUrl, companyName, partTimeSalaryTypeName, require and areaName default to null, whereas
	 * jobName, rewardName and experienceName start empty. status values are stored unchecked.
	 */
	public String photoUrl;//头像
	public String jobName = "";
	public String rewardName = ""; // 岗位名称
	public String companyName; // 公司名称
	public String experienceName = ""; // 工作经验
	public String partTimeSalaryTypeName; // 兼职类型
	public String  require;// 岗位要求
	public String areaName;// 区域
	public int industryId;//行业id
	// 职位范围
	public SalaryModel monthlypayRange;
}

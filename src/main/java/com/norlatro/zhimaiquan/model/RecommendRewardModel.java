package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: RecommendRewardModel
 * @Description: 推荐---悬赏数据model
 * 
 */
public class RecommendRewardModel implements Serializable {
	private static final long serialVersionUID = 7812301872497480767L;
	public String recommendFriendUrl;//分享
	/**
	 * Lists only 1 and 2, while RecommendRewardItemModel.status also uses 0. Other values are
	 * stored unchecked.
	 */
	public int status; // 悬赏状态 1为悬赏中，2为已成交
	public int interviewCount;// 面试进度
	public int jobCount;//悬赏总数
	public int recommendCount;//推荐总数
	public int seeCount;//所有人的查看数
	public int readStatus;// 悬赏方是否读取过新的推荐信息（针对“投递简历”进度），0为没有读取，1为读取过
	public RecommendRewardItemModel highRewardDto;// 悬赏详情
}

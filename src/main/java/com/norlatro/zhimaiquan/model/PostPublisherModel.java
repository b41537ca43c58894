/*
 * Groups what the publish page shows about the publisher: basic user info, a list of RewardModel
 * entries for the targeted experts, and the publisher's question data as a PageModel. Each part is
 * set and read on its own, by reference, and stays null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;

/**
 * 
* @ClassName: PostPublisherModel 
* @Description: 发布页面---发布人信息
 */
public class PostPublisherModel implements Serializable {

	/**
	 * 发布人基本信息
	 */
	private PublishUserInfoModel publishUserInfo;
	
	/**
	 * 瞄准大神信息
	 */
	private List<RewardModel> rewardList;

	/**
	 * 发布人提问信息
	 */
	private PageModel query;

	public List<RewardModel> getRewardList() {
		return rewardList;
	}

	public void setRewardList(List<RewardModel> rewardList) {
		this.rewardList = rewardList;
	}

	public PageModel getQuery() {
		return query;
	}

	public void setQuery(PageModel query) {
		this.query = query;
	}

	public PublishUserInfoModel getPublishUserInfo() {
		return publishUserInfo;
	}

	public void setPublishUserInfo(PublishUserInfoModel publishUserInfo) {
		this.publishUserInfo = publishUserInfo;
	}

	
}

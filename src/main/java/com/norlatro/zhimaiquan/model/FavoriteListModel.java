/*
 * Holds the favorites as a reward list and a company list. Per the note above, the list that holds
 * values tells the caller which kind of favorites to show; both are null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;

import java.io.Serializable;
import java.util.List;

/**
 * 接口说明: 我的收藏
 *
 */
@SuppressWarnings("serial")
public class FavoriteListModel implements Serializable{

//	rewardList	赏金列表
//	companyList	企业列表
//	rewardList companyList有值时判断是哪种显示的收藏

	private static final long serialVersionUID = 4901215615594044546L;

	public List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> rewardList;
	public List<CompanyDescriptionModel> companyList;
}

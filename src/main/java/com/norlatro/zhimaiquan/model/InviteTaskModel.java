/*
 * Describes an invite-friends task: the reward per referral, counts of completed invites and
 * rewards received, caps on completions and money, share texts for links and SMS, a tiered reward
 * list and prompt messages. Accessors store and return values as given, with no check that
 * completed stays within maxCompleted or that geted stays within completed. The three share
 * strings start empty, while the SMS text, prompts, name and tier list start null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class InviteTaskModel implements Serializable{

	private static final long serialVersionUID = 7763202044427688455L;
	/**
	 * cashPrompt has no initializer, so getCashPrompt returns null until set.
	 */
	private String cashPrompt;
	/** 推广人奖励金额 */
	private double userRewardCount;
	/** 任务名称 */
	private String name;
	/** 完成次数（被推广的人数） */
	private int completed;
	/** 获取的奖励次数 */
	private int geted;
	/** 最多完成次数 */
	private int maxCompleted;
	/** 最多获取的金额 */
	private int prizeAll;
	/** 任务分享路径 */
	private String inviteFriendsUrl = "";
	/** 任务分享出去时的标题 */
	private String inviteFriendsTitle = "";
	/** 任务分享出去时的说明 */
	private String inviteFriendsContent = "";
	/** 分享短信内容 */
	private String inviteFriendsSmsContent;
	/**阶梯奖励*/
	private List<PriceScopeModel> prizeScopeList;
	
	private String promptMessage;
	
	/**
	 * Returns the stored list itself, so any change a caller makes to it also shows in this
	 * object.
	 */
	public List<PriceScopeModel> getPrizeScopeList() {
		return prizeScopeList;
	}
	public void setPrizeScopeList(List<PriceScopeModel> prizeScopeList) {
		this.prizeScopeList = prizeScopeList;
	}
	public int getCompleted() {
		return completed;
	}
	public void setCompleted(int completed) {
		this.completed = completed;
	}
	
	public int getMaxCompleted() {
		return maxCompleted;
	}
	public void setMaxCompleted(int maxCompleted) {
		this.maxCompleted = maxCompleted;
	}
	public int getGeted() {
		return geted;
	}
	public void setGeted(int geted) {
		this.geted = geted;
	}
	public int getPrizeAll() {
		return prizeAll;
	}
	public void setPrizeAll(int prizeAll) {
		this.prizeAll = prizeAll;
	}
	public String getInviteFriendsUrl() {
		return inviteFriendsUrl;
	}
	public void setInviteFriendsUrl(String inviteFriendsUrl) {
		this.inviteFriendsUrl = inviteFriendsUrl;
	}
	public String getInviteFriendsTitle() {
		return inviteFriendsTitle;
	}
	public void setInviteFriendsTitle(String inviteFriendsTitle) {
		this.inviteFriendsTitle = inviteFriendsTitle;
	}
	public String getInviteFriendsContent() {
		return inviteFriendsContent;
	}
	public void setInviteFriendsContent(String inviteFriendsContent) {
		this.inviteFriendsContent = inviteFriendsContent;
	}
	public double getUserRewardCount() {
		return userRewardCount;
	}
	public void setUserRewardCount(double userRewardCount) {
		this.userRewardCount = userRewardCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPromptMessage() {
		return promptMessage;
	}
	public void setPromptMessage(String promptMessage) {
		this.promptMessage = promptMessage;
	}
	public String getInviteFriendsSmsContent() {
		return inviteFriendsSmsContent;
	}
	public void setInviteFriendsSmsContent(String inviteFriendsSmsContent) {
		this.inviteFriendsSmsContent = inviteFriendsSmsContent;
	}
	public String getCashPrompt() {
		return cashPrompt;
	}
	public void setCashPrompt(String cashPrompt) {
		this.cashPrompt = cashPrompt;
	}

}

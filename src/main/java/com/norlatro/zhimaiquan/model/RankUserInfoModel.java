/*
 * Describes one leaderboard user: avatar link, bio, name, user id, current and next badge, badge
 * progress, first-degree contact count, and rank plus rank change within the company and among
 * friends. Every numeric field is a boxed Integer or Long, so unset values are null and unboxing
 * them throws NullPointerException. Each getter and setter pair reads or writes one field with no
 * checks.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: RankUserInfoModel
 * @Description: 排行榜用户信息
 */
public class RankUserInfoModel implements Serializable {
	/**
	 * 头像链接
	 */
	private String headImg;
	/**
	 * 个人简介
	 */
	private String briefIntro;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 当前徽章id
	 */
	private Integer currentTitleId;
	/**
	 * 徽章进度百分比
	 */
	private Integer currentTitleProcess;
	/**
	 * 当前徽章名称
	 */
	private String currentTitleName;
	/**
	 * 下个徽章id
	 */
	private Integer nextTitleId;
	/**
	 * 下个徽章名称
	 */
	private String nextTitleName;
	/**
	 * 一度人脉数量
	 */
	private Integer relationFirstNum;
	/**
	 * 公司排行
	 */
	private Integer comRank;
	/**
	 * 公司排行变化数
	 */
	private Integer comChangeNum;
	/**
	 * 好友排行
	 */
	private Integer friendRank;
	/**
	 * 好友排行变化数
	 */
	private Integer friendChangeNum;
	/**
	 * 用户id
	 */
	private Long usrId;

	/**
	 * usrId is a Long, unlike the Integer ranks and counts.
	 */
	public Long getUsrId() {
		return usrId;
	}

	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBriefIntro() {
		return briefIntro;
	}

	public void setBriefIntro(String briefIntro) {
		this.briefIntro = briefIntro;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public Integer getCurrentTitleId() {
		return currentTitleId;
	}

	public void setCurrentTitleId(Integer currentTitleId) {
		this.currentTitleId = currentTitleId;
	}

	/**
	 * The field note calls progress a percentage, but the setter accepts any Integer, including
	 * values below 0 or above 100.
	 */
	public Integer getCurrentTitleProcess() {
		return currentTitleProcess;
	}

	public void setCurrentTitleProcess(Integer currentTitleProcess) {
		this.currentTitleProcess = currentTitleProcess;
	}

	public String getCurrentTitleName() {
		return currentTitleName;
	}

	public void setCurrentTitleName(String currentTitleName) {
		this.currentTitleName = currentTitleName;
	}

	/**
	 * The next badge id and name are separate fields, so the caller that sets them must keep them
	 * in step.
	 */
	public Integer getNextTitleId() {
		return nextTitleId;
	}

	public void setNextTitleId(Integer nextTitleId) {
		this.nextTitleId = nextTitleId;
	}

	public String getNextTitleName() {
		return nextTitleName;
	}

	public void setNextTitleName(String nextTitleName) {
		this.nextTitleName = nextTitleName;
	}

	public Integer getComRank() {
		return comRank;
	}

	public void setComRank(Integer comRank) {
		this.comRank = comRank;
	}

	/**
	 * The change number is stored as given, so its sign convention comes from whoever fills it.
	 */
	public Integer getComChangeNum() {
		return comChangeNum;
	}

	public void setComChangeNum(Integer comChangeNum) {
		this.comChangeNum = comChangeNum;
	}

	public Integer getFriendRank() {
		return friendRank;
	}

	public void setFriendRank(Integer friendRank) {
		this.friendRank = friendRank;
	}

	public Integer getFriendChangeNum() {
		return friendChangeNum;
	}

	public void setFriendChangeNum(Integer friendChangeNum) {
		this.friendChangeNum = friendChangeNum;
	}

	public Integer getRelationFirstNum() {
		return relationFirstNum;
	}

	public void setRelationFirstNum(Integer relationFirstNum) {
		this.relationFirstNum = relationFirstNum;
	}

}

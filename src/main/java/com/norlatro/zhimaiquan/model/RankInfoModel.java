/*
 * Holds one leaderboard response: the current user's own entry, the list of ranked users, the list
 * total and the unread notice count.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: RankInfoModel
 * @Description: 排行榜
 */
public class RankInfoModel implements Serializable {
	/**
	 * 用户信息
	 */
	private RankUserInfoModel usrInfo;
	/**
	 * 用户信息列表
	 */
	private List<RankUserInfoModel> rows;
	/**
	 * 列表总数
	 */
	private Integer count;
	/**
	 * 未读通知数
	 */
	private Integer progressNoticeNum;

	/**
	 * count is kept apart from rows, so it can differ from rows.size(); as a boxed Integer it is
	 * null until set.
	 */
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public RankUserInfoModel getUsrInfo() {
		return usrInfo;
	}

	public void setUsrInfo(RankUserInfoModel usrInfo) {
		this.usrInfo = usrInfo;
	}

	public List<RankUserInfoModel> getRows() {
		return rows;
	}

	public void setRows(List<RankUserInfoModel> rows) {
		this.rows = rows;
	}

	public Integer getProgressNoticeNum() {
		return progressNoticeNum;
	}

	public void setProgressNoticeNum(Integer progressNoticeNum) {
		this.progressNoticeNum = progressNoticeNum;
	}

}

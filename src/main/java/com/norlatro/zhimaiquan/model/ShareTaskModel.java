/*
 * Holds red-packet share counters and a list of reward detail rows; every counter is a boxed
 * Integer, null until set. The class does no arithmetic between them, so nothing checks that
 * todayHaveGeted stays within todayGeted or maxCompleted, and any remaining count must be worked
 * out by the reader.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ShareTaskModel implements Serializable {
	
	/**
	 * 每次领取的红包个数
	 */
	private Integer everyGeted;
	
	/**
	 * 最多可领取的红包
	 */
	private Integer maxCompleted;
	
	/**
	 * 红包细则
	 */
	private List<ShareRewardModel> userTaskRewardNewDtoList;
	
	/**
	 * 明天能领取的红包个数
	 */
	private Integer tomorrowGeted;

	/**
	 * 今天能领取的红包个数
	 */
	private Integer todayGeted;
	
	/**
	 * 今天已经领取的红包个数
	 */
	private Integer todayHaveGeted;

	public Integer getEveryGeted() {
		return everyGeted;
	}

	public void setEveryGeted(Integer everyGeted) {
		this.everyGeted = everyGeted;
	}

	public Integer getMaxCompleted() {
		return maxCompleted;
	}

	public void setMaxCompleted(Integer maxCompleted) {
		this.maxCompleted = maxCompleted;
	}

	public Integer getTodayGeted() {
		return todayGeted;
	}

	public void setTodayGeted(Integer todayGeted) {
		this.todayGeted = todayGeted;
	}

	/**
	 * Unboxing a missing value, as in todayGeted - todayHaveGeted, throws NullPointerException, so
	 * check both for null first.
	 */
	public Integer getTodayHaveGeted() {
		return todayHaveGeted;
	}

	public void setTodayHaveGeted(Integer todayHaveGeted) {
		this.todayHaveGeted = todayHaveGeted;
	}

	public Integer getTomorrowGeted() {
		return tomorrowGeted;
	}

	public void setTomorrowGeted(Integer tomorrowGeted) {
		this.tomorrowGeted = tomorrowGeted;
	}

	public List<ShareRewardModel> getUserTaskRewardNewDtoList() {
		return userTaskRewardNewDtoList;
	}

	public void setUserTaskRewardNewDtoList(List<ShareRewardModel> userTaskRewardNewDtoList) {
		this.userTaskRewardNewDtoList = userTaskRewardNewDtoList;
	}
}

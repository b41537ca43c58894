/*
 * Three int counters, beRewardCount, beEntryCount and beComplaintCount, each defaulting to 0 and
 * read or written only through its own getter and setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BeEntryTitleModel implements Serializable {
    private int beRewardCount;

    private int beEntryCount;

    private int beComplaintCount;

	/**
	 * No setter checks its value, so negative numbers are stored as given.
	 */
	public int getBeRewardCount() {
		return beRewardCount;
	}

	public void setBeRewardCount(int beRewardCount) {
		this.beRewardCount = beRewardCount;
	}

	public int getBeEntryCount() {
		return beEntryCount;
	}

	public void setBeEntryCount(int beEntryCount) {
		this.beEntryCount = beEntryCount;
	}

	public int getBeComplaintCount() {
		return beComplaintCount;
	}

	public void setBeComplaintCount(int beComplaintCount) {
		this.beComplaintCount = beComplaintCount;
	}

}

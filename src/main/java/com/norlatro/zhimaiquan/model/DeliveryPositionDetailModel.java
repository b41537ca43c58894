/*
 * Serializable detail record that holds areaName, cityName and companyName, a createTime string
 * and two int status fields. It also holds a RecommendRewardItemModel in highRewardDto and an
 * ordered list of DeliveryStatusModel in operDetailList. The accessors only store and return
 * values, and no method reads one field to set another.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class DeliveryPositionDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String areaName;
	private String cityName;
	private String companyName;
	/**
	 * complaintStatus and rewardStatus are primitive ints, so both read 0 until set and neither
	 * can be null.
	 */
	private int complaintStatus;
	private String createTime;
	/**
	 * highRewardDto and operDetailList are held by reference and are null until their setters run,
	 * so a caller must check them before reading into them.
	 */
	private RecommendRewardItemModel highRewardDto;
	private List<DeliveryStatusModel> operDetailList;
	private int rewardStatus;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getComplaintStatus() {
		return complaintStatus;
	}

	public void setComplaintStatus(int complaintStatus) {
		this.complaintStatus = complaintStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public RecommendRewardItemModel getHighRewardDto() {
		return highRewardDto;
	}

	public void setHighRewardDto(RecommendRewardItemModel highRewardDto) {
		this.highRewardDto = highRewardDto;
	}

	public List<DeliveryStatusModel> getOperDetailList() {
		return operDetailList;
	}

	public void setOperDetailList(List<DeliveryStatusModel> operDetailList) {
		this.operDetailList = operDetailList;
	}

	public int getRewardStatus() {
		return rewardStatus;
	}

	public void setRewardStatus(int rewardStatus) {
		this.rewardStatus = rewardStatus;
	}
}

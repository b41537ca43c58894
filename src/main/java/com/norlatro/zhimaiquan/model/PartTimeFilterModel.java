/*
 * Carries the part-time filter options as five lists: bounty ranges, areas, subway lines, job
 * names and settlement methods. Each getter and setter pair stores and returns its list by
 * reference with no copying or checks. A caller that edits a returned list therefore changes this
 * object, and any list that was never set reads as null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeFilterModel
 * @Description: 兼职筛选条件
 * 
 */
public class PartTimeFilterModel implements Serializable {

	private static final long serialVersionUID = 203186162040304044L;

	/**
	 * 赏金范围
	 */
	private List<SalaryModel> bountyRanges;
	/**
	 * 区域 areaId
	 */
	private List<AreaInfoModel> areas;
	/**
	 * 轨道线路id
	 */
	private List<SubwayLineModel> subwayLines;
	/**
	 * 岗位名称 jobId
	 */
	private List<JobModel> jobList;

	/**
	 * 兼职结算方式列表
	 */
	private List<SettlementModel> partTimeSalaryClearList;

	/**
	 * Settlement methods use SettlementModel here, not the ReleaseOptionModel element type used by
	 * PartTimeSalaryClearListModel.
	 */
	public List<SettlementModel> getPartTimeSalaryClearList() {
		return partTimeSalaryClearList;
	}

	public void setPartTimeSalaryClearList(
			List<SettlementModel> partTimeSalaryClearList) {
		this.partTimeSalaryClearList = partTimeSalaryClearList;
	}

	public List<SalaryModel> getBountyRanges() {
		return bountyRanges;
	}

	public void setBountyRanges(List<SalaryModel> bountyRanges) {
		this.bountyRanges = bountyRanges;
	}

	public List<AreaInfoModel> getAreas() {
		return areas;
	}

	public void setAreas(List<AreaInfoModel> areas) {
		this.areas = areas;
	}

	public List<SubwayLineModel> getSubwayLines() {
		return subwayLines;
	}

	public void setSubwayLines(List<SubwayLineModel> subwayLines) {
		this.subwayLines = subwayLines;
	}

	public List<JobModel> getJobList() {
		return jobList;
	}

	public void setJobList(List<JobModel> jobList) {
		this.jobList = jobList;
	}

}

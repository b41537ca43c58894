/*
 * Describes one job type entry in a job list request: its id, name, parent id and industry, plus
 * counts of full-time, part-time, internship, quick-order and total jobs. All fields are boxed
 * Long or Integer, so each reads as null until set. Unboxing an unset value to a primitive throws
 * NullPointerException.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: PracticeModel 
* @Description: 职位列表请求基本model
 */
public class PracticeModel implements Serializable {
	/**
	 * id
	 */
	private Long id;
	
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 父id
	 */
	private Long preTypeId;
	/**
	 * 	所属行业
	 */
	private Long industryId;
	/**
	 * 全职数量
	 */
	private Integer fullNum;
	/**
	 * 兼职数量
	 */
	private Integer partNum;
	/**
	 * 实习数量
	 */
	private Integer practiceNum;
	/**
	 * 速单数量
	 */
	private Integer orderNum;
	/**
	 * 岗位数量
	 */
	private Integer jobNum;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getPreTypeId() {
		return preTypeId;
	}
	public void setPreTypeId(Long preTypeId) {
		this.preTypeId = preTypeId;
	}
	public Long getIndustryId() {
		return industryId;
	}
	public void setIndustryId(Long industryId) {
		this.industryId = industryId;
	}
	public Integer getFullNum() {
		return fullNum;
	}
	public void setFullNum(Integer fullNum) {
		this.fullNum = fullNum;
	}
	public Integer getPartNum() {
		return partNum;
	}
	public void setPartNum(Integer partNum) {
		this.partNum = partNum;
	}
	public Integer getPracticeNum() {
		return practiceNum;
	}
	public void setPracticeNum(Integer practiceNum) {
		this.practiceNum = practiceNum;
	}
	public Integer getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
	/**
	 * jobNum is stored apart from the four per-kind counts, and nothing here checks that it equals
	 * their sum.
	 */
	public Integer getJobNum() {
		return jobNum;
	}
	public void setJobNum(Integer jobNum) {
		this.jobNum = jobNum;
	}
}

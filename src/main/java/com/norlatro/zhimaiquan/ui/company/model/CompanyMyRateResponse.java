/*
 * Bean for the current user's rating of a company. It holds the rating id, an overall score, five
 * sub-scores matching those in CompanyDetailModel, and the add and update times.
 */
package com.norlatro.zhimaiquan.ui.company.model;

public class CompanyMyRateResponse {
	
	/**
	 * An explicit no-arg constructor keeps the class creatable by bean tools even if another
	 * constructor is later added.
	 */
	public CompanyMyRateResponse(){};
	
	private Long companyRateId;
	/**
	 * The overall score is named score here, whereas CompanyDetailModel calls its overall value
	 * companyScore.
	 */
	private Integer score;
	private Integer salaryScore;
	private Integer socialInsuranceScore;
	private Integer manageScore;
	private Integer careerScore;
	private Integer futureScore;
	
	/**
	 * Both times are Long values whose unit this class does not fix; either may be null.
	 */
	private Long addTime;
	private Long updateTime;
	
	public Long getCompanyRateId() {
		return companyRateId;
	}
	public void setCompanyRateId(Long companyRateId) {
		this.companyRateId = companyRateId;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public Integer getSalaryScore() {
		return salaryScore;
	}
	public void setSalaryScore(Integer salaryScore) {
		this.salaryScore = salaryScore;
	}
	public Integer getSocialInsuranceScore() {
		return socialInsuranceScore;
	}
	public void setSocialInsuranceScore(Integer socialInsuranceScore) {
		this.socialInsuranceScore = socialInsuranceScore;
	}
	public Integer getManageScore() {
		return manageScore;
	}
	public void setManageScore(Integer manageScore) {
		this.manageScore = manageScore;
	}
	public Integer getCareerScore() {
		return careerScore;
	}
	public void setCareerScore(Integer careerScore) {
		this.careerScore = careerScore;
	}
	public Integer getFutureScore() {
		return futureScore;
	}
	public void setFutureScore(Integer futureScore) {
		this.futureScore = futureScore;
	}
	public Long getAddTime() {
		return addTime;
	}
	public void setAddTime(Long addTime) {
		this.addTime = addTime;
	}
	public Long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
	
	

}

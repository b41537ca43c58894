/*
 * Serializable bean for one company's detail page. It carries identity and location, a rated
 * count, city and industry ranks, an overall score and five sub-scores. It also holds the user's
 * rating id, address, summary, two H5 page URLs and two Boolean flags about the user's relation to
 * the company. CompanyDetailResponse carries it alongside photos and rewards.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * fields makes older serialized copies unreadable.
 */
public class CompanyDetailModel implements Serializable {
	private Long cidx;
	private String name;
	private String locCityName;
	private String locAreaName;
	private Integer ratedNum;
	/**
	 * Both ranks are boxed Integers and stay null when absent.
	 */
	private Integer cityRank;
	private Integer industryRank;
	private Integer companyScore;
	
	/**
	 * These five sub-scores use the same names as the fields of CompanyMyRateResponse, which lets
	 * values be copied across one to one.
	 */
	private Integer futureScore;
	private Integer salaryScore;
	private Integer socialInsuranceScore;
	private Integer manageScore;
	private Integer careerScore;
	
	/**
	 * The same name as CompanyMyRateResponse.companyRateId, linking the detail to a rating record.
	 */
	private Long companyRateId;
	private String address;
	private String summary;			//公司简介
	private String addressH5Url;	//地图展示地址
	private String introH5Url;		//介绍展示
	
	/**
	 * A Boolean rather than a boolean, so null means unknown; unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean isInFavorites;  //是否在关注列表中
	private Boolean isWorkInCompany;//是否工作过此公司
	
	public Long getCidx() {
		return cidx;
	}
	public void setCidx(Long cidx) {
		this.cidx = cidx;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLocCityName() {
		return locCityName;
	}
	public void setLocCityName(String locCityName) {
		this.locCityName = locCityName;
	}
	public String getLocAreaName() {
		return locAreaName;
	}
	public void setLocAreaName(String locAreaName) {
		this.locAreaName = locAreaName;
	}
	public Integer getRatedNum() {
		return ratedNum;
	}
	public void setRatedNum(Integer ratedNum) {
		this.ratedNum = ratedNum;
	}
	public Integer getCityRank() {
		return cityRank;
	}
	public void setCityRank(Integer cityRank) {
		this.cityRank = cityRank;
	}
	public Integer getIndustryRank() {
		return industryRank;
	}
	public void setIndustryRank(Integer industryRank) {
		this.industryRank = industryRank;
	}
	public Integer getCompanyScore() {
		return companyScore;
	}
	public void setCompanyScore(Integer companyScore) {
		this.companyScore = companyScore;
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
	public Long getCompanyRateId() {
		return companyRateId;
	}
	public void setCompanyRateId(Long companyRateId) {
		this.companyRateId = companyRateId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getAddressH5Url() {
		return addressH5Url;
	}
	public void setAddressH5Url(String addressH5Url) {
		this.addressH5Url = addressH5Url;
	}
	public String getIntroH5Url() {
		return introH5Url;
	}
	public void setIntroH5Url(String introH5Url) {
		this.introH5Url = introH5Url;
	}
	/**
	 * The getter keeps the "Is" prefix, so bean tools see the property as isInFavorites.
	 */
	public Boolean getIsInFavorites() {
		return isInFavorites;
	}
	
	public void setIsInFavorites(Boolean isInFavorites) {
		this.isInFavorites = isInFavorites;
	}
	public Boolean getIsWorkInCompany() {
		return isWorkInCompany;
	}
	public void setIsWorkInCompany(Boolean isWorkInCompany) {
		this.isWorkInCompany = isWorkInCompany;
	}


}

/*
 * Serializable flat record of company details. It covers companyName and alias, contact fields,
 * descriptive text, an image key with bucketName, a location split into province, city and area,
 * industry, scale, a tag list and a long companyId. Several values come as a numeric id with a
 * matching string: industryId/industry, scaleId/scaleName, locProvince/locProvinceName,
 * locCity/locCityName, locArea/locAreaName and imageStatus/imageStatusName. The class never
 * derives one from the other, so a caller that changes an id must also set the matching name or
 * the two will disagree. Every getter returns the stored value directly.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyShortInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private String alias;
	/**
	 * bucketName and imageKey are separate strings, and nothing here combines them or checks that
	 * both are set.
	 */
	private String bucketName;
	private String companyName;
	private String contactName;
	private String contactPhone;
	private String des;
	private String email;
	private String imageKey;
	private int imageStatus;
	private String imageStatusName;
	private String industry;
	private int industryId;
	/**
	 * The three location ids are primitive ints, so an unset level reads as 0, not null, and
	 * through this class a missing value cannot be told apart from an id of 0.
	 */
	private int locArea;
	private String locAreaName;
	private int locCity;
	private String locCityName;
	private int locProvince;
	private String locProvinceName;
	/**
	 * logoUrl is stored apart from bucketName and imageKey and is not built from them here.
	 */
	private String logoUrl;
	private int scaleId;
	private String scaleName;
	private String summary;
	/**
	 * tagList holds GroupLabelModel entries that each carry only a tagName; it is null until
	 * setTagList runs and is shared, not copied, with the caller.
	 */
	private List<GroupLabelModel> tagList;
	private String workPhone;
	/**
	 * companyId is a long primitive while the location and industry ids are int, and it defaults
	 * to 0 when unset.
	 */
	private long companyId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getImageKey() {
		return imageKey;
	}

	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public int getImageStatus() {
		return imageStatus;
	}

	public void setImageStatus(int imageStatus) {
		this.imageStatus = imageStatus;
	}

	public String getImageStatusName() {
		return imageStatusName;
	}

	public void setImageStatusName(String imageStatusName) {
		this.imageStatusName = imageStatusName;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public int getLocArea() {
		return locArea;
	}

	public void setLocArea(int locArea) {
		this.locArea = locArea;
	}

	public String getLocAreaName() {
		return locAreaName;
	}

	public void setLocAreaName(String locAreaName) {
		this.locAreaName = locAreaName;
	}

	public int getLocCity() {
		return locCity;
	}

	public void setLocCity(int locCity) {
		this.locCity = locCity;
	}

	public String getLocCityName() {
		return locCityName;
	}

	public void setLocCityName(String locCityName) {
		this.locCityName = locCityName;
	}

	public int getLocProvince() {
		return locProvince;
	}

	public void setLocProvince(int locProvince) {
		this.locProvince = locProvince;
	}

	public String getLocProvinceName() {
		return locProvinceName;
	}

	public void setLocProvinceName(String locProvinceName) {
		this.locProvinceName = locProvinceName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getScaleId() {
		return scaleId;
	}

	public void setScaleId(int scaleId) {
		this.scaleId = scaleId;
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<GroupLabelModel> getTagList() {
		return tagList;
	}

	public void setTagList(List<GroupLabelModel> tagList) {
		this.tagList = tagList;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
}

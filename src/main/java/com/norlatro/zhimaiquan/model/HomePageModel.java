/*
 * Summarises a user's own home page: resume completeness per section, photo, name, position,
 * industry, total prize and remaining counts for friend unlocks and shares. Most String fields
 * start as empty strings, so their getters return "" rather than null until set, but
 * intentPosition and workProduct have no initializer and start as null. Numeric fields are
 * primitives, so they default to 0 and can never be null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class HomePageModel implements Serializable{
	
	/**
	 * Fixes the serialization identity; changing it stops previously serialized HomePageModel data
	 * from being read back.
	 */
	private static final long serialVersionUID = -8227290600511233627L;
	
	/**简历是否完整*/
    private String isResume = "";	
	/**信息完整性（个人信息这一栏）*/
    private String personalInfo = "";  
    /**信息完整性（工作经验这一栏）*/
    private String workExp = "";
    /**信息完整性（教育背景这一栏）*/
    private String educationBg = "";
    /**信息完整性（其他信息这一栏）*/
    private String otherInfo = "";
    /** 头像URL */
    private String photoUrl = "";
    /** 姓名 */
    private String name = "";
    /** 职位 */
    private String positionName = "";
    /** 行业 */
    private String industry = "";
    /** 获得奖金 */
    private double prizeAll;
    /** 解锁受助者剩余次数 */
    private int surplusFriendsAmt;
    /** 分享剩余次数 */
    private int surplusShareAmt;
    /** 意向职位 */
    private String intentPosition;
    /** 工作产出 */
    private String workProduct;
    
	public String getIsResume() {
		return isResume;
	}
	public void setIsResume(String isResume) {
		this.isResume = isResume;
	}
	public String getPersonalInfo() {
		return personalInfo;
	}
	public void setPersonalInfo(String personalInfo) {
		this.personalInfo = personalInfo;
	}
	public String getWorkExp() {
		return workExp;
	}
	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}
	public String getEducationBg() {
		return educationBg;
	}
	public void setEducationBg(String educationBg) {
		this.educationBg = educationBg;
	}
	public String getOtherInfo() {
		return otherInfo;
	}
	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public double getPrizeAll() {
		return prizeAll;
	}
	public void setPrizeAll(double prizeAll) {
		this.prizeAll = prizeAll;
	}
	public int getSurplusFriendsAmt() {
		return surplusFriendsAmt;
	}
	public void setSurplusFriendsAmt(int surplusFriendsAmt) {
		this.surplusFriendsAmt = surplusFriendsAmt;
	}
	public int getSurplusShareAmt() {
		return surplusShareAmt;
	}
	public void setSurplusShareAmt(int surplusShareAmt) {
		this.surplusShareAmt = surplusShareAmt;
	}
	/**
	 * Unlike most String getters in this class, this one can return null, since the field has no
	 * initializer.
	 */
	public String getIntentPosition() {
		return intentPosition;
	}
	public void setIntentPosition(String intentPosition) {
		this.intentPosition = intentPosition;
	}
	public String getWorkProduct() {
		return workProduct;
	}
	public void setWorkProduct(String workProduct) {
		this.workProduct = workProduct;
	}
    
    
}

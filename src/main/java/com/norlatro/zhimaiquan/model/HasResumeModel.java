/*
 * Holds how complete each section of a user's resume is, as five nullable Integer flags, plus a
 * String overall flag and a brief resume object. Every member is a plain getter/setter pair with
 * no checks or derived values, so the class only carries values between whoever sets them and
 * whoever reads them.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class HasResumeModel implements Serializable{

	/**
	 * 简历信息填写完整程度
	 * */
	public static final int TYPE_NO_COMPLETE = 0;
	/**
	 * TYPE_NO_COMPLETE and TYPE_COMPLETE are int codes 0 and 1. The section fields are Integer, so
	 * they can also be null, which matches neither code.
	 */
	public static final int TYPE_COMPLETE = 1;

	
    /**信息完整性（个人意向这一栏）*/
    private Integer intentPosition;
    
    /**信息完整性（教育背景这一栏）*/
    private Integer educationBg;  
    
    /**信息完整性（个人信息这一栏）*/
    private Integer personalInfo ; 
    
    /**信息完整性（工作产出这一栏）*/
    private Integer workProduct;
    
    /**信息完整性（工作经验这一栏）*/
    private Integer workExp;
    
    /**简历是否填写完整*/
    private String isResume = "";
    
    private SimpleResumeModel myBriefInfoDto;
    
    public Integer getIntentPosition() {
		return intentPosition;
	}

	public void setIntentPosition(Integer intentPosition) {
		this.intentPosition = intentPosition;
	}

	public Integer getEducationBg() {
		return educationBg;
	}

	public void setEducationBg(Integer educationBg) {
		this.educationBg = educationBg;
	}

	public Integer getPersonalInfo() {
		return personalInfo;
	}

	public void setPersonalInfo(Integer personalInfo) {
		this.personalInfo = personalInfo;
	}

	public Integer getWorkProduct() {
		return workProduct;
	}

	public void setWorkProduct(Integer workProduct) {
		this.workProduct = workProduct;
	}

	public Integer getWorkExp() {
		return workExp;
	}

	public void setWorkExp(Integer workExp) {
		this.workExp = workExp;
	}

	public String getIsResume() {
		return isResume;
	}

	public void setIsResume(String isResume) {
		this.isResume = isResume;
	}

	public SimpleResumeModel getMyBriefInfoDto() {
		return myBriefInfoDto;
	}

	public void setMyBriefInfoDto(SimpleResumeModel myBriefInfoDto) {
		this.myBriefInfoDto = myBriefInfoDto;
	}

	/**
	 * Fixes the stream identity used by Java serialization; changing it makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6887822245189313235L;
}

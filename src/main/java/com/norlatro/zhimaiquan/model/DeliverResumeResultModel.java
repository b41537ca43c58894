/*
 * Result of submitting a resume delivery, exposed through getters and setters only. workExp,
 * personalInfo and educationBg carry true/false as text, so compare them as strings, e.g.
 * "true".equals(getWorkExp()). Every field except isResume starts as an empty string, so those
 * getters return null only if a setter was given null. The fixed serialVersionUID keeps instances
 * serialized earlier readable after compatible changes such as adding a field.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 投递简历提交结果model
 *
 */
@SuppressWarnings("serial")
public class DeliverResumeResultModel implements Serializable{

//	deliveryTime         投递时间
//	intentPosition       意向职位
//	workProduct          工作成就
//	deliveryResume       投递简历
//	workExp              简历有工作经历返回true 否则返回false
//	personalInfo         简历有自我描述为true 否则为false
//	educationBg          简历有教育背景为true否则为false

	private static final long serialVersionUID = -284209798741745692L;

	private String deliveryResume = "";
	private String workExp = "";
	private String personalInfo = "";
	private String educationBg = "";
	private String deliveryTime = "";
	private String intentPosition = "";
	private String workProduct = "";
	/**
	 * Has no default and no note above, so it stays null until setIsResume runs.
	 */
	private String isResume;


	public String getDeliveryResume() {
		return deliveryResume;
	}
	public void setDeliveryResume(String deliveryResume) {
		this.deliveryResume = deliveryResume;
	}
	public String getWorkExp() {
		return workExp;
	}
	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}
	public String getPersonalInfo() {
		return personalInfo;
	}
	public void setPersonalInfo(String personalInfo) {
		this.personalInfo = personalInfo;
	}
	public String getEducationBg() {
		return educationBg;
	}
	public void setEducationBg(String educationBg) {
		this.educationBg = educationBg;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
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

	public String getIsResume() {
		return isResume;
	}
	public void setIsResume(String isResume) {
		this.isResume = isResume;
	}


}

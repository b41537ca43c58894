/*
 * Carries the outcome of a headhunter confirming a candidate's entry, read through paired getters
 * and setters with no logic of its own. confirmStatus, isReferee and isOffline are plain ints
 * whose 0/1 meanings come from the field notes above, so a fresh instance reads as a failed
 * confirmation, not a referral and not offline. The two time strings start empty rather than null,
 * while errorMessage and the two names start null. The amounts are doubles that default to 0.0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 猎头-候选人确认入职结果model
 *
 */
@SuppressWarnings("serial")
public class ConfirmEntryResultModel implements Serializable {

//	errorMessage	提示信息, 确认成功等...
//	confirmStatus	确认入职状态, 0失败. 1为成功
//	confirmTime	确认时间
//	bonusTime	赏金/企业号赏金到账时间, 一般为两个工作日之后, 根据返回时间决定
//	actualAmount	赏金/企业号赏金
//	userName	候选人名称
//	refereeName	猎头名称
//	userAmount	候选人赏金
//	refereeAmount	猎头赏金
//	isReferee	候选人是否是当前人简历推荐, 0否, 1是
//	isOffline	是否线下确认, 0否, 1是

	private String errorMessage;
	/**
	 * Primitive int, so an instance whose status was never set reports 0, which the notes above
	 * treat as failure.
	 */
	private int confirmStatus;
	/**
	 * Starts as an empty string, so a caller showing the time needs no null check when it was
	 * never set; bonusTime below does the same.
	 */
	private String confirmTime = "";
	private String bonusTime = "";
	/**
	 * Stored as a double with no rounding here; any formatting of the amount happens in the
	 * caller.
	 */
	private double actualAmount;
	private String userName;
	private String refereeName;
	private double userAmount;
	private double refereeAmount;
	private int isReferee;
	private int isOffline;

	public int getConfirmStatus() {
		return confirmStatus;
	}
	public void setConfirmStatus(int confirmStatus) {
		this.confirmStatus = confirmStatus;
	}
	public String getConfirmTime() {
		return confirmTime;
	}
	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}
	public String getBonusTime() {
		return bonusTime;
	}
	public void setBonusTime(String bonusTime) {
		this.bonusTime = bonusTime;
	}
	public double getActualAmount() {
		return actualAmount;
	}
	public void setActualAmount(double actualAmount) {
		this.actualAmount = actualAmount;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRefereeName() {
		return refereeName;
	}
	public void setRefereeName(String refereeName) {
		this.refereeName = refereeName;
	}
	public double getUserAmount() {
		return userAmount;
	}
	public void setUserAmount(double userAmount) {
		this.userAmount = userAmount;
	}
	public double getRefereeAmount() {
		return refereeAmount;
	}
	public void setRefereeAmount(double refereeAmount) {
		this.refereeAmount = refereeAmount;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public int getIsReferee() {
		return isReferee;
	}
	public void setIsReferee(int isReferee) {
		this.isReferee = isReferee;
	}
	public int getIsOffline() {
		return isOffline;
	}
	public void setIsOffline(int isOffline) {
		this.isOffline = isOffline;
	}

}

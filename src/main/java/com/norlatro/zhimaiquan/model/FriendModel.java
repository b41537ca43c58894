/*
 * Serializable record of 16 fields. It holds the profile strings name, headImg, address and
 * briefIntro, several int codes (gender, status, type, isCreater, isJoined, isValidation, duNum),
 * the strings joinType, mutualFriend and namePyAbbrFirst, a Long usrId and an isChoose flag. Every
 * accessor stores or returns its field unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class FriendModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private String briefIntro;
	private int duNum;
	private int gender;
	private String headImg;
	/**
	 * isCreater, isJoined and isValidation are ints, not booleans, so a caller compares them with
	 * specific numbers; their getters use the get prefix and return the raw int.
	 */
	private int isCreater;
	private int isJoined;
	private int isValidation;
	/**
	 * joinType is a string while type is an int; they are separate fields, and neither is derived
	 * from the other.
	 */
	private String joinType;
	private String mutualFriend;
	private String name;
	/**
	 * namePyAbbrFirst is stored as given and is not computed from name here, so the two can
	 * disagree if only one is set.
	 */
	private String namePyAbbrFirst;
	private int status;
	private int type;
	/**
	 * usrId is a boxed Long and may be null, unlike the long ids in DeliveryResumeModel; unboxing
	 * a null usrId throws NullPointerException.
	 */
	private Long usrId;
	/**
	 * isChoose is read with isChoose() and written with setIsChoose(boolean), and it starts false.
	 */
	private boolean isChoose;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBriefIntro() {
		return briefIntro;
	}

	public void setBriefIntro(String briefIntro) {
		this.briefIntro = briefIntro;
	}

	public int getDuNum() {
		return duNum;
	}

	public void setDuNum(int duNum) {
		this.duNum = duNum;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getIsCreater() {
		return isCreater;
	}

	public void setIsCreater(int isCreater) {
		this.isCreater = isCreater;
	}

	public int getIsJoined() {
		return isJoined;
	}

	public void setIsJoined(int isJoined) {
		this.isJoined = isJoined;
	}

	public int getIsValidation() {
		return isValidation;
	}

	public void setIsValidation(int isValidation) {
		this.isValidation = isValidation;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public String getMutualFriend() {
		return mutualFriend;
	}

	public void setMutualFriend(String mutualFriend) {
		this.mutualFriend = mutualFriend;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamePyAbbrFirst() {
		return namePyAbbrFirst;
	}

	public void setNamePyAbbrFirst(String namePyAbbrFirst) {
		this.namePyAbbrFirst = namePyAbbrFirst;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getUsrId() {
		return usrId;
	}

	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
}

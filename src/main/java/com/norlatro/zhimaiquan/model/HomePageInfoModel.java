/*
 * Carries the profile data for a home page: name, position, gender, photo, prize amounts, counts
 * of referrals, favorites and first- and second-degree friends, plus flags for hidden address,
 * friendship and attestation. All fields are wrapper types (Integer, Double, Boolean) that start
 * as null, and the getters return them as stored, so callers that unbox them must check for null
 * first. The int constants at the top name code values; the class itself never compares fields
 * against them.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class HomePageInfoModel implements Serializable {

	/**
	 * These are codes 0 and 1; the isFriend field may also hold 2 (friend of a friend), which has
	 * no constant here.
	 */
	public static final int FRIEND_NO = 0;
	public static final int FRIEND_YES = 1;
	
	public static final int HIDDEN_NO = 0;
	public static final int HIDDEN_YES = 1;
	
	/**
	 * isAttestation holds these Integer codes while attestation holds a Boolean; the class keeps
	 * the two independent and never sets one from the other.
	 */
	public static final int ATTESTATION_NO = 0;
	public static final int ATTESTATION_YES = 1;
	
	/**
	 * Gender codes are 1 and 2, so 0 matches neither, and an unset gender field is null rather
	 * than a code.
	 */
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	
	/** 姓名 */
    private String name ;
    
    /** 职位 */
    private String positionName;
    
    /** 性别 1男2女 */
    private Integer gender ; 
    
    /** 是否认证 */
    private Integer isAttestation ; 
    
    /** 头像URL */
    private String photoUrl;
    
    /** 待领取任务奖金 */
    private Double prize;
    
    /** 做任务累积奖金*/
    private Double makePrizeAll;
    
    /** 被推荐进入平台人数 */
    private Integer refereeRewardCount;
    
    /** 收藏数count */
    private Integer favoritesCount;
    
    /**是否隐藏住处，0否  1是*/
    private Integer isHidden;
    
    /**0无关系 1好友 2好友的好友*/
    private Integer isFriend; 
    
	/**是否已认证*/
    private Boolean attestation; 
    
    /** 共同好友数*/
    private Integer mutualFriendCount;
    
    /** 一度好友数*/
    private Integer friendCount;
    
    /**二度好友数*/
    private Integer friend2Count;
    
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

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getIsAttestation() {
		return isAttestation;
	}

	public void setIsAttestation(Integer isAttestation) {
		this.isAttestation = isAttestation;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * Prize amounts are Double, so getPrize can return null, and unboxing it in arithmetic then
	 * throws NullPointerException.
	 */
	public Double getPrize() {
		return prize;
	}

	public void setPrize(Double prize) {
		this.prize = prize;
	}

	public Double getMakePrizeAll() {
		return makePrizeAll;
	}

	public void setMakePrizeAll(Double makePrizeAll) {
		this.makePrizeAll = makePrizeAll;
	}

	public Integer getRefereeRewardCount() {
		return refereeRewardCount;
	}

	public void setRefereeRewardCount(Integer refereeRewardCount) {
		this.refereeRewardCount = refereeRewardCount;
	}

	public Integer getFavoritesCount() {
		return favoritesCount;
	}

	public void setFavoritesCount(Integer favoritesCount) {
		this.favoritesCount = favoritesCount;
	}

	public Integer getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Integer isHidden) {
		this.isHidden = isHidden;
	}

	public Integer getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}

	public Boolean getAttestation() {
		return attestation;
	}

	public void setAttestation(Boolean attestation) {
		this.attestation = attestation;
	}

	public Integer getMutualFriendCount() {
		return mutualFriendCount;
	}

	public void setMutualFriendCount(Integer mutualFriendCount) {
		this.mutualFriendCount = mutualFriendCount;
	}

	public Integer getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(Integer friendCount) {
		this.friendCount = friendCount;
	}

	public Integer getFriend2Count() {
		return friend2Count;
	}

	public void setFriend2Count(Integer friend2Count) {
		this.friend2Count = friend2Count;
	}
	
    
}

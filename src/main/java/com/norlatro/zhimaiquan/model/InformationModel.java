/*
 * Holds the relation between the viewer and another user: whether they are friends, whether the
 * resume may be read, and gender. Each is a nullable Integer with plain accessors.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class InformationModel implements Serializable{

    /**0为无关系1为好友*/
    private Integer isFriend;
    /**1可查看 0为不可查看*/
    private Integer isReadResume;
    
    private Integer gender;
    
    public Integer getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(Integer isFriend) {
		this.isFriend = isFriend;
	}

	public Integer getIsReadResume() {
		return isReadResume;
	}

	public void setIsReadResume(Integer isReadResume) {
		this.isReadResume = isReadResume;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}
}

/*
 * Carries the outcome of a group add: an int flag that defaults to 0 when missing, and the
 * GroupInfoModel kept in ring.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AddGroupResultModel implements Serializable {

    private int flag;
    private GroupInfoModel ring;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public GroupInfoModel getRing() {
		return ring;
	}
	public void setRing(GroupInfoModel ring) {
		this.ring = ring;
	}
    
    
}

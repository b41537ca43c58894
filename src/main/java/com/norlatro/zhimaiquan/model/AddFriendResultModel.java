/*
 * Holds the two values returned by an add-friend request, flag and verNum, as boxed Integers so
 * that either may be null when absent.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AddFriendResultModel implements Serializable {

    private Integer flag;
    private Integer verNum;
	public Integer getFlag() {
		return flag;
	}
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	public Integer getVerNum() {
		return verNum;
	}
	public void setVerNum(Integer verNum) {
		this.verNum = verNum;
	}
    
    
}

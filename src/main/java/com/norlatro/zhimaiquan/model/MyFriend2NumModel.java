/*
 * Carries one nullable Integer holding the second-degree friend count, with a plain getter and
 * setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MyFriend2NumModel implements Serializable {

	/** 二度好友数 */
	private Integer friend2Count;

	public Integer getFriend2Count() {
		return friend2Count;
	}

	public void setFriend2Count(Integer friend2Count) {
		this.friend2Count = friend2Count;
	}
	
	
	
	
}

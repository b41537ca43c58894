/*
 * Wraps the single boxed comChangeNum value, which stays null until it is set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ComRankChangeModel implements Serializable{
	
	private Integer comChangeNum;//名次变化数

	public Integer getComChangeNum() {
		return comChangeNum;
	}

	public void setComChangeNum(Integer comChangeNum) {
		this.comChangeNum = comChangeNum;
	}

	
}

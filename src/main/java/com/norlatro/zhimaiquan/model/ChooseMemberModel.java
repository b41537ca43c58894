/*
 * One page of member choices as GroupClassifyModel rows, plus the boxed isShowLoad flag, which may
 * be null if the response leaves it out.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ChooseMemberModel implements Serializable{
	private Integer isShowLoad;   //是否显示加载更多
	
	private List<GroupClassifyModel> rows;

	public Integer getIsShowLoad() {
		return isShowLoad;
	}

	public void setIsShowLoad(Integer isShowLoad) {
		this.isShowLoad = isShowLoad;
	}

	public List<GroupClassifyModel> getRows() {
		return rows;
	}

	public void setRows(List<GroupClassifyModel> rows) {
		this.rows = rows;
	}

	
	
	
}

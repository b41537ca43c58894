/*
 * Wraps the part-time job subcategory list as PostSubModel entries, the same element type the
 * publish page subcategory list uses, and is null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: ReleasePartTimePostSubListModel 
* @Description: 获取兼职细分岗位
 */
public class ReleasePartTimePostSubListModel implements Serializable {
	
	private List<PostSubModel> partTimeJobList;

	public List<PostSubModel> getPartTimeJobList() {
		return partTimeJobList;
	}

	public void setPartTimeJobList(List<PostSubModel> partTimeJobList) {
		this.partTimeJobList = partTimeJobList;
	}
	
}

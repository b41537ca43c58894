/*
 * Holds the graduating-school option list as ReleaseOptionModel entries; educationList is null
 * until set, so check before iterating.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 接口说明: 毕业学校list
 *
 */
@SuppressWarnings("serial")
public class EducationListModel implements Serializable{

	private List<ReleaseOptionModel> educationList;  //学校名称

	public List<ReleaseOptionModel> getEducationList() {
		return educationList;
	}

	public void setEducationList(List<ReleaseOptionModel> educationList) {
		this.educationList = educationList;
	}


}

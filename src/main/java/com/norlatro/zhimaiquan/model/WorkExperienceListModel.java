/*
 * Wraps work experience options typed as ReleaseOptionModel, the same element type
 * WelfareListModel uses; the list reference passes through unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class WorkExperienceListModel implements Serializable {

	private List<ReleaseOptionModel> workExperienceList;

	public List<ReleaseOptionModel> getWorkExperienceList() {
		return workExperienceList;
	}

	public void setWorkExperienceList(
			List<ReleaseOptionModel> workExperienceList) {
		this.workExperienceList = workExperienceList;
	}
}

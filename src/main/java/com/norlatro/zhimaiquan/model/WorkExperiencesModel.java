/*
 * Holds a public workExpList of WorkExperienceModel entries, null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class WorkExperiencesModel implements Serializable {
	private static final long serialVersionUID = 3232986806169476300L;
	public List<WorkExperienceModel> workExpList;

}

/*
 * Wraps the school-name list in the public field educationBgList, which is null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学校名称Model
 *
 */
@SuppressWarnings("serial")
public class EducationsModel implements Serializable{

	private static final long serialVersionUID = -5244151081991589972L;

	//学校名称
	public List<EducationModel> educationBgList;
}

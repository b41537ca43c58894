/*
 * Wraps the first-level list of education levels in a public field that callers read and assign
 * directly; it is null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学历名称Model--第一级界面显示所用到的学历等级信息
 *
 */
@SuppressWarnings("serial")
public class EducationTypeListModel implements Serializable{

	//educationList显示第一级界面显示所用到的学历等级信息__常量（学历名称、学历类别、学历id、序号）

	private static final long serialVersionUID = -5899245380216399010L;

	public List<EducationTypeModel> educationList;
}

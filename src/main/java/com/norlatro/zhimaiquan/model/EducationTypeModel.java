package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 学历名称Model
 *
 */
@SuppressWarnings("serial")
public class EducationTypeModel implements Serializable{

//	id          学历id
//	name             学历名称
//	orderNum               序号
//	type			学历类别,1.初中及以下 2.高中（含中专,中技,中职） 3.大专，4.本科，5.研究生,6硕士，7.MBA，8.EMBA，9.博士,10.博士后

	private static final long serialVersionUID = 1043240953971596419L;

	public long id;
	public int orderNum;
	/**
	 * type runs from 1 to 10 as listed above; an unset type reads 0, which is outside that range.
	 */
	public int type;
	public String name = "";
}

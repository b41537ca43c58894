package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
 * <p>
 * 文件名称: ProvinceModel.java
 * </p>
 * <p>
 * 内容摘要: 省
 * </p>
 * 
 */
public class ProvinceModel implements Serializable {

	/**
	 * name and pinYin have no default and stay null until assigned.
	 */
	private static final long serialVersionUID = 8049276311845726010L;
	public int id;
	public String name;
	public String pinYin;
	
}

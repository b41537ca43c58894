package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
* @类名 WorklifeModel.java
* @功能描述  简历实体类----工作经验
*   
*/
public class WorklifeModel implements Serializable{
	private static final long serialVersionUID = -3212483118047441255L;
	public long id;
	public String workingLife="";	//工作年限
	/**
	 * minLife and maxLife stay 0 until assigned, so 0 also covers unset.
	 */
	public int minLife; 	//最小年限
	public int maxLife;		//最大年限
	public int sort;		//排序
}

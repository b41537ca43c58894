package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 接口说明: 投递简历面试邀约、投诉和面试evaluation
 *
 */
@SuppressWarnings("serial")
public class DeliveryStatusModel implements Serializable {

//	status			投递状态  0 面试 1 面试 2 offer 3无结果 4不合适
//	statusName			状态名称
//	operationType	操作类型
//	complaintStatus			投诉状态（是否已经投诉过）1正常0无用
//	operTime			投递日期

	private static final long serialVersionUID = -7196912434034050349L;

	public int status;
	/**
	 * An unset status reads as 0, which the header lists as an interview state.
	 */
	public String statusName = "";
	public String operTime = "";
	public int complaintStatus;
	public int operationType;
}

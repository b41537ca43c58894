package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 手机通讯录model
 *
 */
@SuppressWarnings("serial")
public class ContactModel implements Serializable{

//	displayName          通讯录名称
//	phoneNum             手机号码
//	letter               字母
//	contactId			联系人列表id（跳转详情页需要的id）
//	isSelect  自定义，用于选中状态

	private static final long serialVersionUID = -39803961365831260L;
	public String displayName;
	public String phoneNum;
	public String letter;
	public long contactId;
	/**
	 * isSelect is local selection state, not contact data; every new instance starts unselected.
	 */
	public boolean isSelect = false;
}

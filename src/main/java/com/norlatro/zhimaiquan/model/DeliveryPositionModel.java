package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 接口说明: 投递职位model
 *
 */
@SuppressWarnings("serial")
public class DeliveryPositionModel implements Serializable{

//	deliveryId			投递id
//	complaintStatus			投诉状态
//	issuerUserId			发布人id
//	contactName			联系人姓名
//	workPhone			企业客服电话
//	operTime			日期
//	cityName			所在城市
//	areaName			所在区域
//	companyName			公司名称
//	statusName			投递状态
//	operationType			操作类型
//	status				投递状态数值 若是9就有优惠券 这里是招聘端的状态 操作类型单独定义
//	createTime			投递日期
//	highRewardDto			每日推荐model

	private static final long serialVersionUID = 5266568743126404686L;

	public long deliveryId;
	public String cityName = "";
	public String areaName = "";
	public String companyName = "";
	public String statusName = "";
	public int operationType;
	public int status;
	public String createTime = "";
	public int complaintStatus;
	public long issuerUserId;
	/**
	 * contactName and workPhone have no "" default, unlike the other strings here, so they may be
	 * null.
	 */
	public String contactName;
	public String workPhone;
	public String operTime = "";
	/**
	 * highRewardDto is null unless assigned; check it before reading its fields.
	 */
	public RecommendRewardItemModel highRewardDto;
	public int readStatus;   //高薪悬赏通过或未通过显示小红点状态，1已阅读，0未阅读 无小红点
	public int rewardStatus; //高薪悬赏是否通过状态 1通过 2未通过
}

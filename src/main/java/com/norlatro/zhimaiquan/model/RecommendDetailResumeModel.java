package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: RecommendDetailResumeModel 
* @Description: 投递简历详情----人人投递
 */
public class RecommendDetailResumeModel implements Serializable {
	private static final long serialVersionUID = 6666901674702797654L;
	
	public String name="";//姓名
	public String positionName="";//职位 or 公司
	public String photoUrl="";//头像
	public String educationName="";//学历
	public String phone="";// 电话
	public String deliveryTime="";// 投递时间
	public String resumeStatusName="";// 简历状态 无或者已查看
	/**
	 * resumeId is an int while userId is a long. The string fields start empty rather than null.
	 */
	public int resumeId;
	public long userId;// 投递人id
}

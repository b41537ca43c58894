/*
 * Carries work details: work-life id and name, achievement, work status, address, and province,
 * city and area ids with their names. Fields are public with no accessors. The strings start empty
 * except photoUrl, which starts null, and the numeric ids default to 0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class OtherInfoModel implements Serializable{
	private static final long serialVersionUID = 8278298650214379142L;

	/**
	 * workLifeId is a long while every other id here is an int, so assigning it into an int needs
	 * an explicit narrowing cast.
	 */
	public long workLifeId;

    /**
     * 工作成就
     */
    public String achievement = "";
    
    /**
     * 当前状态(在职、离职、待业)
     */
    public int workStatus;

    /**
     * 工作经验id
     */
    public int pinfoId;

    /**
     * id
     */
    public int id;

    /**
     * 从业时间名称(一年以内、1-3年、3-5年、5-10年、10年以上)
     */
    public String workLifeName = "";

    /**
     * 地址
     */
    public String address = "";
    
    /**
     * 所选地区的id
     */
    public int areaId;
    /**
     * 所选地区的name
     */
    public String areaName = "";
    
    /**
     * 所选城市id
     */
    public int cityId;
    
    /**
     * 所选城市name
     */
    public String cityName = "";
    
    /**
     * 所选省份id
     */
    public int provinceId;
    
    /**
     * 所选省份name
     */
    public String provinceName = "";
    
    /**
     * 头像
     */
    public String photoUrl = null;
}

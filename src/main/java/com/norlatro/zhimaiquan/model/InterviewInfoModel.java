/*
 * Describes one interview arrangement: time slot, day, province, city, area and address, contact
 * details, and lists of subway and bus routes. Fields are public and are read or written directly,
 * with no accessors; the strings start empty while the two route lists start null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 面试信息
 *
 */
public class InterviewInfoModel implements Serializable{

	private static final long serialVersionUID = 7212618344902360468L;

	/**
     * 面试时间段，1上午，2下午
     */
    public String auditionTime = "";
    
    /**
     * 面试时间段
     */
    public String auditionSlot = "";
    
    /**
     * 面试时间
     */
    public String auditionDay = "";

    /**
     * 省
     */
    public String auditionProvinceName = "";
    
    /**
     * 城市
     */
    public String auditionCityName = "";
    
    /**
     * 地区
     */
    public String auditionAreaName = "";
    
    /**
     * 面试地点
     */
    public String auditionAddress = "";
    
    /**
     * 联系人
     */
    public String contact = "";
    
    /**
     * 联系电话
     */
    public String contactMobile = "";
    
    /**
     * 坐地铁的路线
     */
    public List<BusStationModel> subwayRouteList;
    
    /**
     * 坐公交的路线
     */
    public List<BusStationModel> busRouteList;
}

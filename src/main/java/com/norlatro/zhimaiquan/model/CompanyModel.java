/*
 * Serializable record holding the strings adress, areaName, cityName and name, a long idx, and two
 * lists of BusStationModel. Both busStationList and metroStationList use the same element type, so
 * which list a value sits in, not its type, tells the two apart. Each list is kept by reference
 * and is null until its setter runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String adress;
	private String areaName;
	private List<BusStationModel> busStationList;
	private String cityName;
	/**
	 * idx is a primitive long, so an unset value reads as 0 rather than null.
	 */
	private long idx;
	private List<BusStationModel> metroStationList;
	private String name;

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<BusStationModel> getBusStationList() {
		return busStationList;
	}

	public void setBusStationList(List<BusStationModel> busStationList) {
		this.busStationList = busStationList;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getIdx() {
		return idx;
	}

	public void setIdx(long idx) {
		this.idx = idx;
	}

	public List<BusStationModel> getMetroStationList() {
		return metroStationList;
	}

	public void setMetroStationList(List<BusStationModel> metroStationList) {
		this.metroStationList = metroStationList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

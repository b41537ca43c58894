/*
 * Serializable area record holding an id, the father value, a display name and its py string.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AreaInfoModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 2888142951057934175L;

	private Integer areaId;

	private int father;
	/**
	 * Both strings start empty rather than null, though the setters accept null.
	 */
	private String area = "";
	private String py = "";

	public AreaInfoModel() {
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public int getFather() {
		return father;
	}
	public void setFather(int father) {
		this.father = father;
	}
	public String getArea(){
		return area;
	}
	public void setArea(String areaStr){
		this.area = areaStr;
	}
	public String getPy(){
		return py;
	}
	public void setPy(String pyStr){
		this.py = pyStr;
	}

}

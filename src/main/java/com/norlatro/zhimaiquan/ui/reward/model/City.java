/*
 * One city: its display name, its numeric cityId and the py string, kept as given with plain
 * accessors.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private String city;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int cityId;
	private String py;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}
}

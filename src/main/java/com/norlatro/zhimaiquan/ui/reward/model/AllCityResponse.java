/*
 * Holds the two city lists of a city reply, common and hot, as City entries. Either list is null
 * until set.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import java.io.Serializable;
import java.util.List;

public class AllCityResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<City> common;
	private List<City> hot;

	public List<City> getCommon() {
		return common;
	}

	public void setCommon(List<City> common) {
		this.common = common;
	}

	public List<City> getHot() {
		return hot;
	}

	public void setHot(List<City> hot) {
		this.hot = hot;
	}
}

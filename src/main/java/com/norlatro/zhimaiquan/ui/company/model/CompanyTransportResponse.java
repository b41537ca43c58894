/*
 * Holds an address and two lists of TransportModel entries, one for bus stations and one for metro
 * stations, each null until set. The setters keep the list objects they are given, so later
 * changes to a caller's list show through the getters.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import java.io.Serializable;
import java.util.List;

public class CompanyTransportResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private List<TransportModel> busStationList;
	private List<TransportModel> metroStationList;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<TransportModel> getBusStationList() {
		return busStationList;
	}

	public void setBusStationList(List<TransportModel> busStationList) {
		this.busStationList = busStationList;
	}

	public List<TransportModel> getMetroStationList() {
		return metroStationList;
	}

	public void setMetroStationList(List<TransportModel> metroStationList) {
		this.metroStationList = metroStationList;
	}
}

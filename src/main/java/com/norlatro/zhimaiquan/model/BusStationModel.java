/*
 * A nearby bus stop: the station name, its distance and a text of bus details, with plain
 * accessors.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BusStationModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String busDetail;
	/**
	 * An int whose unit is not stated in this class; it reads 0 when never set.
	 */
	private int distance;
	private String station;

	public String getBusDetail() {
		return busDetail;
	}

	public void setBusDetail(String busDetail) {
		this.busDetail = busDetail;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}
}

/*
 * Mutable holder for a located address: province, city, district, street and number, latitude and
 * longitude, and an int type.
 */
package com.evtatix.demo.entity;

/**
 * 定位得到的地址
 */
public class Address {
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	/**
	 * Coordinates are kept as strings, so callers must parse them before any arithmetic; both are
	 * null until set.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Defaults to 0 until set.
	 */
	private int type;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

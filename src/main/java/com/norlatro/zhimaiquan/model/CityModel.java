/*
 * Serializable city record with public fields: word, father, cityId, the city name and py.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CityModel implements Serializable{
	private static final long serialVersionUID = 4037277761422682639L;

	public String word;
	public int father;
	
	public int cityId;
	public String city;
    public String py;
}

/*
 * Plain serializable holder with public fields for an area's name, id, cityId and pinYin.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AreaModel implements Serializable{
	private static final long serialVersionUID = -2769468613846607091L;
	public String name;
	public int id;
	public int cityId;
	public String pinYin;
}

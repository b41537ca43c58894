/*
 * Plain serializable record of one station entry with public, directly mutable fields; both
 * strings start empty and every number starts at zero.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 园区地铁路线实体类
 */
public class MetroModel implements Serializable {

    private static final long serialVersionUID = 7651594058473037153L;

    public int id;
    public String station = "";
    public String busDetail = "";
    public int companyId;
    public int stationId;
    public int distance;
    public int type;

}

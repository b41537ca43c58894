/*
 * One filter condition held as four public strings, all null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 针对筛选条件的model
 */

public class FilterModel implements Serializable{
    public String type;
    public String value;
    public String valueType;
    public String name;
}

/*
 * Serializable industry record with public fields for id, name, url and layer, plus a list of job
 * categories and a list of jobs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class IndustryInfoModel implements Serializable {

    private static final long serialVersionUID = -7558513476715337723L;

    public int id;
    public String name;
    public String url;
    public int layer;
    public List<JobCategoryModel> jobCategoryDtoList;
    public List<JobModel> jobList;
}

/*
 * Serializable job category record with an id, a name, an industry id held as a String, and a job
 * list.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class JobCategoryModel implements Serializable {

    private static final long serialVersionUID = -8930172041897000537L;

    public int id;
    public String name;
    public String industryId;
    public List<JobModel> jobList;
}

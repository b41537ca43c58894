/*
 * Serializable holder for a list of industry entries, each with its own job categories and jobs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class AllIndustryModel implements Serializable {

    private static final long serialVersionUID = -5999569962920874336L;
    public List<IndustryInfoModel> industrys;
}

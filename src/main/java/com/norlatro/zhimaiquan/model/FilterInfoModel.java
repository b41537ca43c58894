/*
 * Bundles the option lists for the filter screen: industries, jobs, subway lines, salary ranges,
 * areas and bounty ranges. salarys and bountyRanges share the SalaryModel element type, so nothing
 * in an entry says which list it came from; take it from the matching getter. Every list is null
 * until its setter runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class FilterInfoModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes such as adding a field.
     */
    private static final long serialVersionUID = 203186162040304044L;
    private List<IndustryModel> industryList;
    private List<JobModel> jobList;
    private List<SubwayLineModel> subwayLines;
    private List<SalaryModel> salarys;
    private List<AreaInfoModel> areas;
    private List<SalaryModel> bountyRanges;

    public List<AreaInfoModel> getAreas() {
        return areas;
    }

    public void setAreas(List<AreaInfoModel> areas) {
        this.areas = areas;
    }

    public List<SalaryModel> getBountyRanges() {
        return bountyRanges;
    }

    public void setBountyRanges(List<SalaryModel> bountyRanges) {
        this.bountyRanges = bountyRanges;
    }

    public List<SubwayLineModel> getSubwayLines() {
        return subwayLines;
    }

    public void setSubwayLines(List<SubwayLineModel> subwayLines) {
        this.subwayLines = subwayLines;
    }

    public List<SalaryModel> getSalarys() {
        return salarys;
    }

    public void setSalarys(List<SalaryModel> salarys) {
        this.salarys = salarys;
    }

    public List<IndustryModel> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(List<IndustryModel> industryList) {
        this.industryList = industryList;
    }

    public List<JobModel> getJobList() {
        return jobList;
    }

    public void setJobList(List<JobModel> jobList) {
        this.jobList = jobList;
    }
}

/*
 * Carries the values of a posting to be published, as a mutable Serializable bean. It mirrors the
 * code and id fields of ReleasePostInitModel but keeps no labels, no create or update times and no
 * nested objects: welfares and tags are single strings rather than lists. Each getter and setter
 * reads or writes exactly one field with no checks, so anything the caller leaves unset stays
 * null, or 0 for partTimeSalary.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 发布任务传递参数
 */
public class ReleasePostModel implements Serializable{
    /**
     * Boxed Long, unlike the primitive idx in ReleasePostInitModel, so null here means no value
     * was given.
     */
    private Long idx;
    /**
     * Plain text name; no length or emptiness check is made.
     */
    private String rewardName;
    private String jobId;
    private String jobName;
    private String partTimeSalaryType;
    private String workNatureId;
    private String monthlypayRangeId;
    /**
     * An int defaulting to 0, so zero and an unset salary look the same.
     */
    private int partTimeSalary;
    /**
     * All welfare entries packed into one string; this class defines no separator and never splits
     * or validates it.
     */
    private String welfares;
    /**
     * Tags packed into one string in the same way as welfares, with no format enforced here.
     */
    private String tags;
    private String workProvinceId;
    private String workCityId;
    private String workAreaId;
    private String workExperienceId;
    private String education;
    private String partTimeHeightRequire;
    private String partTimeSexRequire;
    private String partTimeHealthRequire;
    private String description;
    /**
     * Kept as text, as are peopleNum and the times below; no numeric or date check is done.
     */
    private String bounty;
    private String peopleNum;
    private String workAddress;
    /**
     * Begin and end times are separate strings, and nothing here checks that the end comes after
     * the begin.
     */
    private String partTimeBeginTime;
    private String partTimeEndTime;
    private String partTimeSalaryClear;
    private String partTimeTimeType;
    /**
     * A String rather than a boolean; any value is accepted.
     */
    private String isMessage;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getPartTimeSalaryType() {
        return partTimeSalaryType;
    }

    public void setPartTimeSalaryType(String partTimeSalaryType) {
        this.partTimeSalaryType = partTimeSalaryType;
    }

    public int getPartTimeSalary() {
        return partTimeSalary;
    }

    public void setPartTimeSalary(int partTimeSalary) {
        this.partTimeSalary = partTimeSalary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getPartTimeSexRequire() {
        return partTimeSexRequire;
    }

    public void setPartTimeSexRequire(String partTimeSexRequire) {
        this.partTimeSexRequire = partTimeSexRequire;
    }

    public String getWorkProvinceId() {
        return workProvinceId;
    }

    public void setWorkProvinceId(String workProvinceId) {
        this.workProvinceId = workProvinceId;
    }

    public String getWorkAreaId() {
        return workAreaId;
    }

    public void setWorkAreaId(String workAreaId) {
        this.workAreaId = workAreaId;
    }

    public String getPartTimeHeightRequire() {
        return partTimeHeightRequire;
    }

    public void setPartTimeHeightRequire(String partTimeHeightRequire) {
        this.partTimeHeightRequire = partTimeHeightRequire;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getBounty() {
        return bounty;
    }

    public void setBounty(String bounty) {
        this.bounty = bounty;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getWelfares() {
        return welfares;
    }

    public void setWelfares(String welfares) {
        this.welfares = welfares;
    }

    public String getPartTimeTimeType() {
        return partTimeTimeType;
    }

    public void setPartTimeTimeType(String partTimeTimeType) {
        this.partTimeTimeType = partTimeTimeType;
    }

    public String getWorkNatureId() {
        return workNatureId;
    }

    public void setWorkNatureId(String workNatureId) {
        this.workNatureId = workNatureId;
    }

    public String getMonthlypayRangeId() {
        return monthlypayRangeId;
    }

    public void setMonthlypayRangeId(String monthlypayRangeId) {
        this.monthlypayRangeId = monthlypayRangeId;
    }

    public String getPartTimeBeginTime() {
        return partTimeBeginTime;
    }

    public void setPartTimeBeginTime(String partTimeBeginTime) {
        this.partTimeBeginTime = partTimeBeginTime;
    }

    public String getPartTimeEndTime() {
        return partTimeEndTime;
    }

    public void setPartTimeEndTime(String partTimeEndTime) {
        this.partTimeEndTime = partTimeEndTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getWorkCityId() {
        return workCityId;
    }

    public void setWorkCityId(String workCityId) {
        this.workCityId = workCityId;
    }

    public String getPartTimeSalaryClear() {
        return partTimeSalaryClear;
    }

    public void setPartTimeSalaryClear(String partTimeSalaryClear) {
        this.partTimeSalaryClear = partTimeSalaryClear;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getPartTimeHealthRequire() {
        return partTimeHealthRequire;
    }

    public void setPartTimeHealthRequire(String partTimeHealthRequire) {
        this.partTimeHealthRequire = partTimeHealthRequire;
    }

    public String getWorkExperienceId() {
        return workExperienceId;
    }

    public void setWorkExperienceId(String workExperienceId) {
        this.workExperienceId = workExperienceId;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    /**
     * May return null, since the field is a Long with no default.
     */
    public Long getIdx() {
        return idx;
    }

    public void setIdx(Long idx) {
        this.idx = idx;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }
}

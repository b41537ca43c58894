/*
 * Holds one posting as a mutable Serializable bean in which many settings appear twice: as a code
 * or id and as a readable label in the matching field ending in Name. Every accessor reads or
 * writes exactly one field with no checks, so nothing keeps a code and its label in agreement, nor
 * monthlypayRangeId and monthlypayRange; a caller that changes one must set the other too. Counts,
 * money and times are kept as plain text and never parsed here. Any non-null SalaryModel,
 * WelfareModel or PostTagModel it holds must also be serializable, or writing the object throws
 * NotSerializableException.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发布状态
 */
public class ReleasePostInitModel implements Serializable{
    /**
     * Primitive long, so an instance never given an id reports 0 rather than null; idx below
     * behaves the same way.
     */
    private long id;
    /**
     * Kept apart from id; ReleasePostModel holds this value as a nullable Long, so copying from
     * there into setIdx(long) unboxes it and throws NullPointerException when it is null.
     */
    private long idx;
    /**
     * Code of the salary type; its label sits in partTimeSalaryTypeName and is set on its own, so
     * updating one leaves the other unchanged.
     */
    private String partTimeSalaryType;
    private String partTimeSalaryTypeName;
    /**
     * An int that defaults to 0, so a salary of zero and a salary never set cannot be told apart.
     */
    private int partTimeSalary;
    private String description;
    /**
     * Sex requirement code; partTimeSexRequireName holds its label and is written separately.
     */
    private String partTimeSexRequire;
    private String partTimeSexRequireName;
    /**
     * This id and the city and area ids after it pair with provinceName, cityName and areaName
     * further down; each of the six has its own setter, so a new id does not refresh its name.
     */
    private String workProvinceId;
    private String workCityId;
    private String workAreaId;
    /**
     * Height requirement code, paired with partTimeHeightRequireName, which is not derived from
     * it.
     */
    private String partTimeHeightRequire;
    private String partTimeHeightRequireName;
    /**
     * Kept as text, like bounty and amount; nothing here checks that it holds a number, so any
     * string, including an empty one, is stored as given.
     */
    private String peopleNum;
    private String bounty;
    /**
     * Health requirement code; its label is partTimeHealthRequireName, declared further down and
     * set independently.
     */
    private String partTimeHealthRequire;
    /**
     * Work experience id, paired with workExperienceName on the next line; the two are written by
     * separate setters.
     */
    private String workExperienceId;
    private String workExperienceName;
    private String rewardName;
    /**
     * Education code without an Id suffix, unlike workExperienceId; educationName carries its
     * label.
     */
    private String education;
    private String educationName;
    private String workAddress;
    /**
     * Time type code, paired with partTimeTimeTypeName.
     */
    private String partTimeTimeType;
    private String partTimeTimeTypeName;
    private String partTimeHealthRequireName;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Both timestamps are stored exactly as supplied; this class neither parses nor checks their
     * format, and the same holds for partTimeBeginTime and partTimeEndTime.
     */
    private String createTime;
    private String updateTime;
    private String rewardStatus;
    /**
     * A String rather than a boolean, so the values it may take are not constrained by this class.
     */
    private String isMessage;
    private String jobId;
    private String jobName;
    private String workNatureId;
    private String workNatureName;
    /**
     * Id of the monthly pay range; the full SalaryModel lives in monthlypayRange and is never
     * looked up from this id here.
     */
    private String monthlypayRangeId;
    private SalaryModel monthlypayRange;
    /**
     * A list of WelfareModel objects, whereas ReleasePostModel carries welfares as one string, so
     * converting between the two forms falls to the caller.
     */
    private List<WelfareModel> welfareList;
    private String partTimeBeginTime;
    private String partTimeEndTime;
    /**
     * Salary clearing code, with partTimeSalaryClearName as its separately set label.
     */
    private String partTimeSalaryClear;
    private String partTimeSalaryClearName;
    private String consignee;
    private String contact; //联系人电话
    private String amount;
    /**
     * A list of PostTagModel objects, while ReleasePostModel holds tags as one string; the two are
     * never converted into each other here.
     */
    private List<PostTagModel> tagList;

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

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getPartTimeTimeType() {
        return partTimeTimeType;
    }

    public void setPartTimeTimeType(String partTimeTimeType) {
        this.partTimeTimeType = partTimeTimeType;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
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

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this object;
     * setWelfareList likewise keeps the list it is handed.
     */
    public List<WelfareModel> getWelfareList() {
        return welfareList;
    }

    public void setWelfareList(List<WelfareModel> welfareList) {
        this.welfareList = welfareList;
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

    public String getPartTimeSalaryClear() {
        return partTimeSalaryClear;
    }

    public void setPartTimeSalaryClear(String partTimeSalaryClear) {
        this.partTimeSalaryClear = partTimeSalaryClear;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getPartTimeSalaryTypeName() {
        return partTimeSalaryTypeName;
    }

    public void setPartTimeSalaryTypeName(String partTimeSalaryTypeName) {
        this.partTimeSalaryTypeName = partTimeSalaryTypeName;
    }

    public String getPartTimeSexRequireName() {
        return partTimeSexRequireName;
    }

    public void setPartTimeSexRequireName(String partTimeSexRequireName) {
        this.partTimeSexRequireName = partTimeSexRequireName;
    }

    public String getPartTimeHeightRequireName() {
        return partTimeHeightRequireName;
    }

    public void setPartTimeHeightRequireName(String partTimeHeightRequireName) {
        this.partTimeHeightRequireName = partTimeHeightRequireName;
    }

    public String getPartTimeHealthRequireName() {
        return partTimeHealthRequireName;
    }

    public void setPartTimeHealthRequireName(String partTimeHealthRequireName) {
        this.partTimeHealthRequireName = partTimeHealthRequireName;
    }

    public String getPartTimeTimeTypeName() {
        return partTimeTimeTypeName;
    }

    public void setPartTimeTimeTypeName(String partTimeTimeTypeName) {
        this.partTimeTimeTypeName = partTimeTimeTypeName;
    }

    public String getPartTimeHealthRequire() {
        return partTimeHealthRequire;
    }

    public void setPartTimeHealthRequire(String partTimeHealthRequire) {
        this.partTimeHealthRequire = partTimeHealthRequire;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    /**
     * Returns null until setMonthlypayRange is called, even if monthlypayRangeId already has a
     * value.
     */
    public SalaryModel getMonthlypayRange() {
        return monthlypayRange;
    }

    public void setMonthlypayRange(SalaryModel monthlypayRange) {
        this.monthlypayRange = monthlypayRange;
    }

    public String getWorkNatureName() {
        return workNatureName;
    }

    public void setWorkNatureName(String workNatureName) {
        this.workNatureName = workNatureName;
    }

    public String getWorkCityId() {
        return workCityId;
    }

    public void setWorkCityId(String workCityId) {
        this.workCityId = workCityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPartTimeSalaryClearName() {
        return partTimeSalaryClearName;
    }

    public void setPartTimeSalaryClearName(String partTimeSalaryClearName) {
        this.partTimeSalaryClearName = partTimeSalaryClearName;
    }

    public long getIdx() {
        return idx;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWorkExperienceId() {
        return workExperienceId;
    }

    public void setWorkExperienceId(String workExperienceId) {
        this.workExperienceId = workExperienceId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    /**
     * Hands out the stored list directly, as getWelfareList does, so the caller and this object
     * share one list.
     */
    public List<PostTagModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<PostTagModel> tagList) {
        this.tagList = tagList;
    }

    public String getWorkExperienceName() {
        return workExperienceName;
    }

    public void setWorkExperienceName(String workExperienceName) {
        this.workExperienceName = workExperienceName;
    }
}

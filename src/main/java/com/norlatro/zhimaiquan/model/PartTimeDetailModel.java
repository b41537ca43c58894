/*
 * Serializable bean that holds one part-time posting: names, slogans, pay and time texts, counts,
 * a nested company object and two lists of reward entries. Every field is private and has a
 * matching getter and setter with no checks or conversions, so any value, including null, is
 * stored as given. Lists and nested objects are kept by reference, so changing a list after
 * setting it changes what this object returns. Fields that start as an empty string return ""
 * until a setter overwrites them, while the rest start as null or zero.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 兼职报名实体类
 */
public class PartTimeDetailModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes;
     * changing this number makes every earlier copy fail to deserialize.
     */
    private static final long serialVersionUID = -4098743401802797750L;

    private long id;
    private long idx;
    private String jobName = "";
    private long workNatureId;
    private String workNatureName = "";
    /**
     * Java serialization walks nested objects, so writing this bean throws
     * NotSerializableException unless SalaryModel is serializable too; null until set.
     */
    private SalaryModel monthlypayRange;
    /**
     * Declared with the full java.util name, which is the same List type as the imported one; null
     * until set, and every element must itself be serializable for the bean to serialize.
     */
    private java.util.List<WelfareModel> welfareList;
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String workExperienceName = "";
    private String educationName = "";
    /**
     * Five separate slogan slots, each starting empty; there is no list form, so a sixth slot
     * needs its own field plus getter and setter.
     */
    private String slogan1 = "";
    private String slogan2 = "";
    private String slogan3 = "";
    private String slogan4 = "";
    private String slogan5 = "";
    private String description = "";
    private String rewardName = "";
    /**
     * These counts are plain ints that start at 0, so an unset value reads the same as a real
     * zero.
     */
    private int bounty;
    private int peopleNum;
    private int amount;
    /**
     * createTime has no initial value and reads null until set, whereas updateTime starts as "",
     * so code formatting both must handle null and empty differently.
     */
    private String createTime;
    private String updateTime = "";
    /**
     * Salary, begin and end times and the requirement names are all kept as text; nothing here
     * parses or compares them, so, for example, an end time before the begin time is stored
     * unchanged.
     */
    private String partTimeSalary;
    private String partTimeSalaryTypeName;
    private String partTimeBeginTime;
    private String partTimeEndTime;
    private String partTimeTimeTypeName;
    private String partTimeSalaryClearName;
    private String partTimeHeightRequireName;
    private String partTimeSexRequireName;
    private String partTimeHealthRequireName;
    private String consignee;
    private String contact;
    /**
     * Nested company object, null until set; serializing this bean also serializes it, so it must
     * be serializable as well.
     */
    private CompanyModel companyInfoDto;
    /**
     * Two lists of the same element type are kept apart; both stay null, not empty, until a setter
     * supplies one.
     */
    private List<OtherRewardModel> otherRewards;
    private List<OtherRewardModel> otherRecommendRewards;
    private String workAddress;
    /**
     * Boxed Integer rather than int, so it can be null; assigning the getter's result to an int
     * unboxes it and throws NullPointerException when unset.
     */
    private Integer readStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdx() {
        return idx;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public long getWorkNatureId() {
        return workNatureId;
    }

    public void setWorkNatureId(long workNatureId) {
        this.workNatureId = workNatureId;
    }

    public String getWorkNatureName() {
        return workNatureName;
    }

    public void setWorkNatureName(String workNatureName) {
        this.workNatureName = workNatureName;
    }

    public SalaryModel getMonthlypayRange() {
        return monthlypayRange;
    }

    public void setMonthlypayRange(SalaryModel monthlypayRange) {
        this.monthlypayRange = monthlypayRange;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's state.
     */
    public List<WelfareModel> getWelfareList() {
        return welfareList;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later changes the caller makes to that
     * list show up here.
     */
    public void setWelfareList(List<WelfareModel> welfareList) {
        this.welfareList = welfareList;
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

    public String getWorkExperienceName() {
        return workExperienceName;
    }

    public void setWorkExperienceName(String workExperienceName) {
        this.workExperienceName = workExperienceName;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getSlogan1() {
        return slogan1;
    }

    public void setSlogan1(String slogan1) {
        this.slogan1 = slogan1;
    }

    public String getSlogan2() {
        return slogan2;
    }

    public void setSlogan2(String slogan2) {
        this.slogan2 = slogan2;
    }

    public String getSlogan3() {
        return slogan3;
    }

    public void setSlogan3(String slogan3) {
        this.slogan3 = slogan3;
    }

    public String getSlogan4() {
        return slogan4;
    }

    public void setSlogan4(String slogan4) {
        this.slogan4 = slogan4;
    }

    public String getSlogan5() {
        return slogan5;
    }

    public void setSlogan5(String slogan5) {
        this.slogan5 = slogan5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getBounty() {
        return bounty;
    }

    public void setBounty(int bounty) {
        this.bounty = bounty;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPartTimeSalary() {
        return partTimeSalary;
    }

    public void setPartTimeSalary(String partTimeSalary) {
        this.partTimeSalary = partTimeSalary;
    }

    public String getPartTimeSalaryTypeName() {
        return partTimeSalaryTypeName;
    }

    public void setPartTimeSalaryTypeName(String partTimeSalaryTypeName) {
        this.partTimeSalaryTypeName = partTimeSalaryTypeName;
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

    public String getPartTimeTimeTypeName() {
        return partTimeTimeTypeName;
    }

    public void setPartTimeTimeTypeName(String partTimeTimeTypeName) {
        this.partTimeTimeTypeName = partTimeTimeTypeName;
    }

    public String getPartTimeSalaryClearName() {
        return partTimeSalaryClearName;
    }

    public void setPartTimeSalaryClearName(String partTimeSalaryClearName) {
        this.partTimeSalaryClearName = partTimeSalaryClearName;
    }

    public String getPartTimeHeightRequireName() {
        return partTimeHeightRequireName;
    }

    public void setPartTimeHeightRequireName(String partTimeHeightRequireName) {
        this.partTimeHeightRequireName = partTimeHeightRequireName;
    }

    public String getPartTimeSexRequireName() {
        return partTimeSexRequireName;
    }

    public void setPartTimeSexRequireName(String partTimeSexRequireName) {
        this.partTimeSexRequireName = partTimeSexRequireName;
    }

    public String getPartTimeHealthRequireName() {
        return partTimeHealthRequireName;
    }

    public void setPartTimeHealthRequireName(String partTimeHealthRequireName) {
        this.partTimeHealthRequireName = partTimeHealthRequireName;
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

    /**
     * Returns the nested object itself, null if never set; edits through it change this bean.
     */
    public CompanyModel getCompanyInfoDto() {
        return companyInfoDto;
    }

    public void setCompanyInfoDto(CompanyModel companyInfoDto) {
        this.companyInfoDto = companyInfoDto;
    }

    /**
     * Returns the stored list or null, never a new empty list, so callers iterating it must check
     * for null.
     */
    public List<OtherRewardModel> getOtherRewards() {
        return otherRewards;
    }

    public void setOtherRewards(List<OtherRewardModel> otherRewards) {
        this.otherRewards = otherRewards;
    }

    public List<OtherRewardModel> getOtherRecommendRewards() {
        return otherRecommendRewards;
    }

    public void setOtherRecommendRewards(List<OtherRewardModel> otherRecommendRewards) {
        this.otherRecommendRewards = otherRecommendRewards;
    }

    /**
     * Returns null when the status was never set; comparing the result with an int literal unboxes
     * it and throws on null.
     */
    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * workAddress has no initial value, so this returns null rather than "" until the setter is
     * called.
     */
    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }
}

/*
 * Holds the full detail of one reward posting as a serializable bean: job and part-time terms,
 * location, requirements, contact data, the company and publisher records, related rewards and
 * tags. Each instance field is private, and its getter and setter read or write it directly, with
 * no validation, copying or derived values. Nested models and lists are held by reference, so
 * whoever fills the object shares those instances with every later reader. Any non-null nested
 * object must itself be serializable, or writing this object fails with NotSerializableException.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 悬赏详情
 */
public class RewardDetailModel implements Serializable {
	/**
	 * A fixed value makes Java serialization compare this number instead of one computed from the
	 * class shape; changing it makes data serialized under the old number fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4098743401802797750L;

	/**
	 * 职位ID
	 */
	private long id;

	/**
	 * 简历ID
	 */
	private long idx;

	/**
	 * 职位名称
	 */
	private String jobName;

	/**
	 * 工作性质ID
	 */
	private int workNatureId;

	/**
	 * 工作性质名称
	 */
	private String workNatureName;

	/**
	 * 月工资范围
	 */
	private SalaryModel monthlypayRange;

	/**
	 * 福利
	 */
	private List<WelfareModel> welfareList;

	/**
	 * 省份名称
	 */
	private String provinceName;

	/**
	 * 城市名称
	 */
	private String cityName;

	/**
	 * 县/区名称
	 */
	private String areaName;

	/**
	 * 工作经验名称
	 */
	private String workExperienceName;

	/**
	 * 学历
	 */
	private String educationName;

	/**
	 * 一句话宣传点1
	 */
	private String slogan1;

	/**
	 * 一句话宣传点2
	 */
	private String slogan2;

	/**
	 * 一句话宣传点3
	 */
	private String slogan3;

	/**
	 * 一句话宣传点4
	 */
	private String slogan4;

	/**
	 * 一句话宣传点5
	 */
	private String slogan5;

	/**
	 * 职位描述
	 */
	private String description;

	/**
	 * 悬赏金标题
	 */
	private String rewardName;

	/**
	 * 悬赏金金额
	 */
	private int bounty;

	/**
	 * 投递人数
	 */
	private int peopleNum;

	/**
	 * 兼职薪资
	 */
	private int partTimeSalary;

	/**
	 * Label stored next to the integer partTimeSalary; the class never combines the two, so
	 * anything that shows a part-time wage must join the amount and this label itself.
	 */
	private String partTimeSalaryTypeName;

	/**
	 * 兼职开始时间
	 */
	private String partTimeBeginTime;

	/**
	 * 兼职结束时间
	 */
	private String partTimeEndTime;

	/**
	 * 兼职时间类型名称
	 */
	private String partTimeTimeTypeName;

	/**
	 * 薪资结算
	 */
	private String partTimeSalaryClearName;

	/**
	 * 身高要求名称
	 */
	private String partTimeHeightRequireName;

	/**
	 * 性别要求名称
	 */
	private String partTimeSexRequireName;

	/**
	 * 身体要求名称
	 */
	private String partTimeHealthRequireName;

	/**
	 * 工作地点
	 */
	private String workAddress;

	/**
	 * 收件人
	 */
	private String consignee;

	/**
	 * 联系方式
	 */
	private String contact;

	/**
	 * 企业信息
	 */
	private CompanyModel companyInfoDto;

	/**
	 * 其他人也感兴趣(最新悬赏)
	 */
	private List<OtherRewardModel> otherRewards;

	/**
	 * 其他人也感兴趣(推荐悬赏)
	 */
	private List<OtherRewardModel> otherRecommendRewards;

	/**
	 * 发布时间
	 */
	private String creatTime;

	/**
	 * 更新时间
	 */
	private String updateTime;

	/**
	 * 金额
	 */
	private int amount;

	/**
	 * 状态
	 */
	private int rewardStatus;

	/**
	 * 是否写短信 0：没有 1：有
	 */
	private int isMessage;

	/**
	 * 发布人资料
	 */
	private PublishUserInfoModel publishUserInfoDto;

	/**
	 * 标签
	 */
	private List<PostTagModel> tagList;

	/**
	 * Static, so it is called on the class and returns the same constant for every instance;
	 * serialization reads the field itself, not this method.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * A primitive long, so an id that was never set reads 0 and cannot be told apart from an
	 * explicit 0.
	 */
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

	/**
	 * The id and workNatureName are set separately, and nothing here keeps them consistent, so
	 * changing one does not update the other.
	 */
	public int getWorkNatureId() {
		return workNatureId;
	}

	public void setWorkNatureId(int workNatureId) {
		this.workNatureId = workNatureId;
	}

	public String getWorkNatureName() {
		return workNatureName;
	}

	public void setWorkNatureName(String workNatureName) {
		this.workNatureName = workNatureName;
	}

	/**
	 * Returns the stored SalaryModel instance, or null if it was never set.
	 */
	public SalaryModel getMonthlypayRange() {
		return monthlypayRange;
	}

	public void setMonthlypayRange(SalaryModel monthlypayRange) {
		this.monthlypayRange = monthlypayRange;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this model;
	 * it is null until set.
	 */
	public List<WelfareModel> getWelfareList() {
		return welfareList;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes the caller makes to that list
	 * show up here.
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

	/**
	 * The five slogans are separate fields rather than a list, so code that shows them must
	 * null-check each slot on its own.
	 */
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

	/**
	 * bounty and amount are independent ints; neither setter checks the value's sign or relates it
	 * to the other field.
	 */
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

	/**
	 * Dates are kept as raw strings with no parsing or format check, so ordering or comparing them
	 * is left to the caller.
	 */
	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getPartTimeSalary() {
		return partTimeSalary;
	}

	public void setPartTimeSalary(int partTimeSalary) {
		this.partTimeSalary = partTimeSalary;
	}

	public String getPartTimeSalaryTypeName() {
		return partTimeSalaryTypeName;
	}

	public void setPartTimeSalaryTypeName(String partTimeSalaryTypeName) {
		this.partTimeSalaryTypeName = partTimeSalaryTypeName;
	}

	/**
	 * Begin and end times are separate strings; nothing checks that the begin time comes before
	 * the end time.
	 */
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

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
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

	public CompanyModel getCompanyInfoDto() {
		return companyInfoDto;
	}

	public void setCompanyInfoDto(CompanyModel companyInfoDto) {
		this.companyInfoDto = companyInfoDto;
	}

	public List<OtherRewardModel> getOtherRewards() {
		return otherRewards;
	}

	public void setOtherRewards(List<OtherRewardModel> otherRewards) {
		this.otherRewards = otherRewards;
	}

	/**
	 * Held separately from otherRewards although both lists have the same element type; setting
	 * one leaves the other untouched.
	 */
	public List<OtherRewardModel> getOtherRecommendRewards() {
		return otherRecommendRewards;
	}

	public void setOtherRecommendRewards(
			List<OtherRewardModel> otherRecommendRewards) {
		this.otherRecommendRewards = otherRecommendRewards;
	}

	public int getRewardStatus() {
		return rewardStatus;
	}

	public void setRewardStatus(int rewardStatus) {
		this.rewardStatus = rewardStatus;
	}

	/**
	 * Returns the raw int; the field comment gives 0 and 1, but any other value passed to the
	 * setter is stored unchanged.
	 */
	public int getIsMessage() {
		return isMessage;
	}

	public void setIsMessage(int isMessage) {
		this.isMessage = isMessage;
	}

	public PublishUserInfoModel getPublishUserInfoDto() {
		return publishUserInfoDto;
	}

	public void setPublishUserInfoDto(PublishUserInfoModel publishUserInfoDto) {
		this.publishUserInfoDto = publishUserInfoDto;
	}

	public List<PostTagModel> getTagList() {
		return tagList;
	}

	public void setTagList(List<PostTagModel> tagList) {
		this.tagList = tagList;
	}
}

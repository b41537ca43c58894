/*
 * Plain bean for one company in a list, as shown by CompanySectionListAdapter and carried in both
 * lists of CompanyHomeResponse. It holds identity, location, industry, size, score and counts.
 * Every field is a boxed type or String, so any of them can be null when absent. It has no logic
 * beyond getters and setters.
 */
package com.norlatro.zhimaiquan.ui.company.model;

public class CompanyDescriptionModel {
    /**
     * Negative constants; the existing comments tie them to the user's own company and to followed
     * companies.
     */
    public final static long COMPANY_WORKED = -1000l;  //我的公司
    public final static long COMPANY_INTERESTED = -1001l; //关注的公司

    /**
     * Boxed Long, so callers must check for null before unboxing.
     */
    private Long cidx;
    private String name;
    private String industry;
    /**
     * The scale text sits beside a numeric scaleId; the two are set independently and nothing here
     * keeps them in step.
     */
    private String scale;
    private String locCityName;
    private String locAreaName;
    /**
     * Kept as a String, so any unit or formatting is whatever the data supplies.
     */
    private String distance;
    private String companySpecial;
    private Integer scaleId;
    /**
     * This count and the other boxed numbers throw NullPointerException if a null value is unboxed
     * into a primitive.
     */
    private Long commentedNum;
    private Integer companyScore;
    private Integer rewardNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getLocCityName() {
        return locCityName;
    }

    public void setLocCityName(String locCityName) {
        this.locCityName = locCityName;
    }

    public String getLocAreaName() {
        return locAreaName;
    }

    public void setLocAreaName(String locAreaName) {
        this.locAreaName = locAreaName;
    }

    public String getCompanySpecial() {
        return companySpecial;
    }

    public void setCompanySpecial(String companySpecial) {
        this.companySpecial = companySpecial;
    }

    public Integer getScaleId() {
        return scaleId;
    }

    public void setScaleId(Integer scaleId) {
        this.scaleId = scaleId;
    }

    public Long getCommentedNum() {
        return commentedNum;
    }

    public void setCommentedNum(Long commentedNum) {
        this.commentedNum = commentedNum;
    }

    public Integer getCompanyScore() {
        return companyScore;
    }

    public void setCompanyScore(Integer companyScore) {
        this.companyScore = companyScore;
    }

    public Long getCidx() {
        return cidx;
    }

    public void setCidx(Long cidx) {
        this.cidx = cidx;
    }

    public Integer getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(Integer rewardNum) {
        this.rewardNum = rewardNum;
    }

    /**
     * These one-line accessors behave like the multi-line ones above.
     */
    public String getDistance() {return distance;}

    public void setDistance(String distance) {this.distance = distance;}
}

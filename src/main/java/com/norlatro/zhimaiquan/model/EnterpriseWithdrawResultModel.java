/*
 * Carries an enterprise withdrawal result: the amount, the arrival time and the company name. It
 * does not implement Serializable, so writing it with Java serialization throws
 * NotSerializableException.
 */
package com.norlatro.zhimaiquan.model;

public class EnterpriseWithdrawResultModel {
    private String arriveTime;
    private String companyName;
    private double amt;

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}

/*
 * Holds a résumé task's rate and its total and current prize.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 简历--任务
 */
public class ResumeTaskModel implements Serializable{
    private String rate; //  等级
    /**
     * Boxed Integer, so it and nowPrize may be null; unboxing either into an int without a check
     * throws NullPointerException.
     */
    private Integer prizeAll;   //  总奖励
    private Integer nowPrize;   //  现在奖励

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Integer getPrizeAll() {
        return prizeAll;
    }

    public void setPrizeAll(Integer prizeAll) {
        this.prizeAll = prizeAll;
    }

    public Integer getNowPrize() {
        return nowPrize;
    }

    public void setNowPrize(Integer nowPrize) {
        this.nowPrize = nowPrize;
    }
}

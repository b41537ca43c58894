/*
 * Holds a hint string and three remaining-amount counters for friends, comments and shares. The
 * counters are boxed Integer values, so each one can be null when it was never set, and a caller
 * that unboxes it must check for that first.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

/**
 * The plain getter and setter pairs do no validation, so any value, including null, is stored
 * exactly as given.
 */
public class PersonalReward {
    private String  hint;
    private Integer surplusFriendsAmt;
    private Integer surplusCommentAmt;
    private Integer surplusShareAmt;


    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Integer getSurplusFriendsAmt() {
        return surplusFriendsAmt;
    }

    public void setSurplusFriendsAmt(Integer surplusFriendsAmt) {
        this.surplusFriendsAmt = surplusFriendsAmt;
    }

    public Integer getSurplusCommentAmt() {
        return surplusCommentAmt;
    }

    public void setSurplusCommentAmt(Integer surplusCommentAmt) {
        this.surplusCommentAmt = surplusCommentAmt;
    }

    public Integer getSurplusShareAmt() {
        return surplusShareAmt;
    }

    public void setSurplusShareAmt(Integer surplusShareAmt) {
        this.surplusShareAmt = surplusShareAmt;
    }
}

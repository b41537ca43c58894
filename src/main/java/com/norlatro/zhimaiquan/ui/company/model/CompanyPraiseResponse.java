/*
 * Bean pairing a comment id with a Boolean result flag.
 */
package com.norlatro.zhimaiquan.ui.company.model;

public class CompanyPraiseResponse {
    /**
     * A primitive long, so it reads as 0 when absent, whereas flag can be null.
     */
    private long commentId;
    private Boolean flag;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
}

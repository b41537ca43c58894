/*
 * Reports the outcome of a reply: a success flag, false by default, and the new reply's id, 0
 * until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 *  回复结果
 */
public class ReplyResultModel implements Serializable{
    private boolean flag;   //  是否成功
    private long replyCommentId;    //  回复id

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }
}

/*
 * Holds a reply to a comment: its text, the id of the comment it answers and the name of the one
 * replied to.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 回复评论内容
 */
public class ReplyModel implements Serializable{
    private String content;
    /**
     * Primitive long, so 0 means the target id was never set.
     */
    private long commentObjId;  //  回复对象id
    private String replyName;   //  回复名字

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentObjId() {
        return commentObjId;
    }

    public void setCommentObjId(long commentObjId) {
        this.commentObjId = commentObjId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }
}

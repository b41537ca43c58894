/*
 * Carries one nullable Long count of unread messages, with a plain getter and setter.
 */
package com.norlatro.zhimaiquan.model;

public class MessageUnReadCount {

    private Long unReadCount;

    public Long getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Long unReadCount) {
        this.unReadCount = unReadCount;
    }
}

/*
 * Carries one nullable Integer count of unread messages; unlike MessageUnReadCount it uses Integer
 * and implements Serializable.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MessageUnReadModel implements Serializable{

    /**未读消息数*/
    private Integer unreadMessageCount;

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}

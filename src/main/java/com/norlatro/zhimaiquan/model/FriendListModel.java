/*
 * Holds the instant-messaging friend list and the service-account list, together with counters and
 * the pending friend-request summary. verNum and totalCount are boxed Integers, so they can be
 * null, and int n = getTotalCount() throws NullPointerException when unset. friendsRequest is a
 * single FriendModel, not a list; its field note says it carries the live unread request count and
 * message.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 即时通讯，好友列表、服务号列表
 *
 */
public class FriendListModel implements Serializable {

    private List<FriendModel> friends;   //好友列表
    private List<FriendModel> services;   //服务号列表
    private Integer verNum;    //好友增减变化计数
    private Integer totalCount;    //所有人数、服务号总数
    private FriendModel friendsRequest; //该字段实时更新未读申请个数、未读申请消息

    public FriendModel getFriendsRequest() {
        return friendsRequest;
    }

    public void setFriendsRequest(FriendModel friendsRequest) {
        this.friendsRequest = friendsRequest;
    }

    public List<FriendModel> getServices() {
        return services;
    }

    public void setServices(List<FriendModel> services) {
        this.services = services;
    }

    public List<FriendModel> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendModel> friends) {
        this.friends = friends;
    }

    public Integer getVerNum() {
        return verNum;
    }

    public void setVerNum(Integer verNum) {
        this.verNum = verNum;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}

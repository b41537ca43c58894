/*
 * Holds friend requests and existing contacts, both as lists of FriendRequestModel, with an
 * Integer count for each. The counts are set separately from the lists and are not computed from
 * them, so they can disagree with the list sizes. All four fields start null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class NewFriendModel implements Serializable{

    /**
     * 	申请好友的个数
     * */
    private Integer applysCount;

    /**
     * 	好友的个数
     * */
    private Integer contactsCount;


    /**
     * 	申请好友集合
     * */
    private List<FriendRequestModel> applys;

    /**
     * 	好友集合
     * */
    private List<FriendRequestModel> contacts;

    public Integer getApplysCount() {
        return applysCount;
    }

    public void setApplysCount(Integer applysCount) {
        this.applysCount = applysCount;
    }

    public Integer getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(Integer contactsCount) {
        this.contactsCount = contactsCount;
    }

    public List<FriendRequestModel> getApplys() {
        return applys;
    }

    public void setApplys(List<FriendRequestModel> applys) {
        this.applys = applys;
    }

    public List<FriendRequestModel> getContacts() {
        return contacts;
    }

    public void setContacts(List<FriendRequestModel> contacts) {
        this.contacts = contacts;
    }
}

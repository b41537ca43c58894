/*
 * Groups two lists for the "mine" page: service accounts and group chats in one, system and notice
 * messages in the other. Both stay null until their setters run, so check before iterating.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的--服务号、初始数据
 *
 */
public class ContactsModel implements Serializable{

    private List<ContactsItemModel> serviceList;   //服务号（服务号、圈聊）
    private List<ContactsItemModel> initDataList;  //系统消息、通知消息

    public List<ContactsItemModel> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ContactsItemModel> serviceList) {
        this.serviceList = serviceList;
    }

    public List<ContactsItemModel> getInitDataList() {
        return initDataList;
    }

    public void setInitDataList(List<ContactsItemModel> initDataList) {
        this.initDataList = initDataList;
    }
}

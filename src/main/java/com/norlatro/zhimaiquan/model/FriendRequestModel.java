/*
 * Describes one friend request or one friend suggestion found through the contact list. type
 * matches TYPE_APPLY or TYPE_CONTACT, and resultFlag matches the RESULT_* constants, from
 * RESULT_DEFAULT (not yet handled) to the read, accepted and refused states. Every field is a
 * boxed type and starts null, so getType() == TYPE_APPLY unboxes and throws NullPointerException
 * when type was never set; Integer.valueOf(TYPE_APPLY).equals(getType()) reads null as no match.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 好友申请bean
 *
 */
public class FriendRequestModel implements Serializable {

    public static final int TYPE_APPLY = 1;   //申请好友
    public static final int TYPE_CONTACT = 2; //系统检测到的，通过通讯录检测到的可以添加的好友


    public static final int RESULT_DEFAULT = 0;   // 默认(还未处理)
    public static final int RESULT_HAS_READ = 1;  // 不能再处理(已读), 提示：已同意/已拒绝/已过期
    public static final int RESULT_PASS = 2;   //进入消息界面-->同意(跳到个人主页,好友申请变为已读),
                                                //在添加好友界面(B点同意后,A不显示该申请;该申请列表,无该申请数据)
    public static final int RESULT_REFUSE = 3; //进入消息界面-->拒绝(界面删除这条申请,申请列表中申请的用户删除),
                                                //该申请列表,无申请数据


    // 状态 1 申请 2推荐(好友)
    private Integer type;
    //好友状态（不需要显示,但是要存在）,全部/同意/拒绝 0/1/2
    private Integer status;       //好友请求状态 普通/已读

    /**
     * Not initialised, so a request with no flag yet reads null, which differs from RESULT_DEFAULT
     * (0); a check against 0 alone misses requests whose flag was never set.
     */
    private Integer resultFlag;

    private Long requestId;
    private Long usrId;
    private String name;
    private String headImg;

    private String validMsg;        //申请语句或求职简介
    private String briefIntro;      //求职简介(好友/系统推荐)


    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValidMsg() {
        return validMsg;
    }

    public void setValidMsg(String validMsg) {
        this.validMsg = validMsg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(Integer resultFlag) {
        this.resultFlag = resultFlag;
    }

    public Long getUsrId() {
        return usrId;
    }

    public void setUsrId(Long usrId) {
        this.usrId = usrId;
    }

    public String getBriefIntro() {
        return briefIntro;
    }

    public void setBriefIntro(String briefIntro) {
        this.briefIntro = briefIntro;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

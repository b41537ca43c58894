/*
 * Describes one request to join a ring: who asked, who may approve, which ring (with its name,
 * avatar, intro and head counts), the verification message and a result flag. resultFlag takes the
 * FLAG_* values, from FLAG_NORMAL for unread through FLAG_READ to FLAG_PASS or FLAG_REFUSE. The
 * ids are boxed Longs that start null, while the counts and the flag are ints that start at 0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class GroupRequestModel implements Serializable {

    public static final int FLAG_NORMAL = 0;        //无标识，这是是未读的
    public static final int FLAG_READ = 1;          //已读或不能处理,提示：已同意/已拒绝/已过期
    public static final int FLAG_PASS = 2;           //已同意(已读),查看可跳转到群组详情
    public static final int FLAG_REFUSE = 3;         //已拒绝(已读),删除该条申请

    //请求消息ID
    private Long requestId;

    //请求人ID
    private Long usrIdFrom;

    //允许被申请者ID null/0/大于零
    private Long usrIdTo;

    //圈子id
    private Long ringId;
    //圈子名称
    private String ringName;

    //圈子头像
    private String ringHeadImg;

    // 圈子简介
    private String ringIntro;

    // 圈子最大人数
    private int maxNum;

    // 圈子当前人数
    private int curNum;
    //验证信息
    private String validMsg;

    //结果标识(0未读，1已读，2同意、3拒绝)
    private int resultFlag;

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public Long getUsrIdFrom() {
        return usrIdFrom;
    }

    public void setUsrIdFrom(Long usrIdFrom) {
        this.usrIdFrom = usrIdFrom;
    }

    /**
     * Per its field note this can be null, 0 or positive, so callers must handle all three before
     * using it as a user id.
     */
    public Long getUsrIdTo() {
        return usrIdTo;
    }

    public void setUsrIdTo(Long usrIdTo) {
        this.usrIdTo = usrIdTo;
    }

    public Long getRingId() {
        return ringId;
    }

    public void setRingId(Long ringId) {
        this.ringId = ringId;
    }

    public String getRingHeadImg() {
        return ringHeadImg;
    }

    public void setRingHeadImg(String ringHeadImg) {
        this.ringHeadImg = ringHeadImg;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public String getValidMsg() {
        return validMsg;
    }

    public void setValidMsg(String validMsg) {
        this.validMsg = validMsg;
    }

    /**
     * Unlike in FriendRequestModel, resultFlag here is a primitive int, so an instance never given
     * a flag reads 0, which equals FLAG_NORMAL and so reads as unread.
     */
    public int getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(int resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getRingIntro() {
        return ringIntro;
    }

    public void setRingIntro(String ringIntro) {
        this.ringIntro = ringIntro;
    }
}

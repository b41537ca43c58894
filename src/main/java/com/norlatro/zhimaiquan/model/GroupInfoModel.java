/*
 * Describes one ring (group): its identity, name, avatar, capacity, admin, tags and member list,
 * with plain getters and setters. ringId and adminUsrId are boxed Longs, so they may be null, and
 * unboxing either into a long throws NullPointerException when unset. maxNum and curNum are ints
 * defaulting to 0, so a fresh instance shows 0 of 0 members, and nothing here keeps curNum at or
 * below maxNum. usrInFlag uses 0 not in the ring, 1 in the ring and 2 ring dissolved, so its
 * default of 0 reads as not a member.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class GroupInfoModel implements Serializable {

    private Long ringId;
    private String ringNo;              //群
    private String ringName;            //群组名称
    private String headImg;             //群头像
    /**
     * Held as a string, so compare ring types by text, not by number.
     */
    private String ringType;            //群类型
    private int maxNum;                 //群人数上限
    private int curNum;                  //实际人数
    private Long adminUsrId;            //管理员ID
    private String ringIntro;

    /**
     * permitMemberAddPerson and newMsgFlag are plain ints with no stated values; both read 0 until
     * set.
     */
    private int permitMemberAddPerson;
    private int newMsgFlag;
    private String imGroupId;
    private int usrInFlag;    //是否在群中, 0不在, 1在, 2群已被解散
    /**
     * tags and members are null until set, so iterate them only after a null check.
     */
    private List<GroupLabelModel> tags;
    private List<FriendModel> members;


    public Long getRingId() {
        return ringId;
    }

    public void setRingId(Long ringId) {
        this.ringId = ringId;
    }

    public String getRingNo() {
        return ringNo;
    }

    public void setRingNo(String ringNo) {
        this.ringNo = ringNo;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRingType() {
        return ringType;
    }

    public void setRingType(String ringType) {
        this.ringType = ringType;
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

    public Long getAdminUsrId() {
        return adminUsrId;
    }

    public void setAdminUsrId(Long adminUsrId) {
        this.adminUsrId = adminUsrId;
    }

    public String getRingIntro() {
        return ringIntro;
    }

    public void setRingIntro(String ringIntro) {
        this.ringIntro = ringIntro;
    }

    public int getPermitMemberAddPerson() {
        return permitMemberAddPerson;
    }

    public void setPermitMemberAddPerson(int permitMemberAddPerson) {
        this.permitMemberAddPerson = permitMemberAddPerson;
    }

    public int getNewMsgFlag() {
        return newMsgFlag;
    }

    public void setNewMsgFlag(int newMsgFlag) {
        this.newMsgFlag = newMsgFlag;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public int getUsrInFlag() {
        return usrInFlag;
    }

    public void setUsrInFlag(int usrInFlag) {
        this.usrInFlag = usrInFlag;
    }

    public List<GroupLabelModel> getTags() {
        return tags;
    }

    public void setTags(List<GroupLabelModel> tags) {
        this.tags = tags;
    }

    public List<FriendModel> getMembers() {
        return members;
    }

    public void setMembers(List<FriendModel> members) {
        this.members = members;
    }
}

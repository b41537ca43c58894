/*
 * Groups the parts of one résumé: job intention, personal details, lists of work history,
 * education, works, friends and visitors, plus a video résumé and share data. Every accessor reads
 * or writes one field directly, so each part is null until set, and lists are shared with the
 * caller rather than copied.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 简历
 */
public class ResumeModel implements Serializable {
    private IntentionPostModel intentPosition;  // 求职意向
    private PersonalInfoModel personalInfo; // 个人资料
    private List<WorkExperienceModel> workExpList;  //  工作经历
    private List<EducationModel> educationBgList;   //  教育背景
    private List<WorkProductModel> workProductList; //   作品
    private List<FriendModel> friends;
    private List<VisitorModel> visitorsList;    //  访客
    private VideoInfoModel videoResume; //   视频简历
    private ResumeShareModel resumeShare;
    /**
     * A fixed serialVersionUID lets serialized résumés still be read after compatible edits to
     * this class; changing the number makes data written earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -9066057965185800775L;

    public IntentionPostModel getIntentPosition() {
        return intentPosition;
    }

    public void setIntentPosition(IntentionPostModel intentPosition) {
        this.intentPosition = intentPosition;
    }

    public PersonalInfoModel getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfoModel personalInfo) {
        this.personalInfo = personalInfo;
    }

    /**
     * Null means the list was never set, which differs from an empty list.
     */
    public List<WorkExperienceModel> getWorkExpList() {
        return workExpList;
    }

    public void setWorkExpList(List<WorkExperienceModel> workExpList) {
        this.workExpList = workExpList;
    }

    public List<EducationModel> getEducationBgList() {
        return educationBgList;
    }

    public void setEducationBgList(List<EducationModel> educationBgList) {
        this.educationBgList = educationBgList;
    }

    public List<WorkProductModel> getWorkProductList() {
        return workProductList;
    }

    public void setWorkProductList(List<WorkProductModel> workProductList) {
        this.workProductList = workProductList;
    }

    public List<FriendModel> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendModel> friends) {
        this.friends = friends;
    }

    public List<VisitorModel> getVisitorsList() {
        return visitorsList;
    }

    public void setVisitorsList(List<VisitorModel> visitorsList) {
        this.visitorsList = visitorsList;
    }

    public VideoInfoModel getVideoResume() {
        return videoResume;
    }

    public void setVideoResume(VideoInfoModel videoResume) {
        this.videoResume = videoResume;
    }

    public ResumeShareModel getResumeShare() {
        return resumeShare;
    }

    public void setResumeShare(ResumeShareModel resumeShare) {
        this.resumeShare = resumeShare;
    }
}

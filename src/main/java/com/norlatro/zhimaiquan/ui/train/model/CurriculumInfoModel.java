/*
 * Serializable bean describing one course in detail: identifiers, teacher, cover, title, price,
 * registration count, several text fields for introduction and sharing, and a list of ChapterModel
 * entries. It only stores values, and every getter returns the field as set. Numbers default to 0,
 * and strings and the chapter list to null, until set.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class CurriculumInfoModel implements Serializable {
     private long courseId;
     /**
      * Kept separate from courseId; its accessors are named getCId and setCId, with a capital C.
      */
     private long cId;
     private long teacherId;
     /**
      * teacherName sits beside teacherId, and both are stored independently, so nothing here keeps
      * them consistent.
      */
     private String teacherName;
     private String coverImgUrl;
     private String title;
     private int unitPrice;
     private int registrationCount;
     private String briefIntroduction;
     /**
      * courseShortUrl, smsContent and shareBriefIntroduction are plain strings; this class applies
      * no formatting or validation to them.
      */
     private String courseShortUrl;
     private String smsContent;
     private String shareBriefIntroduction;
     /**
      * Stored as given, so callers share the same list object, and changes made through
      * getChapterDtoList are seen by every holder of this model.
      */
     private List<ChapterModel> chapterDtoList;

     public long getCourseId() {
          return courseId;
     }

     public void setCourseId(long courseId) {
          this.courseId = courseId;
     }

     public long getCId() {
          return cId;
     }

     public void setCId(long cId) {
          this.cId = cId;
     }

     public long getTeacherId() {
          return teacherId;
     }

     public void setTeacherId(long teacherId) {
          this.teacherId = teacherId;
     }

     public String getTeacherName() {
          return teacherName;
     }

     public void setTeacherName(String teacherName) {
          this.teacherName = teacherName;
     }

     public String getCoverImgUrl() {
          return coverImgUrl;
     }

     public void setCoverImgUrl(String coverImgUrl) {
          this.coverImgUrl = coverImgUrl;
     }

     public String getTitle() {
          return title;
     }

     public void setTitle(String title) {
          this.title = title;
     }

     public int getUnitPrice() {
          return unitPrice;
     }

     public void setUnitPrice(int unitPrice) {
          this.unitPrice = unitPrice;
     }

     public int getRegistrationCount() {
          return registrationCount;
     }

     public void setRegistrationCount(int registrationCount) {
          this.registrationCount = registrationCount;
     }

     public String getBriefIntroduction() {
          return briefIntroduction;
     }

     public void setBriefIntroduction(String briefIntroduction) {
          this.briefIntroduction = briefIntroduction;
     }

     public String getCourseShortUrl() {
          return courseShortUrl;
     }

     public void setCourseShortUrl(String courseShortUrl) {
          this.courseShortUrl = courseShortUrl;
     }

     public String getSmsContent() {
          return smsContent;
     }

     public void setSmsContent(String smsContent) {
          this.smsContent = smsContent;
     }

     public String getShareBriefIntroduction() {
          return shareBriefIntroduction;
     }

     public void setShareBriefIntroduction(String shareBriefIntroduction) {
          this.shareBriefIntroduction = shareBriefIntroduction;
     }

     public List<ChapterModel> getChapterDtoList() {
          return chapterDtoList;
     }

     public void setChapterDtoList(List<ChapterModel> chapterDtoList) {
          this.chapterDtoList = chapterDtoList;
     }
}

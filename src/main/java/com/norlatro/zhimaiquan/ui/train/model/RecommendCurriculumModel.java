/*
 * Serializable bundle of three CurriculumModel lists (guess-like, banner and hot-course) plus an
 * agreement URL string. Each list holds the same item type that BrowseCurriculumAdapter and
 * StudyCurriculumAdapter render. All fields are null until set, so callers need a null check
 * before iterating.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class RecommendCurriculumModel implements Serializable {
     private List<CurriculumModel> guessLikeList;
     private List<CurriculumModel> bannerList;
     private List<CurriculumModel> hotCourseList;
     /**
      * Stored as a plain string with no validation.
      */
     private String agreementUrl;

     public List<CurriculumModel> getGuessLikeList() {
          return guessLikeList;
     }

     public void setGuessLikeList(List<CurriculumModel> guessLikeList) {
          this.guessLikeList = guessLikeList;
     }

     public List<CurriculumModel> getBannerList() {
          return bannerList;
     }

     public void setBannerList(List<CurriculumModel> bannerList) {
          this.bannerList = bannerList;
     }

     public List<CurriculumModel> getHotCourseList() {
          return hotCourseList;
     }

     public void setHotCourseList(List<CurriculumModel> hotCourseList) {
          this.hotCourseList = hotCourseList;
     }

     public String getAgreementUrl() {
          return agreementUrl;
     }

     public void setAgreementUrl(String agreementUrl) {
          this.agreementUrl = agreementUrl;
     }
}

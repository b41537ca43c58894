/*
 * Serializable wrapper around one TeacherModel stored under teacherDetail, null until
 * setTeacherDetail is called.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class TeacherDetailModel implements Serializable {
     private TeacherModel teacherDetail;

     public TeacherModel getTeacherDetail() {
          return teacherDetail;
     }

     public void setTeacherDetail(TeacherModel teacherDetail) {
          this.teacherDetail = teacherDetail;
     }
}

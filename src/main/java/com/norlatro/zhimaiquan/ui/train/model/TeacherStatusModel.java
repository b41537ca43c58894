/*
 * Serializable pair of an int teacherStatus and a text remark; the constants name the four status
 * values 0 through 3.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class TeacherStatusModel implements Serializable {
     public static final int TYPE_UNOPEN = 0;
     public static final int TYPE_CHECKING = 1;
     public static final int TYPE_CHECK_PASS = 2;
     public static final int TYPE_CHECK_UNPASS = 3;


     /**
      * Defaults to 0, which equals TYPE_UNOPEN, when never set.
      */
     private int teacherStatus;
     private String remark;

     public int getTeacherStatus() {
          return teacherStatus;
     }

     public void setTeacherStatus(int teacherStatus) {
          this.teacherStatus = teacherStatus;
     }

     public String getRemark() {
          return remark;
     }

     public void setRemark(String remark) {
          this.remark = remark;
     }
}

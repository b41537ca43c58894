/*
 * Serializable holder for isBuyCourse, an int flag that reads 0 until setIsBuyCourse is called.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class CurriculumBuyModel implements Serializable {
     private int isBuyCourse;

     public int getIsBuyCourse() {
          return isBuyCourse;
     }

     public void setIsBuyCourse(int isBuyCourse) {
          this.isBuyCourse = isBuyCourse;
     }
}

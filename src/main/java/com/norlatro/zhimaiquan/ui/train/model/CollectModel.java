/*
 * Serializable holder for one flag, isFavoritesCourse, kept as an int rather than a boolean and 0
 * until set.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class CollectModel implements Serializable {
     private int isFavoritesCourse;

     public int getIsFavoritesCourse() {
          return isFavoritesCourse;
     }

     public void setIsFavoritesCourse(int isFavoritesCourse) {
          this.isFavoritesCourse = isFavoritesCourse;
     }
}

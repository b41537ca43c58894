/*
 * Serializable container for a list of CurriculumClassifyModel entries, the item type
 * ClassifyAdapter shows; the list is null until set, and the getter returns the stored reference.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class CurriculumClassifyListModel implements Serializable {
     private List<CurriculumClassifyModel> classificationList;

     public List<CurriculumClassifyModel> getClassificationList() {
          return classificationList;
     }

     public void setClassificationList(List<CurriculumClassifyModel> classificationList) {
          this.classificationList = classificationList;
     }
}

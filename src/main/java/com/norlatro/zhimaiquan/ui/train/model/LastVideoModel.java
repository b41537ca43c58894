/*
 * Serializable wrapper carrying a single ChapterModel named chapter, null until setChapter is
 * called.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class LastVideoModel implements Serializable {
     private ChapterModel chapter;

     public ChapterModel getChapter() {
          return chapter;
     }

     public void setChapter(ChapterModel chapter) {
          this.chapter = chapter;
     }


}

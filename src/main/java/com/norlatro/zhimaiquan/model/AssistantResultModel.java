/*
 * Serializable pair of one ArticleClassifyModel kept in cat and a list of ArticleClassifyModel
 * kept in childs. Access goes only through plain getters and setters, which neither copy nor check
 * their values.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class AssistantResultModel implements Serializable {

  private ArticleClassifyModel cat;
  private List<ArticleClassifyModel> childs;

  public ArticleClassifyModel getCat() {
    return cat;
  }

  public void setCat(ArticleClassifyModel cat) {
    this.cat = cat;
  }

  public List<ArticleClassifyModel> getChilds() {
    return childs;
  }

  public void setChilds(List<ArticleClassifyModel> childs) {
    this.childs = childs;
  }
}

/*
 * Serializable wrapper around a list of result rows, each pairing one article classification with
 * a list of further classifications.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class AssistantModel implements Serializable {

  private List<AssistantResultModel> rows;

  public List<AssistantResultModel> getRows() {
    return rows;
  }

  public void setRows(List<AssistantResultModel> rows) {
    this.rows = rows;
  }
}

/*
 * Wraps one list of ResumeOptionModel entries; the list starts null and the getter returns the
 * stored reference.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class OptionListModel implements Serializable{

    private List<ResumeOptionModel> optionList;

    public List<ResumeOptionModel> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<ResumeOptionModel> optionList) {
        this.optionList = optionList;
    }
}

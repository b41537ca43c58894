/*
 * Holds a serializable list of CatModel entries, exposed through a plain getter and setter.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import java.io.Serializable;
import java.util.List;

public class HappyWorkCatModel implements Serializable {
    private List<CatModel> topCat;

    public List<CatModel> getTopCat() {
        return topCat;
    }

    public void setTopCat(List<CatModel> topCat) {
        this.topCat = topCat;
    }

}

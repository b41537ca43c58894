/*
 * Mutable holder for a partner value and name, which default to 1 and "zmq" until set.
 */
package com.norlatro.zhimaiquan.util;

public class PartnerModel {
    private long pValue = 1;
    private String pName = "zmq";

    public long getpValue() {
        return pValue;
    }

    public void setpValue(long pValue) {
        this.pValue = pValue;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}

/*
 * Plain holder of two strings, checkId and checkToken, written and read only through its setters
 * and getters, with no check on either value.
 */
package com.norlatro.zhimaiquan.model;

/**
 * Not Serializable; checkId and checkToken stay null until set.
 */
public class EasemobUserPass {
    private String checkId;
    private String checkToken;

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckToken() {
        return checkToken;
    }

    public void setCheckToken(String checkToken) {
        this.checkToken = checkToken;
    }
}

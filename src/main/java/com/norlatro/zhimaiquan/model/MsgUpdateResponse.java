/*
 * Carries one nullable Boolean success flag, package-private so same-package code can reach it
 * directly.
 */
package com.norlatro.zhimaiquan.model;

public class MsgUpdateResponse {

    Boolean isSuccess;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

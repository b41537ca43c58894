/*
 * Wraps one UserModel holding personal information; the field starts null and the getter returns
 * the stored reference.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MyPersonalInfoModel implements Serializable{

    /**
     * 个人信息
     * */
    private UserModel myPersonalInfo;

    public UserModel getMyPersonalInfo() {
        return myPersonalInfo;
    }

    public void setMyPersonalInfo(UserModel myPersonalInfo) {
        this.myPersonalInfo = myPersonalInfo;
    }
}

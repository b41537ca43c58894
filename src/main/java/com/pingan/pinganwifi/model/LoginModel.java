/*
 * Phone-number login operations, each answering through the script callback named by its last
 * argument.
 */
package com.pingan.pinganwifi.model;

/**
 * Code-based login uses getMsgCode then LoginWithVerfyCode.
 */
public interface LoginModel {
    public void LoginWithVerfyCode(String userTel,String VerfyCode,String callbackMethod);
    public void getMsgCode(String userTel, String callbackMethod);
    public void login(String userTel, String callbackMethod);
}

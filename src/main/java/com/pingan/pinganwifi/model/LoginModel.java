package com.pingan.pinganwifi.model;

/**
 * Code-based login uses getMsgCode then LoginWithVerfyCode. Password login is a separate call.
 */
public interface LoginModel {
    public void LoginWithVerfyCode(String userTel,String VerfyCode,String uamType);
    public void getMsgCode(String userTel, String uamType);
    public void login(String userTel, String password);
}

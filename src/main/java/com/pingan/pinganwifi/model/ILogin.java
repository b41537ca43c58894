/*
 * Screen contract that adds login and SMS request actions to the common UI callbacks.
 */
package com.pingan.pinganwifi.model;

public interface ILogin extends ICommon {

    public void login();

    public void getSMS();

}

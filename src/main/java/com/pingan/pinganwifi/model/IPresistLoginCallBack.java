/*
 * Listener that receives integer state codes from a persistent login process.
 */
package com.pingan.pinganwifi.model;

public interface IPresistLoginCallBack {
    public void onStateChange(int loginState);
}

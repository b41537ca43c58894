/*
 * Callbacks a screen offers for dialogs, toasts, back handling and closing.
 */
package com.pingan.pinganwifi.model;

public interface ICommon {

    public void showDialog(String text);

    public void setBackAction();

    public void toast(String text);

    public void finish();

}

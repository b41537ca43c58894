/*
 * Holds the WeChat and QQ app identifiers as shared static strings.
 */
package com.norlatro.zhimaiquan;

public class Constants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

}

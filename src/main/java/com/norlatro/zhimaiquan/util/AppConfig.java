/*
 * Process-wide mutable settings for the server domain and a debug switch; setters change what
 * every later getter call returns.
 */
package com.norlatro.zhimaiquan.util;

public class AppConfig {
    private static String httpDomain = "appserver.example";
    private static Boolean debugEnable = false;

    public static String getHttpDomain() {
        return httpDomain;
    }

    public static void setHttpDomain(String httpDomain) {
        AppConfig.httpDomain = httpDomain;
    }

    public static Boolean getDebugEnable() {
        return debugEnable;
    }

    public static void setDebugEnable(Boolean debugEnable) {
        AppConfig.debugEnable = debugEnable;
    }
}

package com.pingan.pinganwifi.data;

/**
 * The plug-in account's login state: 0 logging in, 1 logged in, 2 not logged in.
 */
public class LoginData {

    private static volatile int login;

    public static void setLogin(int state) {
        login = state;
    }

    public static int getLogin() {
        return login;
    }
}

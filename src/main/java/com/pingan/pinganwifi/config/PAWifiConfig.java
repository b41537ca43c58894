package com.pingan.pinganwifi.config;

import com.pingan.pinganwifi.UrlMgr;

/**
 * Addresses and keys of the Wi-Fi account server: the plug-in login, SMS and logger services
 * under the open server, persist login and heartbeat under the core server.
 */
public class PAWifiConfig {

    private static final String SERVER = "http://wifi.provider.example";

    /**
     * RSA public key (X.509, Base64) that the login parameters are encrypted with. This build's
     * own pair; the private half is src/test/resources/pawifi_rsa_private_key.txt.
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDF15YIc22RXeHEohgq6y65TXS3VNv0kEJQFcHI5keDrkGbZ5u+ju+hspjO7U9dGZoddFJiJ8Tdy5W5k/2jjdYYeWlH6DOEjYLNTmSz3aPPAoZSWGUrJVl6ncAC5dMeSPGmNBIGOD4myTKWQ35zvSJ1o02BzHOUjRznf0nJhXgitwIDAQAB";

    public static String getOpenServerUrl() {
        return SERVER + "/pawf-open/rest/open";
    }

    public static String getLoggerValidationUrl() {
        return getOpenServerUrl() + "/logger/loggerValidation";
    }

    public static String getCommonValidationMsgUrl() {
        return getOpenServerUrl() + "/logger/commonValidationMsg";
    }

    public static String getSendMsgUrl() {
        return getOpenServerUrl() + "/logger/sendMsg";
    }

    public static String getPersistLoginUrl() {
        return SERVER + "/pawf-core/rest/v5/persistLogin";
    }

    public static String getHeartBeatUrl() {
        return SERVER + "/pawf-core/rest/login/v2/heartBeat";
    }

    public static String getRsaPublicKey() {
        return RSA_PUBLIC_KEY;
    }

    public static String getSecretKey() {
        return UrlMgr.SIGNATURE_KEY;
    }
}

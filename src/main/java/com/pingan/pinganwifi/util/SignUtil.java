/*
 * Computes a request signature as the hex text of a SHA-1 digest of five joined strings.
 */
package com.pingan.pinganwifi.util;

import java.security.MessageDigest;

public class SignUtil {

    /**
     * Lower-case hex SHA-1 of the values joined in argument order, the secret key last.
     */
    public static String createSignature(String mobile, String deviceID, String timestamp,
                                         String nonce, String secretKey) {
        try {
            // A null argument joins as the text null.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                    (mobile + deviceID + timestamp + nonce + secretKey).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign extending, so each byte gives
                // exactly two hex digits: byte -1 gives ff, byte 10 gives 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

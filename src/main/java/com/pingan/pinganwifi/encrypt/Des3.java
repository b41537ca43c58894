package com.pingan.pinganwifi.encrypt;

import com.pingan.pinganwifi.log.Lg;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding, Base64 text) with a 24-character key, as the account
 * server encrypts the user data with the key the login request sent.
 */
public class Des3 {

    /**
     * Returns the plain text, or null when the text or key does not decrypt.
     */
    public static String decode(String encryptText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
            byte[] plain = cipher.doFinal(android.util.Base64.decode(encryptText, android.util.Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            Lg.warn("Des3 decode failed", e);
            return null;
        }
    }
}

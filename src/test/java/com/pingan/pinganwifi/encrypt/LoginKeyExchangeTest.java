package com.pingan.pinganwifi.encrypt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * The login's key exchange as the account server sees it: the RSA-wrapped param carries the
 * 24-character key, and the body the server encrypts with it decodes to the user data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginKeyExchangeTest {

	@Test
	public void serverReadsTheKeyAndItsAnswerDecodes() throws Exception {
		String key = RSAUtils.nonce(24);
		String param = RSAUtils.encrypt(new JSONObject().put("key", key).put("mobile", "13800000000").toString());

		InputStream in = getClass().getResourceAsStream("/pawifi_rsa_private_key.txt");
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(new Scanner(in).next())));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey);
		JSONObject sent = new JSONObject(new String(rsa.doFinal(Base64.getDecoder().decode(param)), "UTF-8"));
		assertEquals("13800000000", sent.getString("mobile"));

		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(sent.getString("key").getBytes("UTF-8"))));
		String body = Base64.getEncoder().encodeToString(des.doFinal("{\"jsessionid\":\"s1\"}".getBytes("UTF-8")));

		assertEquals("{\"jsessionid\":\"s1\"}", Des3.decode(body, key));
	}
}

/*
 * The constructor reads key=value lines into a TreeMap, so the text it rebuilds for verification
 * is always in key order. It then checks the SHA256withRSA signature and the package name. The
 * expiry check runs only for a licence that passed. Any exception during reading or verification
 * leaves valid false.
 */
package com.nordetra.api.ctwifi;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 许可证(ctwifiapi.lic): 每行一项 key=value, 其中 signature 是其余各项(按 key 排序, 每项
 * "key=value\n")的 SHA256withRSA 签名, Base64。puk.dat 是校验用的RSA公钥(X.509编码)。
 * 签名验证通过且 package 为本应用时有效; 写有 expire(yyyyMMdd)且已过时被拒绝。
 * 只有有效的许可证才把各项放进 properties。流在构造时读完。
 */
public class Licence {

	public final Map<String, String> properties = new HashMap<String, String>();
	private boolean valid;
	private boolean rejected;

	public Licence(Context context, InputStream licence, InputStream publicKey) {
		try {
			Map<String, String> items = new TreeMap<String, String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(licence, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				int i = line.indexOf('=');
				// Lines without '=' or with an empty key are skipped; the value keeps any later
				// '=', so "a=b=c" gives key a and value "b=c". For a repeated key, the last line
				// wins.
				if (i > 0) {
					items.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
			// Removed so that the signature is not part of the text being verified.
			String signature = items.remove("signature");
			StringBuilder signed = new StringBuilder();
			for (Map.Entry<String, String> item : items.entrySet()) {
				// For example, items a=1 and b=2 give "a=1\nb=2\n".
				signed.append(item.getKey()).append('=').append(item.getValue()).append('\n');
			}
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readAll(publicKey)));
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(key);
			verifier.update(signed.toString().getBytes("UTF-8"));
			// A missing signature fails before verification, and the package check comes last.
			valid = signature != null && verifier.verify(Base64.decode(signature, Base64.DEFAULT))
					&& context.getPackageName().equals(items.get("package"));
			if (valid) {
				properties.putAll(items);
				String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
				String expire = items.get("expire");
				// Fixed-width yyyyMMdd strings compare in date order; an expire equal to today is
				// still accepted.
				rejected = expire != null && expire.compareTo(today) < 0;
			}
		} catch (Exception e) {
			valid = false;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isRejected() {
		return rejected;
	}
}

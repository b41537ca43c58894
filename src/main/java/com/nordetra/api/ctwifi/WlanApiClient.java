/*
 * Calls a remote WLAN API and offers static text and traffic helpers. Each instance owns one
 * HttpClient2 and sends either a licence check or a signed JSON balance query; both return -1 on
 * any failure. The static helpers sum Wi-Fi and Ethernet byte counters from /proc/net/dev,
 * percent-decode strings and split delimited text into a typed map.
 */
package com.nordetra.api.ctwifi;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordetra.api.ctwifi.HttpClient2.HttpResponse2;

public class WlanApiClient {
	
	HttpClient2 requester = null;
	/**
	 * Sums receive bytes into [0] and transmit bytes into [1] over each line naming wlan or eth.
	 * After the colon, non-empty space-separated fields are counted, so field 0 is receive and
	 * field 8 transmit, e.g. "wlan0: 1000 10 0 0 0 0 0 0 2000" adds 1000 and 2000. A line that
	 * does not split into two parts, or an error, ends the scan with the totals so far.
	 */
	private static long[] readInterfaceBytes() {
		long[] ret = new long[2];
		BufferedReader reader = null;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream("/proc/net/dev");
			reader = new BufferedReader(new InputStreamReader(stream));
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				if (line.contains("wlan") || line.contains("eth")) {
					String[] fields = line.split(":");
					if (fields.length != 2)
						break;
					int field = 0;
					String[] trafficFields = fields[1].split(" ");
					for (int i = 0; i < trafficFields.length; ++i)
						if (trafficFields[i].length() > 0) {
							if (field == 0)// 0:rx 8:tx
								ret[0] += Long.parseLong(trafficFields[i]);
							else if (field == 8)
								ret[1] += Long.parseLong(trafficFields[i]);
							++field;
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			if (reader != null)
				try {
					reader.close();
				} catch (IOException ignored) {
				}
		}
		return ret;
	}

	public static long getTotalTraffic() {
		long[] ret = readInterfaceBytes();
		return ret[0] + ret[1];
	}

	WlanApiClient() {
		requester=new HttpClient2(null, 40000, 40000);
	}

	/**
	 * Returns -1 without a request for a null or empty key. Otherwise it returns the reply's
	 * integer "result", so a parse failure or a missing field also gives -1.
	 */
	public int verifyLicence(String auth_api_key, String clientid) {
		try {
			if (auth_api_key == null || auth_api_key.length() == 0)
				return -1;
			List<Header> headers = new ArrayList<Header>();
			headers.add(new BasicHeader("VERSION", "1.6"));
			headers.add(new BasicHeader("CLIENTID", clientid));
			headers.add(new BasicHeader("OSVERSION", Build.VERSION.SDK));
			headers.add(new BasicHeader("MANUFACTURER", Build.MANUFACTURER));
			headers.add(new BasicHeader("MODEL", Build.MODEL));
			headers.add(new BasicHeader("versiontype", "AW_WiFi"));

			Date date = new Date();
			java.text.SimpleDateFormat sf = new java.text.SimpleDateFormat(
					"yyyyMMddHHmmss");
			String ts = sf.format(date);
			JSONObject d = new JSONObject();
			d.put("key", auth_api_key);
			d.put("timestamp", ts);
			d.put("v", "1.1");

			String url = "http://203.0.113.10/wlanapi/client?method=sdk.check&timestamp="
					+ ts + "&v=1.1&key=" + auth_api_key;

			HttpResponse2 response = requester.request(HttpClient2.POST, url, headers, null, false);
			String result=response.getBody();
			JSONObject msg = new JSONObject(result);
			int code=msg.getInt("result");
			try{
				Log.i("test","check:"+code);
			}catch(Exception e){
				
			}
			return code;
		} catch (Exception e) {

		}
		return -1;
	}

	/**
	 * Returns balance × 1000 only when "result" is 0 and "balance" is non-negative, e.g. 90
	 * becomes 90000; optInt treats missing fields as 0. Balances above 2147483 overflow int.
	 */
	public int queryBalance(String cardnumber) {
		try {

			HttpEntity he = buildBalanceRequest(cardnumber);
			String url = "http://203.0.113.10/wlanapi/WlanSignServer.fcgi";
			HttpResponse2 response = requester.request(HttpClient2.POST, url, null, he, false);

			if (response != null) {
				JSONObject msg = new JSONObject(response.getBody());
				int result=msg.optInt("result");
				if(result==0)
				{
					int balance=msg.optInt("balance");
					if(balance>=0)
						return balance*1000;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Builds a JSON body with the card number, a millisecond timestamp, the partner, the lowercase
	 * signature and the operation name. Returns null if JSON or UTF-8 encoding fails.
	 */
	static HttpEntity buildBalanceRequest(String cardnumber) {
		JSONObject d = new JSONObject();
		String key="YOUR_SIGN_KEY";
		String partner="YOUR_PARTNER_ID";
		String signstr = String.format("partner=%s&cardnumber=%s&key=%s",
				partner, cardnumber, key);

		String mySign = signstr;
		try {
			mySign = SignUtil2.sign(signstr).toLowerCase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			d.put("cardnumber", cardnumber);
			d.put("timestamp", "" + System.currentTimeMillis());
			d.put("partner", partner);
			d.put("sign", mySign);
			d.put("op", "get.Balance");

			Log.i("test", "mJsonObject:"+d.toString());

			return new StringEntity(d.toString(), "UTF-8");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Turns each %XY with two hex digits into one char of that value and leaves a malformed % as
	 * is, e.g. "a%41b" gives "aAb". UTF-8 byte sequences are not combined, and '+' stays '+'.
	 */
	public static String urlDecode(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '%':
					if (i + 2 >= s.length() || Character.digit(s.charAt(i + 1), 16) < 0
							|| Character.digit(s.charAt(i + 2), 16) < 0) {
						sb.append(ch);
						break;
					}
					char b = (char) Integer.valueOf(s.substring(i + 1, i + 3), 16).intValue();
					sb.append(b);
					i += 2;
					break;
				default:
					sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits at any character of parmsep, skipping empty tokens. Keys and values are built through
	 * their String constructors into an insertion-ordered map. Null input gives null; a type
	 * without that constructor throws before parsing.
	 */
	public static <K, V> Map<K, V> parseMap(String input, String parmsep,
			String kvsep, Class<K> keyType, Class<V> valueType, V defaultValue, boolean decode, boolean trim)
			throws NoSuchMethodException {

		if (input == null)
			return null;
		Map<K, V> result = new LinkedHashMap<K, V>();

		Constructor<K> keyTypeConstructor = keyType
				.getConstructor(String.class);
		Constructor<V> valueTypeConstructor = valueType
				.getConstructor(String.class);
        StringTokenizer st = new StringTokenizer(input, parmsep);
		while (st.hasMoreTokens()) {
			String param = st.nextToken();
			int i = param.indexOf(kvsep);
			// A kvsep that is missing or at index 0 makes the whole token the key, e.g. "a=1&b&=c"
			// gives a→1, b→default and "=c"→default.
			String kstr = (i > 0) ? param.substring(0, i) : param;
			String vstr = (i > 0) ? param.substring(i + kvsep.length()) : null;
            if (decode) {
                kstr =  urlDecode(kstr);
                vstr =  urlDecode(vstr);
            }
			try{
				K key = keyTypeConstructor.newInstance(kstr);
				// A repeated key keeps its first position but takes the later value; a token that
				// fails to convert is skipped.
				V v = vstr == null ? defaultValue : valueTypeConstructor.newInstance(vstr);
				result.put(key, v);
			}catch(Exception e){
				// 无法转换的项直接跳过
			}
		}
		return result;
	}
}

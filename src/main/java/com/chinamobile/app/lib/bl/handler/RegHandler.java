/*
 * Posts a registration request and turns the reply into a JSON summary synchronously on the
 * caller's thread, using its own doIPO rather than a shared base class. run calls doIPO, then
 * parses retflag and reason from the head and pwd from the body. The ioError field links the two:
 * doIPO clears it and then records any IOException, and run reports it in place of the JSON parse
 * message.
 */
package com.chinamobile.app.lib.bl.handler;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RegHandler {

	private Handler wsmpHandler;
	private String urlstr;
	private String params;

	private int timeout;
	/**
	 * Reset at the start of every doIPO call, so it only ever describes the most recent request.
	 */
	private String ioError = "";
	private static final String METHOD_POST = "POST";

	public RegHandler(Handler wsmpHandler, String urlstr, String params,
			int timeout) {
		super();
		this.wsmpHandler = wsmpHandler;
		this.urlstr = urlstr;
		this.params = params;
		this.timeout = timeout;
	}

	public String run() {

		String result = doIPO(urlstr, params, timeout);
		String retFlag = "999";
		String reason = "";
		String pwd = "";

		String errorinfo = "";
		JSONObject obj = new JSONObject();
		try {
			JSONObject resultJson = new JSONObject(result);
			retFlag = resultJson.getJSONObject("head").getString("retflag");
			reason = resultJson.getJSONObject("head").getString("reason");
			// If head parses but body or pwd is missing, retFlag and reason keep their parsed
			// values while pwd stays "".
			pwd = resultJson.getJSONObject("body").getString("pwd");
		} catch (Exception e) {
			e.printStackTrace();
			// For example a refused connection makes doIPO return "", new JSONObject("") then
			// throws, and the error shows the IOException text instead.
			errorinfo = ioError.length() > 0 ? ioError : e.getMessage();
		} finally {
			try {
				obj.put("retFlag", retFlag);
				obj.put("reason", reason);
				obj.put("pwd", pwd);
				obj.put("urlstr", urlstr);
				obj.put("params", params);
				obj.put("result", result);
				obj.put("error", errorinfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return obj.toString();
	}

	public String doIPO(String urlstr, String params, int timeout) {

		String result = "";
		ioError = "";

		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlstr);
			connection = (HttpURLConnection) url.openConnection();

            int outTime = 0;
            // For example timeout 5000 gives 5 s for both connect and read, while 0 or less gives
            // 0, which HttpURLConnection treats as no limit.
            outTime = timeout > 0 ? timeout : outTime;

            connection.setConnectTimeout(outTime);

            outTime = timeout <= 0 ? 0 : timeout;

            connection.setReadTimeout(outTime);

			connection.setRequestMethod(METHOD_POST);
			connection.setDoOutput(true);
			connection.connect();

			OutputStream os = connection.getOutputStream();
			// Encodes with the platform's default charset.
			os.write(params.getBytes());
			os.flush();
			os.close();

			InputStream is = connection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String temp = br.readLine();
			// the response carries the generated password, so its lines are not logged
			while (temp != null) {
				// Lines are joined without separators, so line breaks in the reply are dropped
				// before parsing.
				result += temp;
				temp = br.readLine();
			}

		} catch (MalformedURLException e) {
			// Malformed URL and protocol errors leave ioError empty, so run reports the JSON parse
			// message for them.
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			ioError = e.toString();
		} finally {
			if (connection != null) {
				// Runs on every path, including failures, once a connection object exists.
				connection.disconnect();
			}
		}

		return result;
	}

}

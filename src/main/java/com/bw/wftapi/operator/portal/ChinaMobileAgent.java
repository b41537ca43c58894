/*
 * Logs into the China Mobile WLAN portal by scraping its HTML. login fetches a probe page and
 * returns 2000 if it already reads Success. Otherwise it follows a CMCCWLANFORM auto-post form or
 * a JavaScript location redirect, fills the loginform with the credentials and posts it. It then
 * maps the cmcccs login_res code to a result. portalFormAction and formEntity carry each parsed
 * form to the POST that follows, so every parse must run right before its request.
 */
package com.bw.wftapi.operator.portal;

import com.bw.wftapi.core.Logger;
import com.bw.wftapi.core.SessionState;
import com.bw.wftapi.operator.network.CardRequester;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 中国移动WLAN提供的Portal
 */
public final class ChinaMobileAgent extends BasePortalAgent {

	/**
	 * Set only by parseRedirectForm or parseLoginForm; when neither matches, the earlier value
	 * stays, null for a new agent.
	 */
	private String portalFormAction = null;

	private UrlEncodedFormEntity formEntity = null;

	/**
	 * Static, so it outlives the agent that parsed it and is shared by every instance.
	 */
	private static String logoutUrl = null;

	@Override
	public int login(String username, String password) {
		// 2000 is also returned when the probe shows the network already open, so callers cannot
		// tell that case from a fresh login.
		int resultCode = 2000;
		Logger.info("ChinaMobileAgent", "=========try connection operator:ChinaMobile=========\n");
		
		HttpClient httpClient = CardRequester.createHttpClient();
		try {
			// The timestamp query keeps caches from answering; a body of Success is taken as open
			// access, anything else as a portal page.
			HttpGet checkGet = newGetRequest("http://www.apple.com/library/test/success.html?t=" + System.currentTimeMillis());
			HttpResponse checkResponse = httpClient.execute(checkGet);
			HttpEntity checkEntity = checkResponse.getEntity();
			String responseString = EntityUtils.toString(checkEntity);
			// Aborting after the body is read frees the connection for the next request on the
			// same client.
			checkGet.abort();
			
			Logger.debug("ChinaMobileAgent", "ChinaMobile->redirect portal:" + responseString);

			if (isLoginSuccess(responseString)) {
				Logger.info("ChinaMobileAgent", "ChinaMobile->can to internet");
			} else {
				// When a CMCCWLANFORM is found, its action and inputs are posted unchanged, and
				// the reply becomes the page checked for portal markers.
				boolean isAc200 = parseRedirectForm(responseString);
				HttpPost redirectPost;
				if (isAc200) {
					redirectPost = newPostRequest(portalFormAction);
					redirectPost.setEntity(formEntity);
					HttpResponse redirectResponse = httpClient.execute(redirectPost);
					HttpEntity redirectEntity = redirectResponse.getEntity();
					responseString = EntityUtils.toString(redirectEntity);
					redirectPost.abort();

					Logger.debug("ChinaMobileAgent", "ChinaMobile->AC 200 portal:" + responseString);

				} else { // 判断是否存在 redirect 跳转
					// Looks for a script that sets self.location.href='...' and GETs that target;
					// if neither form nor script is found, the probe page itself is checked for
					// markers.
					Pattern redirectRegex = Pattern.compile("[.\n]*<script>\\S*\\s*self.location.href='(.+?)'\\s*\\S*</script>", Pattern.CASE_INSENSITIVE);
					Matcher redirectMatcher = redirectRegex.matcher(responseString);
					if (redirectMatcher.find()) {
						HttpGet redirectGet = newGetRequest(redirectMatcher.group(1));
						HttpResponse redirectResponse = httpClient.execute(redirectGet);
						HttpEntity redirectEntity = redirectResponse.getEntity();
						responseString = EntityUtils.toString(redirectEntity);
						redirectGet.abort();

						Logger.debug("ChinaMobileAgent", "ChinaMobile->javascript portal:" + responseString);
					}
				}

				boolean isPortal = false;
				// Matches "cmcccs" or any of login, offline or applypwd_res anywhere in the page,
				// ignoring case; no match gives 2100.
				Pattern portalRegex = Pattern.compile("cmcccs|(login|offline|applypwd_res)", Pattern.CASE_INSENSITIVE);
				Matcher portalMatcher = portalRegex.matcher(responseString);
				if (portalMatcher.find()) {
					isPortal = true;
				}

				if (isPortal) {
					// If no loginform is found, portalFormAction and formEntity keep the redirect
					// form's values, and the POST goes there.
					parseLoginForm(responseString, username, password);
					HttpPost loginPost = newPostRequest(portalFormAction);
					loginPost.setEntity(formEntity);

					HttpResponse loginResponse = httpClient.execute(loginPost);
					HttpEntity loginEntity = loginResponse.getEntity();
					responseString = EntityUtils.toString(loginEntity);

					loginPost.abort();
					Logger.debug("ChinaMobileAgent", "ChinaMobile->login portal response:\n" + responseString);
					
					int loginResultCode = 2000;
					// Expects text such as "cmcccs|login_res|3|message|": group 1 is the code and
					// group 2 the message, so this example maps to 2003 and stores "message".
					Pattern loginResultCodeRegex = Pattern.compile("cmcccs\\|login_res\\|(.*?)\\|(.*?)\\|", Pattern.CASE_INSENSITIVE);
					Matcher loginResultCodeMatcher = loginResultCodeRegex.matcher(responseString);
					if (loginResultCodeMatcher.find()) {
						String loginResultCodeStr = loginResultCodeMatcher.group(1);
						SessionState.loginResultMessage = loginResultCodeMatcher.group(2);
						if ("0".equalsIgnoreCase(loginResultCodeStr)) {
							loginResultCode = 2000;
							// Only code 0 leads to parsing a logout URL from the success page.
							parseLogoutUrl(responseString);
						} else if ("1".equalsIgnoreCase(loginResultCodeStr)) {
							loginResultCode = 2001;
						} else if ("2".equalsIgnoreCase(loginResultCodeStr)) {
							loginResultCode = 2002;
						} else if ("3".equalsIgnoreCase(loginResultCodeStr)) {
							loginResultCode = 2003;
						} else if ("107".equalsIgnoreCase(loginResultCodeStr)) {
							loginResultCode = 2004;
						} else {
							// Any other code is returned as its own integer, for example "5" gives
							// 5; a non-numeric code throws NumberFormatException, which becomes
							// 2005 below.
							loginResultCode = Integer.valueOf(loginResultCodeStr);
						}
					} else {
						// A reply without the login_res marker is reported as 2100.
						loginResultCode = 2100;
					}
					resultCode = loginResultCode;
					Logger.info("ChinaMobileAgent", "ChinaMobile->login portal result code:" + resultCode);
				} else {
					resultCode = 2100;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			resultCode = 2006;
		} catch (IOException e) {
			e.printStackTrace();
			resultCode = 2007;
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 2005;
		} finally {
			// Shutting down the manager closes every connection of this single-use client,
			// whatever the outcome.
			httpClient.getConnectionManager().shutdown();
		}
		return resultCode;
	}

	@Override
	public int logout(String logoutUrl) {
		// Returns 1 only when the reply contains "cmcccs|offline_res|0|"; any other code, a
		// missing marker or an exception gives 0.
		int resultCode = 0;
		HttpGet logoutGet = newGetRequest(logoutUrl);
		HttpClient httpClient = CardRequester.createHttpClient();
		try {
			HttpResponse logoutResponse = httpClient.execute(logoutGet);
			HttpEntity logoutEntity = logoutResponse.getEntity();
			String logoutResult = EntityUtils.toString(logoutEntity);

			Pattern logoutCodeRegex = Pattern.compile("cmcccs\\|offline_res\\|(.*?)\\|", Pattern.CASE_INSENSITIVE);
			Matcher logoutCodeMatcher = logoutCodeRegex.matcher(logoutResult);
			if (logoutCodeMatcher.find()) {
				String logoutResultCodeStr = logoutCodeMatcher.group(1);
				if ("0".equalsIgnoreCase(logoutResultCodeStr)) {
					resultCode = 1;
				}
			}
		} catch (Exception e) {
			resultCode = 0;
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultCode;
	}

	@Override
	public String getLogoutUrl() {
		if (logoutUrl != null) {
			return logoutUrl;
		} else {
			return null;
		}
	}

	/**
	 * Builds a GET URL from the loginform action plus each named input that has a value, except
	 * Submit, with values URL-encoded in gb2312. For example, action "/out" with inputs a=1 and
	 * b="x y" gives "/out?a=1&b=x+y". If no form matches, logoutUrl keeps its previous value.
	 */
	private static void parseLogoutUrl(String portalHtml) {
		// The greedy group runs to the last </form> in the page, so inputs of any later forms are
		// included too.
		Pattern formRegex = Pattern.compile("<form.*?name=\"loginform\".*?action=\"(.*?)\".*?>([\\s\\S]*)</form>", Pattern.CASE_INSENSITIVE);
		Matcher formMatcher = formRegex.matcher(portalHtml);
		if (formMatcher.find()) {
			logoutUrl = formMatcher.group(1);
			// Only inputs whose name attribute comes before their value attribute are picked up.
			Pattern inputRegex = Pattern.compile("<input.*?name=[\"'](.*?)[\"'].*?value=[\"'](.*?)[\"'].*?>",
					Pattern.CASE_INSENSITIVE);
			Matcher inputMatcher = inputRegex.matcher(formMatcher.group(2));
			StringBuffer logoutUrlBuffer = new StringBuffer();
			int i = 0;
			logoutUrlBuffer.append(logoutUrl).append("?");
			while (inputMatcher.find()) {
				String varName = inputMatcher.group(1);
				String varValue = inputMatcher.group(2);
				// Skipping before i++ means a dropped Submit field does not count, so the first
				// pair still gets no leading &.
				if ("Submit".equals(varName)) {
					continue;
				}
				try {
					// If gb2312 is unavailable, the value is appended unencoded.
					varValue = URLEncoder.encode(varValue, "gb2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (i == 0) {
					logoutUrlBuffer.append(new StringBuilder(String.valueOf(varName)).append("=").append(varValue).toString());
				} else {
					logoutUrlBuffer.append("&" + varName + "=" + varValue);
				}
				i++;
			}
			logoutUrl = logoutUrlBuffer.toString();
		}
		Logger.debug("ChinaMobileAgent", "ChinaMobile->logout url:" + logoutUrl);
	}

	/**
	 * Copies every name/value input of the CMCCWLANFORM, in page order and unchanged, into a
	 * gb2312 form body. It returns true even when the form has no such inputs.
	 */
	private boolean parseRedirectForm(String htmlSrc) {
		Pattern formRegex = Pattern.compile("<form.*?name=\"CMCCWLANFORM\".*?action=\"(.*?)\".*?>([\\s\\S]*)</form>", Pattern.CASE_INSENSITIVE);
		Matcher formMatcher = formRegex.matcher(htmlSrc);
		if (formMatcher.find()) {
			portalFormAction = formMatcher.group(1);
			Logger.info("ChinaMobileAgent", "ChinaMobile->redirect portal url：" + portalFormAction);

			List<NameValuePair> formValues = new ArrayList<NameValuePair>();

			Pattern inputRegex = Pattern.compile("<input.*?name=[\"'](.*?)[\"'].*?value=[\"'](.*?)[\"'].*?>",
					Pattern.CASE_INSENSITIVE);
			Matcher inputMatcher = inputRegex.matcher(formMatcher.group(2));
			while (inputMatcher.find()) {
				String varName = inputMatcher.group(1);
				String varValue = inputMatcher.group(2);
				formValues.add(new BasicNameValuePair(varName, varValue));
				Logger.debug("ChinaMobileAgent", "ChinaMobile->name=" + varName + "  value=" + varValue);
			}

			try {
				formEntity = new UrlEncodedFormEntity(formValues, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Puts the credentials and the fixed fields first and drops the page's own inputs of those six
	 * names, so each is sent once; all other inputs follow in page order. If loginform is missing,
	 * nothing changes.
	 */
	private void parseLoginForm(String htmlSrc, String username, String password) {
		Pattern formRegex = Pattern.compile("<form.*?name=\"loginform\".*?action=\"(.*?)\".*?>([\\s\\S]*)</form>", Pattern.CASE_INSENSITIVE);
		Matcher formMatcher = formRegex.matcher(htmlSrc);
		if (formMatcher.find()) {
			portalFormAction = formMatcher.group(1);

			List<NameValuePair> formValues = new ArrayList<NameValuePair>();
			formValues.add(new BasicNameValuePair("USER", username));
			formValues.add(new BasicNameValuePair("PWD", password));
			formValues.add(new BasicNameValuePair("authen", "1"));
			formValues.add(new BasicNameValuePair("forceflag", "1"));
			formValues.add(new BasicNameValuePair("pwdtype", "1"));
			formValues.add(new BasicNameValuePair("clienttype", "UE,Android,6.2.0704"));

			Pattern inputRegex = Pattern.compile("<input.*?name=[\"'](.*?)[\"'].*?value=[\"'](.*?)[\"'].*?>",
					Pattern.CASE_INSENSITIVE);
			Matcher inputMatcher = inputRegex.matcher(formMatcher.group(2));
			while (inputMatcher.find()) {
				String varName = inputMatcher.group(1);
				String varValue = inputMatcher.group(2);
				Logger.debug("ChinaMobileAgent", "ChinaMobile->name=" + varName + "  value=" + varValue);
				if ("USER".equals(varName) || "PWD".equals(varName) || "pwdtype".equals(varName) || "authen".equals(varName)
						|| "forceflag".equals(varName) || "clienttype".equals(varName)) {
					continue;
				}
				formValues.add(new BasicNameValuePair(varName, varValue));
			}
			try {
				formEntity = new UrlEncodedFormEntity(formValues, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * GET and POST builders differ only in their headers; both send the G3WLAN user agent.
	 */
	private static HttpGet newGetRequest(String url) {
		HttpGet get = new HttpGet(url);
		get.addHeader("User-Agent", "G3WLAN");
		get.addHeader("Accept-Charset", "GBK");
		get.addHeader("Content-Type", "html/xml");
		return get;
	}

	private static HttpPost newPostRequest(String url) {
		HttpPost post = new HttpPost(url);
		post.addHeader("User-Agent", "G3WLAN");
		post.addHeader("Content-Type", "application/x-www-form-urlencoded");
		post.addHeader("Accept-Charset", "gb2312");
		return post;
	}
}

/*
 * Logs into a captive Wi-Fi portal and logs out again using Apache HttpClient. login first probes
 * a fixed external page; if that does not show success, it finds a redirect in the HTML or uses a
 * WISPr XML reply directly. It then builds a form POST from that page and maps the portal's answer
 * onto result codes. A successful WISPr login stores the logoff URL that getLogoutUrl returns.
 * Each call creates its own client and shuts it down.
 */
package com.bw.wftapi.operator.portal;

import com.bw.wftapi.core.Logger;
import com.bw.wftapi.core.SessionState;
import com.bw.wftapi.operator.network.CardRequester;

import java.io.IOException;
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

public final class ChinaNetAuthenticator extends BasePortalAgent {

	/**
	 * Static, so the logoff URL from the last code-50 reply is shared by all instances until
	 * another one overwrites it.
	 */
	private static String logoutUrl = null;
	
	
	@Override
	public final int login(String userName, String password) {
		// 1000 means success and is kept when the probe already passes or a non-XML reply contains
		// the success text. 1002 means no POST could be built; 1001 and 1005–1007 are mapped
		// portal codes; 1101 is a non-XML failure; 1008, 1009 and 1004 come from exceptions. An
		// unlisted WISPr code yields 0.
		int result = 1000;
		HttpClient client = CardRequester.createHttpClient();
		try {
			// The current time in the query string makes each probe URL unique.
			HttpGet get = createGetRequest("http://www.apple.com/library/test/success.html?t="+System.currentTimeMillis());
			String probeResponse = EntityUtils.toString(client.execute(get).getEntity());
			get.abort();
			Logger.debug("ChinaNetAgent", "ChinaNet->portal redirect response1："+"\n"+probeResponse);
			
			if(isLoginSuccess(probeResponse))        { Logger.info("ChinaNetAgent", "ChinaNet->can to internet"); }
			else {  String portalText = probeResponse;
					// A WISPr XML reply already carries the login URL, so only HTML replies need
					// the redirect search.
					if(!isWispXml(probeResponse))		{
						String url = null;
						
						// 依次尝试 meta refresh、脚本跳转和 frame 中的跳转地址
						url = findGroup("<meta\\s+http-equiv\\s*=\\s*\"\\s*refresh\\s*\"\\s*content\\s*=\\s*\".+?url=(.+?)\\s*\"", probeResponse);
						if(url == null) {
							
							url = findGroup("[.\n]*<script .+?>\\S*\\s*window.location.href =\"(.+?)\";\\s*\\S*</script>", probeResponse);
							if(url == null) {
								String forwardUrl = findGroup("<frame\\s+name=\"mainFrame\"\\s+src=\"(.+?)\"", probeResponse);
								if(forwardUrl != null)
									url = "https://wlan.ct10000.com" + forwardUrl;
								else
									url = null;
							}
						}
						
						// When no redirect is found, the probe page itself is handed to
						// buildLoginRequest.
						if(url != null) {
							get = createGetRequest(url);
							HttpEntity e2 = client.execute(get).getEntity();
							portalText = EntityUtils.toString(e2);
							get.abort();
							Logger.debug("ChinaNetAgent", "ChinaNet->portal redirect response2："+"\n"+portalText);
						}
					}

				    HttpPost loginPost = buildLoginRequest(userName, password, portalText);
					if( loginPost == null){ result = 1002;}
					else{
						String res = EntityUtils.toString(client.execute(loginPost).getEntity());
						loginPost.abort();
						Logger.debug("ChinaNetAgent", "ChinaNet->login portal response："+"\n"+res);
						Integer response = 0;
						if(isWispXml(res)) {
							// A missing or non-numeric ResponseCode makes Integer.valueOf throw,
							// which the generic catch turns into 1004.
							int code = Integer.valueOf(extractMatch(res, "<ResponseCode>([\\s\\S]+?)</ResponseCode>"));
							// Code 50 maps to 1000 and also saves the logoff URL; 100, 102, 105
							// and 255 map to 1005, 1006, 1007 and 1001.
							switch(code) {
							case 50://已经登录成功
								response = 1000;
								logoutUrl = extractMatch(res, "<LogoffURL>([\\s\\S]+?)</LogoffURL>");
								break;
							case 100:
								response = 1005;
								break;
							case 102:
								response = 1006;
								break;
							case 105:
								response = 1007;
								break;
							case 255:
								response = 1001;
								break;
							default:break;
							}
							// Stored for every WISPr reply and null when the tag is absent;
							// ConnectSessionTask.execute resets it to the empty string.
							SessionState.replyMessage = extractMatch(res, "<ReplyMessage>([\\s\\S]+?)</ReplyMessage>");
							result = response;
						}else{
							// Non-XML replies are judged only by the success text; when it is
							// present, result stays 1000.
							if(!res.contains("登录成功")) {
								result = 1101;
							}
						}
						Logger.info("ChinaNetAgent", "ChinaNet->login portal resCode："+ result);
					}
				}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = 1008;
		} catch (IOException e) {
			e.printStackTrace();
			result = 1009;
		} catch(Exception e1) {
			e1.printStackTrace();
			result = 1004;
		} finally {
			// Closes the connections of this per-call client whichever branch returned or threw.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Returns 1 only when the logoff reply carries ResponseCode 150; any other code, a missing
	 * code or any exception gives 0.
	 */
	@Override
	public final int logout(String url) {
		int result = 1;
		boolean bk = false;
		
		// URLs taken from WISPr XML are HTML-escaped, so &amp; is turned back into & before use.
		if(url != null && url.contains("&amp;"))
			url = url.replaceAll("&amp;", "&");
			
		HttpClient client = CardRequester.createHttpClient();
		try {
			HttpGet get = createGetRequest(url);
			HttpResponse resp = client.execute(get);
			String res = EntityUtils.toString(resp.getEntity());
			get.abort();
			Logger.debug("ChinaNetAgent", "ChinaNet->logout response："+"\n"+res);

			String code = extractMatch(res, "<ResponseCode>([\\s\\S]+?)</ResponseCode>");
			// == 150 unboxes the Integer, so the comparison is numeric.
			bk = code != null && !"".equals(code) && Integer.valueOf(code) == 150 ? true:false;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		if(!bk) result = 0;
		return result;
	}

	@Override
	public final String getLogoutUrl() {
		return logoutUrl != null ? logoutUrl : null;
	}
	
	
	/**
	 * 创建登录请求
	 * @param userName 账号
	 * @param password 密码
	 * @param src  网络响应
	 * @return Request
	 */
	private HttpPost buildLoginRequest(String userName, String password, String src) {
		HttpPost req = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String paramStr = null;
		String url = null;
		// HTML branch: the form must be form1 posting to /authServlet, otherwise null is returned
		// and login reports 1002. User name and password are each sent twice.
		if(!isWispXml(src)) {
			paramStr = findGroup("<form\\s+id=\"form1\"\\s+name=\"form1\"\\s+method=\"post\"\\s+action=\"(\\/authServlet)\"", src);
			if(paramStr == null) return null;
			url = "https://wlan.ct10000.com" + paramStr;
			
			
			nvps.add(new BasicNameValuePair("UserName", userName));
			nvps.add(new BasicNameValuePair("PassWord", password));
			nvps.add(new BasicNameValuePair("verifycode", null));
			nvps.add(new BasicNameValuePair("UserType", null));
			// urlParamStr from the page's script is sent back unchanged, and is null when that
			// variable is absent.
			paramStr = findGroup("\\s+var\\s+urlParamStr\\s+=\\s+\"(.+?)\";", src);
			nvps.add(new BasicNameValuePair("paramStr", paramStr));
			nvps.add(new BasicNameValuePair("isChCardUser", "false"));
			nvps.add(new BasicNameValuePair("isWCardUser", "true"));
			nvps.add(new BasicNameValuePair("province", null));
			nvps.add(new BasicNameValuePair("isVerifycode", "false"));
			nvps.add(new BasicNameValuePair("randomCode", ""));
			nvps.add(new BasicNameValuePair("UserName1", userName));
			nvps.add(new BasicNameValuePair("PassWord1", password));
			nvps.add(new BasicNameValuePair("prov", "qg"));
		}else {
			url = extractMatch(src, "<LoginURL>([\\s\\S]+?)</LoginURL>");
			// A missing or empty LoginURL returns null, which login turns into 1002.
			if(url == null || "".equals(url) || url.length() <= 0)return null;
			if(url.contains("&amp;"))
				url = url.replaceAll("&amp;", "&");
			/* 不是完整地址时以字段AbortLoginURL为前缀 */
			Pattern pattern = Pattern.compile("^http[s]?:\\/\\/([\\w-]+\\.)+[\\w-:?]+([\\w-./?%&=]*)?$", Pattern.CASE_INSENSITIVE);
			// Only absolute http or https URLs match, so a relative one such as "/login?x=1" gets
			// the AbortLoginURL value prefixed.
			Matcher m = pattern.matcher(url);
			if(!m.find()){
				String other = extractMatch(src, "<AbortLoginURL>([\\s\\S]+?)</AbortLoginURL>");
				url = other + url;
			}
			nvps.add(new BasicNameValuePair("button", "Login"));
			nvps.add(new BasicNameValuePair("UserName", userName));
			nvps.add(new BasicNameValuePair("Password", password));
			nvps.add(new BasicNameValuePair("FNAME", "0"));
			nvps.add(new BasicNameValuePair("OriginatingServer", "www.apple.com"));
		}
		
		try {
			// The password is masked in the log.
			Logger.debug("ChinaNetAgent","ChinaNet->u:"+userName+" p:******");
			Logger.debug("ChinaNetAgent","ChinaNet->LoginURL:"+url);
			req = new HttpPost(url);
			req.addHeader("User-Agent", "CDMA+WLAN");
			req.addHeader("Content-Type", "application/x-www-form-urlencoded");
			// Fields are URL-encoded in gb2312; if that fails, req is left null and login again
			// reports 1002.
			req.setEntity(new UrlEncodedFormEntity(nvps, "gb2312"));
		} catch (Exception e) {
			req = null;
			e.printStackTrace();
		}
		return req; 
	}

	/**
	 * 获得正则匹配的内容
	 * @param src 匹配的内容
	 * @param rex 正则内容
	 * @return 返回正则匹配的内容
	 */
	private static String extractMatch(String src, String rex) {
		// Returns the first group trimmed, or null when nothing matches; matching ignores case.
		String paresSrc = null;
		Pattern pz = Pattern.compile(rex, Pattern.CASE_INSENSITIVE);
		Matcher mz = pz.matcher(src);
		if(mz.find())
			paresSrc = mz.group(1).trim();
		return paresSrc; 
	}

	/**
	 * 判断Wifi是否是wisp
	 * @param src wifi的响应
	 * @return true 是Wisp  false 不是
	 */
	private static boolean isWispXml(String src) {
		// Counts a reply as WISPr when an XML declaration is followed somewhere by a closing
		// WISPAccessGatewayParam tag.
		return Pattern.compile("<\\?xml\\s+[\\s\\S]+?</WISPAccessGatewayParam>", Pattern.CASE_INSENSITIVE).matcher(src).find();
	}
	
	/**
	 * 根据正则表达式，返回匹配到的第一个值
	 * @param rex 正则表达式
	 * @param src 要匹配的内容
	 * @return 返回匹配的第一个参数
	 */
	private static String findGroup(String rex, String src) {
		// Like extractMatch but without trimming, and with the arguments in the opposite order.
		Matcher findOne = Pattern.compile(rex, Pattern.CASE_INSENSITIVE).matcher(src);
		return findOne.find() ? findOne.group(1) : null;
	}
	
	/**
	 * 创建一个HttpGet
	 * @param url 链接地址
	 * @return 返回链接
	 */
	private static HttpGet createGetRequest(String url) {
		HttpGet get = new HttpGet(url);
		// Every GET sends the same User-Agent as the login POST.
		get.addHeader("User-Agent", "CDMA+WLAN");
		return get;
	}

}

/*
 * Starts a captive-portal login for the current Wi-Fi network. It builds a portal URL from the
 * request's username and the connected network's SSID, then hands it to a LoginWebView on the
 * handler's thread, which reports the outcome back through this object's notify methods. Two flags
 * gate the flow: checkWifiFirst makes login first query the portal's check endpoint through
 * checkWifiOnline, and checkConnected stops early when isLogined reports an existing session.
 * Errors thrown during setup are logged and passed to notifyFailure, with other exceptions wrapped
 * in a WifiException.
 */
package com.pingan.pinganwificore.connector.exands;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.AbstractWifiAp;
import com.pingan.pinganwificore.wifi.LoginRequest;
import com.pingan.pinganwificore.wifi.WifiException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

public class ExandsWifiAp extends AbstractWifiAp {
	/**
	 * Off by default, so the portal check in checkWifiOnline is skipped unless this flag is
	 * changed.
	 */
	private boolean checkWifiFirst = false;
	/**
	 * On by default; when isLogined is true, login ends at once with notifyFailure(null) and no
	 * page is loaded.
	 */
	private boolean checkConnected = true;
	
	public ExandsWifiAp(Context context) {
        super(context);
    }
	
    @Override
    public final void login(LoginRequest request) {
    	try {
    		log("exands login start");
    		notifySuccess();
    		// Error code 5000 is reported when the check endpoint does not answer with result
    		// "-1"; failures inside the check are thrown as WifiExceptions and reach the catch
    		// blocks below.
    		if(checkWifiFirst && !checkWifiOnline()){
    			notifyFailure(new WifiException(5000));
    			return;
    		}
    		if(checkConnected && isLogined()){
    			notifyFailure(null);
    			return;
    		}
    		String userId = request.username;
			if(!TextUtils.isEmpty(userId)){
				// Encoded so that spaces and reserved characters cannot break the query string; a
				// null or empty name becomes an empty AN value.
				userId = URLEncoder.encode(userId, "UTF-8");
			}else{
				userId = "";
			}

			String paramsssid = "";

			//获取wifi的ip和ssid
			WifiManager wifimanage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifimanage.getConnectionInfo();
			if(wifiinfo != null){
				int ip = wifiinfo.getIpAddress();
				// getIpAddress packs the IPv4 address little-endian, so the low byte is the first
				// octet: 0x0101A8C0 gives bytes C0, A8, 01, 01, which is 192.168.1.1.
				byte[] b = {(byte) (ip & 0xff), (byte) (ip >> 8 & 0xff), (byte) (ip >> 16 & 0xff), (byte) (ip >> 24 & 0xff)};
				InetAddress inetAddress = InetAddress.getByAddress(b);
				String paramsac = inetAddress.getHostAddress();
				String ssid = wifiinfo.getSSID();
				if(ssid != null)
					ssid = ssid.replaceAll("\"", "");
				ssid = URLEncoder.encode(ssid, "UTF-8");
				paramsssid = ssid;
			}
			final String url = "http://wifi-portal.example:38007/ux/?AN="+userId+"&ssid="+paramsssid;
			  // Posting to handler moves WebView creation and loading onto that handler's Looper
			  // thread, because a WebView must be created and used on a single Looper thread.
			  handler.post(new Runnable(){
				@Override
				public void run() {
					new LoginWebView(context).loadLoginPage(url,ExandsWifiAp.this);
				}});
    	} catch (WifiException e) {
            logError(e);
            notifyFailure(e);
        } catch (Exception e) {
            logError(e);
            notifyFailure(new WifiException(e));
        } 
    }

    /**
     * Fetches the portal check endpoint with 10-second connect and read timeouts and parses the
     * whole body as JSON into CheckWifiResult. It returns true only when the result field is "-1",
     * and false for any other value or for a body that parses to null. Malformed JSON becomes
     * WifiException 5000, network failures become 1000, and anything else is wrapped in a
     * WifiException.
     */
    private boolean checkWifiOnline() throws WifiException {
    	boolean isWifiOnline = false;
    	HttpURLConnection urlConn = null;
    	BufferedReader bufferedReader = null;
    	try {
    		String url = "http://wifi-portal.example:38007/checkwifi/";
    		log("checkwifi url:"+url);
			URL testPage = new URL(url);
			 urlConn = (HttpURLConnection) testPage.openConnection();
			 urlConn.setConnectTimeout(10000);
			 urlConn.setReadTimeout(10000);
			 urlConn.setUseCaches(false);
			 urlConn.connect();
			 log("checkwifi ResponseCode:"+urlConn.getResponseCode());
			 bufferedReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			 char[] chars = new char[2048];
			 int len = 0;
			 StringBuilder sb = new StringBuilder(128);
			 // Reads in 2048-char chunks until end of stream, so a body of any length is kept
			 // whole.
			 while ((len = bufferedReader.read(chars)) != -1) {
			 sb.append(chars,0,len);
			 }
			 String returnStr = sb.toString();
			 log("checkwifi receive data "+returnStr);
			 Gson gson = new Gson();
			 CheckWifiResult result = gson.fromJson(returnStr, CheckWifiResult.class);
			 if(result != null){
				 if("-1".equals(result.result)){
					 isWifiOnline = true;
				 }else
					 isWifiOnline = false;
			 }else
				 isWifiOnline = false;
		} catch (JsonSyntaxException e) {
			throw new WifiException(5000, e);
		} catch (IOException e) {
			throw new WifiException(1000, e);
		} catch (Exception e) {
			throw new WifiException(e);
		} finally{
			// Runs on every path, including the exception ones, so the connection is released even
			// when parsing fails.
			if(urlConn != null){
				urlConn.disconnect();
			}
			if(bufferedReader != null)
				try {
					bufferedReader.close();
				} catch (IOException e) {
					TDLog.logError("WifiAp", "", e);
				}
		}
    	return isWifiOnline;
    }
}

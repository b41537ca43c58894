/*
 * Bridges a WebView page to native Wi-Fi, login, dialog, advertising and analytics features. The
 * page calls a method with the name of a JavaScript callback, often with a JSON string, and
 * results go back through h5callBack, which evaluates "javascript:callback('...')" in the WebView.
 * Some calls depend on state left by others: refreshWifiList stores the list size that
 * hideAdvertisement checks, saveSSID stores the text that loadSSID returns, and showDialog stores
 * the callback names that its buttons use. The constructor registers this object with the login
 * model, and updateConnectStatus registers it for Wi-Fi connection changes, so both report back to
 * the page. After onDestroy, callbacks sent through h5callBack are dropped without error.
 */
package com.pingan.pinganwifi.modelimp;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pingan.pinganwifi.ConnectStep;
import com.pingan.pinganwifi.PACommonPluginAvtivity;
import com.pingan.pinganwifi.data.ActionData;
import com.pingan.pinganwifi.data.DataRecord;
import com.pingan.pinganwifi.data.DataRecordType;
import com.pingan.pinganwifi.data.DataRecordUtil;
import com.pingan.pinganwifi.data.DataRecordWiFiConnect;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.http.response.SetPageInfoResponse;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.ICommon;
import com.pingan.pinganwifi.model.IJsModel;
import com.pingan.pinganwifi.model.WiFiConnectStatusCallBack;
import com.pingan.pinganwifi.modelimp.LoginModelImp.LoginCallback;
import com.pingan.pinganwifi.ui.dialog.CustomDialog;
import com.pingan.pinganwifi.util.AppUtil;
import com.pingan.pinganwifi.util.JsonUtil;
import com.pingan.pinganwificore.WifiSdk;
import com.pingan.pinganwificore.util.StringUtil;
import com.pingan.pinganwificore.wifi.WifiEngine.PaScanResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsModelImp implements IJsModel, ICommon, ConnectStep,LoginCallback, WiFiConnectStatusCallBack {

	private PACommonPluginAvtivity mContext;

	private WebView mWebView;
	
	private LoginModelImp mLoginModel;
	
	private WifiStatusModelImp wifiStatusModel;
	
	/**
	 * Number of networks found by the last refreshWifiList, even when Wi-Fi is off;
	 * pullTOrefreshWifiList does not update it. hideAdvertisement acts only when it is above 4.
	 */
	private int listSize;
	
	/**
	 * Last value given to updateViewByType, read back by getCurrentStatus.
	 */
	private int status;
	
	private WifiSdk wifiSdk;
	
	private String STATUS_SUCCESS="success";
	private String STATUS_ERROR="error";
	/**
	 * Callback names from the latest showDialog call. The button listeners read these fields when
	 * clicked, so a later showDialog call changes which callbacks an earlier dialog that is still
	 * open will invoke.
	 */
	String okMethod; 
	String cancelMethod;
	
	/**
	 * Raw text saved by saveSSID and sent unchanged by loadSSID. It is null until saveSSID runs,
	 * and toJsStringLiteral then turns it into the JavaScript string 'null'.
	 */
	private String param;
	
	public JsModelImp(Context context, WebView webView) {
		// The context must be a PACommonPluginAvtivity, or this cast throws ClassCastException.
		this.mContext = (PACommonPluginAvtivity) context;
		this.mWebView = webView;
		this.wifiSdk = WifiSdk.DefaultInstance();
		this.wifiStatusModel=new WifiStatusModelImp(context);
		this.mLoginModel=new LoginModelImp(mContext);
		// Registers this bridge with the login model so login and verification-code results reach
		// its LoginCallback methods.
		this.mLoginModel.addCallback(this);
	}
	
	
	@Override
	public void onWiFiConnectChanage(String callbackName,String stateJson) {
		Lg.info("BOLT JsModel callback "+callbackName+"### status "+stateJson);
		h5callBack(callbackName, stateJson);
		
	}

	public int getCurrentStatus() {
		return status;
	}

	/**
	 * Reads the SDK's last scan result and does not start a scan. calculateSignalLevel with 4
	 * levels turns the signal strength into 0 to 3, which is sent as a string. A JSONException
	 * drops only that one entry.
	 */
	private JSONArray getWifiListReslut() {
		JSONArray json = new JSONArray();
		for (PaScanResult result : wifiSdk.getLastScanResult()) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("SSID", result.ssid);
				jsonObj.put("BSSID", result.bssid);
				int star = WifiManager.calculateSignalLevel(result.level, 4);
				jsonObj.put("level", String.valueOf(star));
				json.put(jsonObj);
			} catch (JSONException e) {
				Lg.debug("H5 getWifiListReslut error" + e);
			}
		}
		return json;
	}

	public void setBackAction(String method) {
		mContext.setGoBackCallBack(method);
	}

	/**
	 * setWifiEnabled returns whether the request was accepted, not whether Wi-Fi is already up.
	 * The type is echoed back in the success or error JSON.
	 */
	private void goOpenWifi(String type,String methodInfo) {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		boolean status = wm.setWifiEnabled(true);
		JSONObject json = null;
		if (!status) {
			json = JsonUtil.getJson(STATUS_ERROR, type);
		} else {
			json = JsonUtil.getJson(STATUS_SUCCESS, type);
		}
		h5callBack(methodInfo, json.toString());
	}

	private void goCloseWifi(String type, String methodInfo) {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		boolean status = wm.setWifiEnabled(false);
		JSONObject json = null;
		if (status) {
			json = JsonUtil.getJson(STATUS_SUCCESS, type);
		} else {
			json = JsonUtil.getJson(STATUS_ERROR, type);
		}
		h5callBack(methodInfo, json.toString());
	}

	public void setTitle(String title) {
		mContext.setTitle(title);
	}

	public void saveSSID(String param) {
		this.param = param;
	}

	public void setPageInfoToView(String info) {
		mContext.setPageInfo(info);
	}

	protected void onFindApHasNet() {

	}
	
	protected void onFindApNoNet(boolean connectStatus) {

	}

	@Override
	public void updateViewByType(int type) {
		status = type;
	}
	
	public void loadSSID(String method) {
		h5callBack(method, param);
	}

	public void showLoading() {
		mContext.showLoadingView();
	}

	public void hideLoading() {
		mContext.hideLoadingView();
	}
	
	/**
	 * The json argument is ignored; the call simply closes the host activity.
	 */
	public void finish(String json) {
		mContext.finish();
	}

	@Override
	public void setBackAction() {
		// 不做处理
	}

	@Override
	public void finish() {
		// 不做处理
	}

	@Override
	public void onDestroy() {
		// Once this is null, h5callBack skips every later callback.
		if (mWebView != null) {
			mWebView = null;
		}
	}

	@Override
	public synchronized void h5callBack(String JSMethodFullName, String jsData) {
		if (mWebView != null) {
			Lg.debug("ann h5callBack + Method ="
					+ JSMethodFullName + "data = " + jsData);
			mWebView.loadUrl("javascript:" + JSMethodFullName + "("
					+ toJsStringLiteral(jsData) + ")");
		}
	}

	private static String toJsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// Four hex digits are enough because a Java char never exceeds 0xffff. A character
				// outside the BMP is written as two escaped surrogates, and JavaScript joins them
				// back.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}
	
	@Override
	public void connectSSID(String jsMethod, String jsData) {
		// Only reads and logs the SSID and callback name; no connection is started here.
		JSONObject json = JsonUtil.resolveJson(jsData);
		try {
			String name = json.getString("SSID");
			String connectMethod = json.getString("connectTyoeCallback");
			Lg.info(name + "##" + connectMethod);
		} catch (Exception e) {
			Lg.debug("connectSSID" + e);
		}
	}
	
	/**
	 * 更新连接状态
	 */
	@Override
	public void updateConnectStatus(String callbackName, String ssid) {
		Lg.info("BOLT updateConnectStatus "+"###"+ssid+"##"+callbackName);
		// The callback name and the listener are set before connect is called, so status changes
		// during the attempt are passed to onWiFiConnectChanage and on to the page.
		DataRecordWiFiConnect.getInstance().setH5CallBack(callbackName);
		DataRecordWiFiConnect.getInstance().addWiFiConnectCallBack(this);
		WifiSdk.DefaultInstance().connect(ssid, true);
	}
	
	
	/**
	 * 拉起打开wifi列表
	 */
	@Override
	public void pullTOrefreshWifiList(String Method) {
		wifiSdk.searchWifi();
		// The list is read right after searchWifi, so it holds whatever scan result the SDK has at
		// that moment.
		JSONArray reslut = getWifiListReslut(); 
		final boolean status = wifiSdk.isWifiOpen();
		// An empty string means Wi-Fi is off or no networks were found, and the page must treat ''
		// as "no list".
		if (status && reslut.length() != 0) {
			h5callBack(Method, reslut.toString());
		} else {
			h5callBack(Method, "");
		}
	}
	
	/**
	 * 刷新WIFI列表
	 */
	@Override
	public void refreshWifiList(String Method) {
		JSONArray reslut = getWifiListReslut();
		listSize = reslut.length();
		final boolean status = wifiSdk.isWifiOpen();
		if (status && reslut.length() != 0) {
			h5callBack(Method, reslut.toString());
		} else {
			h5callBack(Method, "");
		}
	}
	
	/**
	 *  切换WiFi
	 */
	@Override
	public void switchWifi(String jsMethod, String jsData) {
		try {
			JSONObject json = JsonUtil.resolveJson(jsData);
			String type = json.getString("type");
			// "1" opens Wi-Fi and "0" closes it. Any other type, or a missing type (the
			// JSONException is caught), sends no callback.
			if ("1".equals(type)) {
				// Marks the status model as opening before the enable request is made.
				wifiStatusModel.setOpeningWifi();
				goOpenWifi(type, jsMethod);
			} else if ("0".equals(type)) {
				goCloseWifi(type, jsMethod);
			}
		} catch (Exception e) {
			Lg.debug("switchWifi JSONException" + e);
		}
	}
	
	/**
	 *  显示广告
	 */
	private void showAdvertisement(String type, String jsMethodFullName) {
		JSONObject json = JsonUtil.getJson(STATUS_SUCCESS, type);
		mContext.showAdViewPager();
		h5callBack(jsMethodFullName, json.toString());
	}
	
	/**
	 *  隐藏广告   
	 */
	private void hideAdvertisement(String type, String jsMethodFullName) {
		// The advertisement is hidden only when the last refresh listed more than four networks.
		// Otherwise nothing changes and the page gets no callback.
		if (listSize > 4) {
			JSONObject json = JsonUtil.getJson(STATUS_SUCCESS, type);
			mContext.hideAdViewPager();
			h5callBack(jsMethodFullName, json.toString());
		} 
	}
	/**
	 *  广告窗口是否显示    
	 */
	@Override
	public void advertisementVisibility(String jsMethodFullName, String jsData) {
		try {
			JSONObject jsonData = JsonUtil.resolveJson(jsData);
			// optString returns "" for a missing key, so neither branch runs and no callback is
			// sent.
			String type = jsonData.optString("type");
			if ("1".equals(type)) {
				showAdvertisement(type, jsMethodFullName);
			} else if ("0".equals(type)) {
				hideAdvertisement(type, jsMethodFullName);
			}
		} catch (Exception e) {
			Lg.debug("advertisementVisibility JSONException" + e);
		}

	}

	@Override
	public void onStateChange(String JSMethodFullName, String status) {
		h5callBack(JSMethodFullName, status);
	}

	@Override
	public void checkCurrentWifiState(String JSMethodFullName) {
		JSONObject o = new JSONObject();
		try {
			String statusString = wifiStatusModel.getwifiStatus();
			String ssid = wifiStatusModel.getSSID();
			Lg.debug("anncheckCurrentWifiState SSID" + ssid + "statusString" + statusString);
			// With no status, nothing is sent. If Wi-Fi is off or idle, only the status is sent.
			// An SSID of "0x" or "<unknown ssid>" is reported as WIFI_IDLE with no SSID. Otherwise
			// both SSID and status are sent.
			if (statusString == null) {
				return;
			} else if ("WIFI_NO_OPEN".equals(statusString) || "WIFI_IDLE".equals(statusString)) {
				o.put("wifiStatus", statusString);
			} else if("0x".equalsIgnoreCase(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid)){
				o.put("wifiStatus", "WIFI_IDLE");
				h5callBack(JSMethodFullName, o.toString());
				return;
			}else{
				o.put("SSID", ssid);
				o.put("wifiStatus", statusString);
			}
		} catch (JSONException e) {
			Lg.debug("checkCurrentWifiState json error ");
		}
		// On a JSONException, whatever fields were already put are still sent.
		h5callBack(JSMethodFullName, o.toString());
	}
	
	@Override
	public void showDialog(String jsData) {
		JSONObject json = JsonUtil.resolveJson(jsData);
		String title = null;
		String content = null;
		String okBtnText = null;
		String cancelBtnText = null;
		String okMethodStr = null;
		String CancelMethodStr = null;
		try {
			// Any key that is absent leaves its value null, and the builder gets that null.
			if (json.opt("title") != null) {
				title = json.getString("title");
			}
			if (json.opt("content") != null){
				content = json.getString("content");
			}
			if (json.opt("okName") != null) {
				okBtnText = json.getString("okName");
			}
			if (json.opt("cancelName") != null) {
				cancelBtnText = json.getString("cancelName");
			}
			if (json.opt("okCallback") != null) {
				okMethodStr = json.getString("okCallback");
			}
			if (json.opt("cancelCallback") != null) {
				CancelMethodStr = json.getString("cancelCallback");
			}
			// These are stored only if all parsing succeeds; an exception keeps the previous
			// callback names.
			okMethod = okMethodStr;
			cancelMethod = CancelMethodStr;
		} catch (Exception e) {
			Lg.debug("showDialog Exception" + e);
		}
		
		final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(content);
		// The dialog cannot be closed by touching outside it, so only the two buttons end it.
		builder.setTouchOutsideClose(false);
		builder.setNegativeButton(cancelBtnText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						h5callBack(cancelMethod, "");
					}
				});
		
		builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons call their callback with an empty string as the argument.
				h5callBack(okMethod, "");
			}
		});	
		
		CustomDialog alertDialog = builder.create();
		alertDialog.show();	
	}



	@Override
	public void toast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void buried(String jsData) {
		try {
			JSONObject jsonData = JsonUtil.resolveJson(jsData);
			String actionId = jsonData.optString("actionId");
			String processId = jsonData.optString("processId");
			JSONObject actionInfoJsob = new JSONObject();
			String operator = null;
			// A missing or malformed actionInfo is only logged, and the event is still recorded
			// with an empty or partial object.
			try {
				String actionInfoStr = jsonData.optString("actionInfo");
				if(actionInfoStr != null && actionInfoStr != ""){
					actionInfoJsob = new JSONObject(actionInfoStr);
					// The operator is worked out from the SSID inside actionInfo and added as
					// "isp" below only when it is not empty.
					operator = AppUtil.getWifiOperator(actionInfoJsob.optString("SSID"));
				}
			} catch (Exception e) {
				Lg.debug("buried Json error");
			}
			// The stored phone number is added to every event when one is known.
			if(!StringUtil.isEmpty(DataRecordUtil.getInstance().getPhoneNumber())){
				actionInfoJsob.put("phoneNumber", DataRecordUtil.getInstance().getPhoneNumber());
			}
			if(!StringUtil.isEmpty(operator)){
				actionInfoJsob.put("isp", operator);
			}
			ActionData data = new ActionData();
			data.setActionId(actionId);
			data.setProcessId(processId);
			if(!actionInfoJsob.toString().equals("{}")){
				data.setActionInfo(actionInfoJsob.toString());
			}
			data.setActionInfo(actionInfoJsob.toString());
			data.setLevel(DataRecordType.levelTop);
			DataRecord.getInstance().recordAction(data);
		} catch (Exception e) {
			Lg.debug("buried Exception" + e);
		}
	}

	@Override
	public void safetyDetection(String jsMethod, String jsData) {
		// 安全检测
	}


	@Override
	public void setPageInfo(String pageInfo) {
		Lg.debug("setPageInfo"+pageInfo);
		Gson gson = new Gson();
		try {
			// Gson maps the page JSON onto SetPageInfoResponse. A parse failure is logged and
			// nothing is saved.
			SetPageInfoResponse setPageInfoResponse = gson.fromJson(pageInfo, SetPageInfoResponse.class);
			mContext.savePageInfo(setPageInfoResponse);
		} catch (Exception e) {
			Lg.debug("JSONO解析 setPageInfo error"+e);
		}
	}
	
	/**
	 *   登录
	 */
	@Override
	public void login(String jsMethodFullName,String jsData) {
		try {
			JSONObject json = JsonUtil.resolveJson(jsData);
			String phoneNumber=json.getString("phoneNumber");
			String verifyCode=json.getString("verificationCode");
			// The callback name goes to the login model, which reports the result through the
			// LoginCallback registered in the constructor.
			mLoginModel.LoginWithVerfyCode(phoneNumber, verifyCode, jsMethodFullName);
		} catch (Exception e) {
			Lg.debug("login Exception"+e);;
		}
		
	}
	
	/**
	 * 获取验证码
	 */
	@Override
	public void getMsg(String jsMethodFullName,String jsData) {
		try {
			JSONObject json = JsonUtil.resolveJson(jsData);
			String phoneNumber=json.getString("phoneNumber");
			Lg.info("getMsg"+" phoneNumber : "+phoneNumber);
			mLoginModel.getMsgCode(phoneNumber, jsMethodFullName);
		} catch (Exception e) {
			Lg.debug("getMsg Exception"+e);
		}
	}
	
	/**
	 *  判断是否登录
	 */
	@Override
	public void checkLogin(String Method,String data) {
		// The user counts as logged in when local storage returns UserData. The page then gets a
		// success or error JSON.
		UserData userData = LocalData.Factory.create().getUserData(mContext);
		JSONObject json = null;
		if (userData != null) {
			json = JsonUtil.getJson(STATUS_SUCCESS);
			Lg.debug("ann checkLogin userData openid=" + userData
					.openid+"cardinfo"+userData.cardInfos);
		} else {
			json = JsonUtil.getJson(STATUS_ERROR);
			Lg.debug("ann checkLogin userData = null");
		}
		mWebView.loadUrl("javascript:" + Method + "(" + toJsStringLiteral(json.toString()) + ")");
	}
	/**
	 * 忽略SSID
	 */
	public void ignoreSSID(String jsMethodFullName, String jsData) {
		JSONObject jsonData = JsonUtil.resolveJson(jsData);
		try {
			String ssid = jsonData.getString("SSID");
			// The network is forgotten only if an SSID was parsed, but wifiStatusModel.ignoreSSID
			// below runs either way.
			wifiSdk.forgetWifi(ssid);
		} catch (JSONException e) {
			Lg.debug("ignoreSSID error");
			e.printStackTrace();
		}
		wifiStatusModel.ignoreSSID();
	}

}

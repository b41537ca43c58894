/*
 * Builds JSON requests for the passport service and turns the replies into ResponseData for one
 * CallBackListener. The requests cover mobile and login-name checks, SMS codes, registration,
 * login, logout and password reset. Each public method fills a JSONObject with the server's field
 * names and hands it, with the caller's action number, to the inherited sendRequest. Replies
 * arrive in onSuccess or onError. onSuccess switches on getAction() to decide which parsed value,
 * if any, goes into data.data, then reports the action and data to the listener.
 */
package com.norlatro.zhimaiquan.logic.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.LoginResultModel;
import com.norlatro.zhimaiquan.model.RegisterModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class LoginManager extends HttpManager{

	private final static String TAG = "LoginManager";
	/**
	 * Receives every result and error; onSuccess and onError call it with no null check, so the
	 * constructor must be given a non-null listener.
	 */
	private CallBackListener mListener;
	
	public LoginManager(CallBackListener listener){
		mListener = listener;
	}
	
	/**
	 * 检测手机号是否存在
	 * @param mobile
	 */
	public void checkMobile(int action, String mobile){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		
		sendRequest(action, "https://passport.jobapp.example/checkMobile", object);
	}
	
	/**
	 * 检测用户登录名是否存在
	 */
	public void checkLoginName(int action, String loginName){
		JSONObject object = new JSONObject();
		
		object.put("loginName", loginName);
		
		sendRequest(action, "https://passport.jobapp.example/checkLoginName", object);
	}
	
	/**
	 * 发送验证码给手机
	 */
	public void sendVerifyCode(int action, String mobile, String kaptcharToken, String captcha){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		// kaptcharToken is sent under the key token and captcha under verifyCode, so the field
		// names differ from the parameter names.
		object.put("token", kaptcharToken);
		object.put("verifyCode", captcha);
		
		sendRequest(action, "https://passport.jobapp.example/sendVerifyCode", object);
	}
	
	/**
	 * 注册操作
	 * @param mobile        手机号
	 * @param password		密码
	 * @param passwordInput 确认密码
	 * @param smsVerify		验证码
	 */
	public void register(int action, String mobile, String password, String passwordInput, String smsVerify, String inviteCode){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		object.put("password", password);
		// The confirmation is sent as password1; the two passwords are not compared in this
		// method.
		object.put("password1", passwordInput);
		object.put("mobileCode", smsVerify);
		// The invite code is optional: when it is null or empty the key is left out of the body
		// entirely instead of being sent empty.
		if (!StringUtil.isNullOrEmpty(inviteCode)) {
			object.put("inviteCode", inviteCode);
		}
		
		sendRequest(action, "https://passport.jobapp.example/reg", object);
	}
	
	/**
	 * 登录
	 * @param password
	 * @param mobile
	 */
	public void login(int action, String password ,String mobile){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		object.put("password", password);
		
		sendRequest(action, "https://passport.jobapp.example/login", object);
	}
	
	/**
	 * 登出操作
	 */
	public void logout(int action){
		JSONObject object = new JSONObject();
		
		// The session key is read from the application singleton at call time, so logout sends
		// whatever key it holds at that moment.
		object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		
		sendRequest(action, "https://passport.jobapp.example/logout", object);
	}
	
	/**
	 * 重置密码
	 */
	public void resetPassword(int action, String mobile, String password , String passwordSure, String smsVerify){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		object.put("password", password);
		object.put("password1", passwordSure);
		object.put("mobileCode", smsVerify);
		
		sendRequest(action, "https://passport.jobapp.example/resetPwd", object);
	}
	
	/**
	 * 检测验证码是否正确
	 * @param action
	 * @param smsVerify
	 * @param mobile
	 */
	public void checkVerifyCode(int action, String mobile ,String smsVerify){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		object.put("mobileCode", smsVerify);
		
		sendRequest(action, "https://passport.jobapp.example/checkPwdCode", object);
	}
	
	/**
	 * 忘记密码，发送验证码操作
	 * @param action
	 * @param token
	 * @param smsVerify
	 */
	public void forgetPwd(int action, String mobile, String token , String smsVerify){
		JSONObject object = new JSONObject();
		
		object.put("mobile", mobile);
		object.put("token", token);
		object.put("verifyCode", smsVerify);
		
		sendRequest(action, "https://passport.jobapp.example/sendPwdCode", object);
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		ResponseData data = new ResponseData();
		// The message is parsed before the switch and set on data for every action, including ones
		// the switch does not list.
		String message = parseMessage(response);
		
		// Action 0 carries a Boolean in data.data, actions 2, 5, 7 and 9 carry only the code, 3, 4
		// and 8 add a parsed model, and any other action leaves code unset.
		switch (getAction()) {
		case 0:
			data.code = parseResponseCode(response);
			data.data = parseCheckMobile(response);
			break;
		case 2:
		case 7:
		case 9:
			data.code = parseResponseCode(response);
			break;
		case 3:
			data.code = parseResponseCode(response);
			
			JSONObject resultObject = parseResponseJson(response);
			// A reply without a result object leaves data.data null instead of failing the
			// register branch.
			if (resultObject != null) {
				data.data = JSON.parseObject(resultObject.toJSONString(), RegisterModel.class);
			}
			break;
		case 4:
		case 8:
			data.code = parseResponseCode(response);
			// If parseResponseJson returns null, toJSONString throws a NullPointerException that
			// is caught here. data.data then stays null, and the listener is still called with the
			// code.
			try {
				data.data = JSON.parseObject(parseResponseJson(response).toJSONString(), LoginResultModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			data.code = parseResponseCode(response);
			break;
		default:
			break;
		}
		
		data.message = message;
		
		mListener.onResult(getAction(), data);
	}

	@Override
	public void onError(VolleyError error) {
		// Any Volley failure becomes a bare onError call; neither the action number nor the error
		// details reach the listener.
		mListener.onError();
	}

	/**
	 * Reads response.data.response as a Boolean and falls back to false when the response, its
	 * data object or the key is missing. Example: {"data":{"response":true}} gives true, while
	 * {"data":{}} gives false.
	 */
	private Boolean parseCheckMobile(JSONObject response){
		Boolean isUnregistered = false;
		
		if (response != null && response.containsKey("data")) {
			JSONObject dataJSONObject = response.getJSONObject("data");
			if (dataJSONObject != null && dataJSONObject.containsKey("response")) {
				isUnregistered = dataJSONObject.getBoolean("response");
			}
		}
		
		return isUnregistered;
	}
}

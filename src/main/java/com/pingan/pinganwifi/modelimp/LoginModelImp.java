/*
 * Drives three phone-number flows against the server: a plain login, a login with an SMS
 * verification code, and a request to send that code. Each public entry point stores the caller's
 * callback name and builds a request. On the main thread the request runs through a
 * BasicAsyncTask; on any other thread it runs synchronously through ServiceManager.execute. Login
 * requests carry a fresh random key inside their RSA-encrypted parameters, and the same instance
 * field later Des3-decodes the response body. Each response, or its absence, ends in exactly one
 * notifyLoginStateChange call, which hands a JSON string with "code" and "msg" to all registered
 * callbacks.
 */
package com.pingan.pinganwifi.modelimp;

import android.content.Context;

import com.google.gson.Gson;
import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.data.DataRecordUtil;
import com.pingan.pinganwifi.data.LoginData;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.encrypt.Des3;
import com.pingan.pinganwifi.encrypt.RSAUtils;
import com.pingan.pinganwifi.enums.CacheType;
import com.pingan.pinganwifi.http.BasicAsyncTask;
import com.pingan.pinganwifi.http.IBasicAsyncTask;
import com.pingan.pinganwifi.http.ServiceManager;
import com.pingan.pinganwifi.http.request.PlugInLoginRequest;
import com.pingan.pinganwifi.http.request.PlugInLoginWithVerifyCodeRequest;
import com.pingan.pinganwifi.http.request.SendMsRequest;
import com.pingan.pinganwifi.http.response.PlugInLoginResponse;
import com.pingan.pinganwifi.http.response.PlugInLoginWithVerifyCodeResponse;
import com.pingan.pinganwifi.http.response.SendMsResponse;
import com.pingan.pinganwifi.http.service.PlugInLoginService;
import com.pingan.pinganwifi.http.service.PlugInLoginWithVerifyCodeService;
import com.pingan.pinganwifi.http.service.SendMsService;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.LoginModel;
import com.pingan.pinganwifi.util.AppUtil;
import com.pingan.pinganwifi.util.SignUtil;
import com.pingan.pinganwificore.WifiSdk;
import com.talkingdata.pingan.sdk.PAAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModelImp implements LoginModel {

    /**
     * Sent as "msg" whenever a request returns no response at all.
     */
    private static final String NET_WORK_ERROR = "网络异常，请检查网络设置";

    /**
     * Result codes; where used they go into the "code" field as strings, so LOGIN_FAILED reaches
     * listeners as "100002".
     */
    public static final int LOGIN_SUCCESS = 100000;
    public static final int LOGIN_FAILED_NET_WORK_ERROR = 100001;
    public static final int LOGIN_FAILED = 100002;

    /**
     * Key for Des3-decoding a login response body. makeDes3Key replaces it each time a login
     * request is prepared, and both login flows share it, so the key prepared most recently is the
     * one used to decode.
     */
    private String des_key = "";

    private Context mContext;
    
    /**
     * Receivers of every notification; addCallback keeps it free of duplicates, and it is changed
     * only under the instance lock.
     */
    List<LoginCallback> listener = null;

    /**
     * Listener contract: callBack is the name passed to the latest entry point, and resultJson is
     * a JSON object string with "code" and "msg".
     */
    public interface LoginCallback {
        void onStateChange(String callBack,String resultJson);
    }
    
    /**
     * Echoed back to listeners on each notification. Each entry point overwrites it, so a
     * notification carries the name stored most recently rather than the one given with the
     * request that produced it.
     */
    private String mCallBackMothed = "";
    
    public LoginModelImp(Context context) {
        mContext = context;
        listener = new ArrayList<LoginCallback>();
    }

    @Override
    public void login(String mobile, String callBackMethod) {
        this.mCallBackMothed = callBackMethod;
        doLogin(mobile);
    }

    @Override
    public void getMsgCode(String mobile, final String mCallBackMothed) {
        this.mCallBackMothed = mCallBackMothed;
        doSendMsg(mobile);
    }

    @Override
    public void LoginWithVerfyCode(String mobile, String vcode, String callBackMethod) {
        this.mCallBackMothed = callBackMethod;
        doLoginWithVerifyCode(mobile, vcode);
    }

    /**
     * 登录，如果是主线程就异步请求
     * 
     * @param mobile
     */
    private void doLogin(final String mobile) {

        final PlugInLoginRequest request = prepareLoginRequest(mobile);

        // Marks the login as in progress (0) before sending; the paths below move it to 1 on
        // success and to 2 on any failure, including a missing response.
        LoginData.setLogin(0);
        // Network I/O is not allowed on the Android main thread. There the request goes through
        // BasicAsyncTask and the result arrives in callback; elsewhere the call blocks until
        // ServiceManager returns.
        if (AppUtil.isRuninMainThread()) {
            new BasicAsyncTask(request,
                    new PlugInLoginService(), CacheType.DEFAULT_NET, new IBasicAsyncTask() {

                        @Override
                        public void callback(Object obj) {
                            PlugInLoginResponse response = (PlugInLoginResponse) obj;
                            if (response == null) {
                                Lg.info(NET_WORK_ERROR);
                                notifyLoginStateChange(makeNetWorkErrorJson());
                                LoginData.setLogin(2);
                            } else {
                                doLoginResultHandle(response,mobile);
                            }
                        }
                    }).execute();

        } else {
            PlugInLoginResponse response = (PlugInLoginResponse) ServiceManager.execute(
                    request, new PlugInLoginService());
            if (response == null) {
                LoginData.setLogin(2);
                Lg.info(NET_WORK_ERROR);
                notifyLoginStateChange(makeNetWorkErrorJson());
            } else {
                doLoginResultHandle(response, mobile);
            }
        }

    }

    /**
     * Turns a login response into one notification. The JSON starts as the server's own code and
     * msg, and only a null decoded user or an exception replaces it with LOGIN_FAILED. On code
     * "200" the body is Des3-decoded with des_key and parsed by Gson into UserData. A non-null
     * user saves the phone number, stores the user, configures WifiSdk, starts the heartbeat, sets
     * state 1 and resets record data. Any other code is forwarded unchanged, with state 2.
     */
    final void doLoginResultHandle(Object obj, String mobile) {
        JSONObject json = new JSONObject();

        PlugInLoginResponse response = (PlugInLoginResponse) obj;
        Gson gson = new Gson();
        UserData userData;
        try {
            json = makeNotifyJson(response.code, response.msg);
            // A null code throws here and lands in the catch, so listeners see LOGIN_FAILED rather
            // than a null code.
            if (response.code.equals("200")) {
                userData = gson.fromJson(Des3.decode(response.body, des_key), UserData.class);
                if (userData != null) {
                    Lg.info(userData.toString());

                    // The phone number is saved only after a user has been decoded.
                    LocalData.Factory.create().saveMobilePhone(mContext, mobile);
                    saveUserDataAndInitWiFiSdk(userData);
                    // HearBeat Start
                    HeartBeatServiceImp.getInstance().actionStart();
                    // 用户状态设定为登录状态
                    LoginData.setLogin(1);
                    // datarecord
                    DataRecordUtil.getInstance().resetLocalUserData();
                } else {
                    // 用户状态设定为未登录状态
                    LoginData.setLogin(2);
                    json = makeNotifyJson(String.valueOf(LOGIN_FAILED), "登录失败");
                    Lg.info("response.code " + response.code + "Login Failed" + "userData is Null ");
                }
            } else {
                // 用户状态设定为未登录状态
                LoginData.setLogin(2);
                Lg.info("response.code " + response.code + "Login Failed");
            }
        } catch (Exception e) {
            // 用户状态设定为未登录状态
            LoginData.setLogin(2);
            json = makeNotifyJson(String.valueOf(LOGIN_FAILED), "登录失败");
            Lg.error("Exception Login failed", e);
        } finally {
            // Runs on every path, including exceptions, so a non-null response always yields
            // exactly one notification.
            notifyLoginStateChange(json.toString());
        }
    }

    /**
     * 登录2，带验证码
     * 
     * @param mobile
     * @param vcode
     */
    private void doLoginWithVerifyCode(final String mobile, String vcode) {
        PlugInLoginWithVerifyCodeRequest request = prepareLoginWithVerifyCodeRequest(mobile, vcode);
        if (AppUtil.isRuninMainThread()) {
            new BasicAsyncTask(request,
                    new PlugInLoginWithVerifyCodeService(mContext), CacheType.DEFAULT_NET, new IBasicAsyncTask() {

                        @Override
                        public void callback(Object obj) {
                            PlugInLoginWithVerifyCodeResponse response = (PlugInLoginWithVerifyCodeResponse) obj;
                            if (response == null) {
                                Lg.info(NET_WORK_ERROR);
                                notifyLoginStateChange(makeNetWorkErrorJson());
                            } else {
                                doLoginWithVerifyCodeResultHandle(response, mobile);
                            }
                        }
                    }).execute();

        } else {
            PlugInLoginWithVerifyCodeResponse response = (PlugInLoginWithVerifyCodeResponse) ServiceManager
                    .execute(request, new PlugInLoginWithVerifyCodeService(
                            mContext));
            if (response == null) {
                Lg.info(NET_WORK_ERROR);
                notifyLoginStateChange(makeNetWorkErrorJson());
            } else {
                doLoginWithVerifyCodeResultHandle(response, mobile);
            }
        }
    }

    /**
     * Same handling as doLoginResultHandle, except that LoginData's login state is left untouched
     * on every path. The server's code and msg pass through unless a null decoded user or an
     * exception replaces them with LOGIN_FAILED.
     */
    final void doLoginWithVerifyCodeResultHandle(Object obj, String mobile) {
        JSONObject json = new JSONObject();

        PlugInLoginWithVerifyCodeResponse response = (PlugInLoginWithVerifyCodeResponse) obj;
        Gson gson = new Gson();
        UserData userData;
        try {
            json = makeNotifyJson(response.code, response.msg);
            if (response.code.equals("200")) {
                // Relies on des_key still holding the key that prepareLoginWithVerifyCodeRequest
                // put into this request's encrypted parameters.
                userData = gson.fromJson(Des3.decode(response.body, des_key), UserData.class);
                if (userData != null) {
                    Lg.info(userData.toString());

                    LocalData.Factory.create().saveMobilePhone(mContext, mobile);

                    saveUserDataAndInitWiFiSdk(userData);
                    // HearBeat Start
                    HeartBeatServiceImp.getInstance().actionStart();
                    // datarecord
                    DataRecordUtil.getInstance().resetLocalUserData();
                } else {
                    json = makeNotifyJson(String.valueOf(LOGIN_FAILED), "登录失败");
                    Lg.info("response.code " + response.code + "Login Failed " + "userData is Null ");
                }
            } else {
                Lg.info("response.code " + response.code + "Login Failed");
            }
        } catch (Exception e) {
            json = makeNotifyJson(String.valueOf(LOGIN_FAILED), "登录失败");
            Lg.error("Exception Login failed", e);
        } finally {
            notifyLoginStateChange(json.toString());
        }
    }

    private void doSendMsg(String mobile) {
        SendMsRequest request = prepareSendMsgCodeRequest(mobile);
        // Same thread split as doLogin; this flow never changes LoginData's login state.
        if (AppUtil.isRuninMainThread()) {
            new BasicAsyncTask(request,
                    new SendMsService(), CacheType.DEFAULT_NET, new IBasicAsyncTask() {

                        @Override
                        public void callback(Object obj) {
                            SendMsResponse response = (SendMsResponse) obj;
                            if (response == null) {
                                notifyLoginStateChange(makeNetWorkErrorJson());
                            } else {
                                doSendMsgResultHandle(response);
                            }
                        }
                    }).execute();

        } else {
            SendMsResponse response = (SendMsResponse) ServiceManager.execute(request,
                    new SendMsService());
            if (response == null) {
                notifyLoginStateChange(makeNetWorkErrorJson());
            } else {
                doSendMsgResultHandle(response);
            }
        }

    }

    /**
     * Forwards the server's code and msg whether or not sending succeeded; the two branches differ
     * only in the log line. "200".equals tolerates a null code. If the cast fails before
     * makeNotifyJson runs, json is still empty and listeners receive "{}".
     */
    final void doSendMsgResultHandle(Object obj) {
        JSONObject json = new JSONObject();
        try {
            SendMsResponse response = (SendMsResponse) obj;
            json = makeNotifyJson(response.code, response.msg);
            if ("200".equals(response.code)) {
                Lg.info("验证码发送成功" + response.code + response.msg);
            } else {
                Lg.info("验证码发送失败" + response.code + response.msg);
            }

        } catch (Exception e) {
            Lg.error("Exception 验证码发送失败", e);
        } finally {
            notifyLoginStateChange(json.toString());
        }

    }

    /**
     * 生成des3密钥
     */
    private void makeDes3Key() {
        // Called from both login request builders, so every login attempt overwrites the key that
        // an earlier attempt needs to decode its reply.
        des_key = RSAUtils.nonce(24);
    }

    /**
     * 返回统一的网络异常登录错误信息
     */
    final String makeNetWorkErrorJson() {
        // Example result: {"code":"","msg":"<network error message>"}; the empty code marks that
        // no server code was received.
        JSONObject json = new JSONObject();
        try {
            json.put("code", "");
            json.put("msg", NET_WORK_ERROR);
        } catch (JSONException e) {
            Lg.error("JSONException ", e);
        }
        return json.toString();
    }

    /**
     * 创建通知json
     * 
     * @param code
     * @param msg
     * @return
     */
    private JSONObject makeNotifyJson(String code, String msg) {
        // With org.json a null value removes the key instead of storing it, so a null msg yields
        // an object without "msg". For example, code "200" and msg "ok" give
        // {"code":"200","msg":"ok"}.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            Lg.error("JSONException ", e);
        }
        return json;
    }

    /**
     * Every registered callback receives the same callBack name and JSON string, in registration
     * order, on whichever thread delivered the response.
     */
    final void notifyLoginStateChange(String resultJson) {
        for (LoginCallback callback : listener) {
            callback.onStateChange(mCallBackMothed,resultJson);
        }
        
    }

    /**
     * makeDes3Key runs first so that the new key is both placed in the parameters and left in
     * des_key to decode the reply. Only key and mobile are Gson-serialized and RSA-encrypted into
     * param; plainParam keeps the unencrypted copy on the request.
     */
    private PlugInLoginRequest prepareLoginRequest(String mobile) {
        PlugInLoginRequest request = new PlugInLoginRequest();
        PlugInLoginRequest.Param param = new PlugInLoginRequest.Param();

        // 生成des3密钥
        makeDes3Key();
        request.deviceID = PAAgent.getDeviceId(mContext);
        request.deviceType = "android";
        request.userSource = AppGlobal.userSource;
        request.attest = DataRecordUtil.getInstance().getAttestValue();

        param.key = des_key;
        param.mobile = mobile;
        request.plainParam = param;

        Lg.debug("dev prepareLoginRequest" + param.toString());

        String json = new Gson().toJson(param);
        request.param = RSAUtils.encrypt(json);
        return request;
    }

    /**
     * Same key handling as prepareLoginRequest. The encrypted param adds vcode, which is also set
     * in clear on the request, and pushID reuses the device id.
     */
    private PlugInLoginWithVerifyCodeRequest prepareLoginWithVerifyCodeRequest(String mobile, String vcode) {
        PlugInLoginWithVerifyCodeRequest request = new PlugInLoginWithVerifyCodeRequest();
        PlugInLoginWithVerifyCodeRequest.Param param = new PlugInLoginWithVerifyCodeRequest.Param();
        // 生成des3密钥
        makeDes3Key();
        request.deviceID = PAAgent.getDeviceId(mContext);
        request.deviceType = "android";
        request.attest = DataRecordUtil.getInstance().getAttestValue();
        request.UserSource = AppGlobal.userSource; // 用户来源
        request.wifiType = "10000";
        request.vcode = vcode;
        request.pushID = PAAgent.getDeviceId(mContext);
        request.pushType = "0";
        request.appMarket = "Test";
        // 密钥
        param.key = des_key;
        // 验证码
        param.vcode = vcode;
        // 手机号
        param.mobile = mobile;

        request.plainParam = param;

        String json = new Gson().toJson(param);
        request.param = RSAUtils.encrypt(json);

        Lg.debug("dev prepareLoginWithVerifyCodeRequest" + param.toString());
        return request;
    }

    /**
     * The signature is computed last because it covers mobile, deviceID, timestamp and the
     * nonce(8) value as already set, plus the configured secret key. Changing any of those fields
     * afterwards would make them disagree with the signature.
     */
    private SendMsRequest prepareSendMsgCodeRequest(String mobile) {
        SendMsRequest request = new SendMsRequest();
        request.mobile = mobile;
        request.deviceID = PAAgent.getDeviceId(mContext);
        request.deviceType = "android";
        request.timestamp = String.valueOf(System.currentTimeMillis());
        request.nonce = RSAUtils.nonce(8);
        request.signature = SignUtil.createSignature(request.mobile, request.deviceID,
                request.timestamp, request.nonce, PAWifiConfig.getSecretKey());

        Lg.debug("prepareSendMsgCodeRequest" + mobile);
        return request;
    }

    /**
     * 存储用户信息，初始化wifi sdk
     * 
     * @param userData
     */
    private void saveUserDataAndInitWiFiSdk(UserData userData) {
        // 登录成功后，clear手机状态
        PresistLoginImp.getInstance().clearState();
        // 存储用户信息
        LocalData.Factory.create().saveUserData(mContext, userData);
        // 初始化wifi sdk
        WifiSdk sdk = WifiSdk.DefaultInstance();
        // Session id, security key and card info from the decoded user are copied into the WifiSdk
        // default instance; PresistLoginImp does the same copy after an automatic login.
        sdk.setJsessionId(userData.jsessionid);
        sdk.setSecurityKey(userData.secretKey);
        sdk.setNewCardInfo(userData.cardInfos);
    }

    /**
     * Duplicates are detected with equals through contains, so registering the same callback twice
     * still gives only one notification.
     */
    public synchronized void addCallback(LoginCallback callback) {
        if (!listener.contains(callback)) {
            listener.add(callback);
        }
    }

    /**
     * An unregistered callback is ignored; otherwise the first equal entry is removed.
     */
    public synchronized void removeCallback(LoginCallback callback) {
        listener.remove(callback);
    }
}

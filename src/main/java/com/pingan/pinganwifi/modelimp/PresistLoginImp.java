/*
 * Performs an automatic login in the background, using the token stored with the saved user data,
 * on a single-thread executor created on first use. LoginTask builds the request and maps the
 * server's answer to one of the STATE_ codes. It then stores or clears the saved user and reason
 * accordingly, and on success copies the new session into WifiSdk. Finally it records the code in
 * state and passes it to every listener. LoginModelImp resets state to 0 through clearState after
 * a manual login.
 */
package com.pingan.pinganwifi.modelimp;

import android.content.Context;

import com.google.gson.Gson;
import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.data.DataRecordUtil;
import com.pingan.pinganwifi.data.LoginData;
import com.pingan.pinganwifi.data.PaTcAgent;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.RSAUtils;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.http.ServiceManager;
import com.pingan.pinganwifi.http.request.PersistLoginRequest;
import com.pingan.pinganwifi.http.response.PersistLoginResponse;
import com.pingan.pinganwifi.http.service.PersistLoginService;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.IPresistLoginCallBack;
import com.pingan.pinganwificore.WifiSdk;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PresistLoginImp {

    private static PresistLoginImp instance = null;
    /**
     * Created on the first startPresistLogin call and then reused, so queued logins run one at a
     * time in submission order.
     */
    private ExecutorService exec;

    /**
     * Codes that LoginTask delivers to listeners and stores in state; state is 0 before any task
     * finishes and after clearState.
     */
    public static final int STATE_REGISTER = -1;
    public static final int STATE_LOGIN_SUCCESS = 1;
    public static final int STATE_LOGIN_FAILED = 2;
    public static final int STATE_OTHER_DEVICE = -2;
    public static final int STATE_TOKEN_INVALID = -3;

    /**
     * Copy-on-write set: notifyChange iterates a snapshot, so callbacks may add or remove
     * listeners during a notification without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<IPresistLoginCallBack> listeners = null;

    /**
     * Last result code; written on the executor thread and reset to 0 by clearState.
     */
    int state;

    public PresistLoginImp() {
        listeners = new CopyOnWriteArraySet<IPresistLoginCallBack>();
    }

    public final static PresistLoginImp getInstance() {
        if (instance == null)
            instance = new PresistLoginImp();

        return instance;
    }

    /**
     * When called from LoginTask this runs on the executor thread, so listeners are invoked there
     * and not on the main thread.
     */
    final void notifyChange(int mState) {
        for (IPresistLoginCallBack callback : listeners) {
            callback.onStateChange(mState);
        }
    }

    public void addCallBack(IPresistLoginCallBack callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void clearState() {
        state = 0;
    }

    public synchronized void removeCallBack(IPresistLoginCallBack callback) {
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    class LoginTask implements Runnable {

        private Context mContext;

        public LoginTask(Context context) {
            this.mContext = context;
        }

        /**
         * Returns null when no user is saved, which run treats as STATE_LOGIN_FAILED. Otherwise
         * uid, login token and a fresh random key are Gson-serialized and RSA-encrypted, using the
         * RSAUtils from the data.user package. The request is then sent synchronously, blocking
         * the executor thread until ServiceManager returns.
         */
        private PersistLoginResponse login(Context context) {

            PaTcAgent.onEvent(context, "流程追踪", "13获取上网账号开始");
            UserData userData = LocalData.Factory.create().getUserData(context);
            if (userData == null) {
                return null;
            }

            PersistLoginRequest request = new PersistLoginRequest();

            request.deviceID = PaTcAgent.getDeviceId(context);
            request.deviceType = "android";
            request.wifiType = "10000";

            request.pushID = PaTcAgent.getDeviceId(mContext);
            request.pushType = "0";

            PersistLoginRequest.Param param = new PersistLoginRequest.Param();
            param.uid = userData.loginToken.uid;
            param.loginToken = userData.loginToken.loginToken;
            param.key = RSAUtils.nonce(24);
            request.plainParam = param;

            String json = new Gson().toJson(param);
            request.param = RSAUtils.encrypt(json);

            return (PersistLoginResponse) ServiceManager.execute(
                    request, new PersistLoginService());
        }

        /**
         * Despite its name it is called directly at the end of run, on the executor thread. It
         * stores the code before notifying, so a listener that reads state sees the new value.
         */
        protected void onPostExecute(Integer result) {
            Lg.info("login onPostExecute " + result);
            state = result.intValue();
            notifyChange(state);
        }

        private void showDialog(String msg) {
        }

        @Override
        public void run() {
            int result;

            Lg.info("login doInBackground");
            PersistLoginResponse response = login(mContext);
            if (response != null) {
                // A successful answer replaces the saved user with the server's, clears the saved
                // reason, copies session id, security key and card info into WifiSdk and resets
                // record data.
                if (response.success) {
                    result = STATE_LOGIN_SUCCESS;
                    PaTcAgent.onEvent(mContext, "流程追踪", "03自动登录后台成功");
                    LocalData.Factory.create().saveUserData(mContext, response.userData);
                    LocalData.Factory.create().saveRegisterReason(mContext, null);
                    WifiSdk wifisdk = WifiSdk.DefaultInstance();
                    wifisdk.setJsessionId(response.userData.jsessionid);
                    wifisdk.setSecurityKey(response.userData.secretKey);
                    wifisdk.setNewCardInfo(response.userData.cardInfos);

                    // datarecord
                    DataRecordUtil.getInstance().resetLocalUserData();
                } else {
                    // 601 and 603 both erase the saved user, save the code as the reason, set
                    // LoginData to 2 and call kick. They differ in the returned code (601 gives
                    // STATE_TOKEN_INVALID, 603 gives STATE_OTHER_DEVICE) and in the tracked
                    // events.
                    if ("601".equals(response.code)) {
                        result = STATE_TOKEN_INVALID;
                        LocalData.Factory.create().saveUserData(mContext, null);
                        LocalData.Factory.create().saveRegisterReason(mContext, "601");
                        PaTcAgent.onEvent(mContext, "流程追踪", "03自动登录后台失败", response.msg);
                        UserData data = LocalData.Factory.create().getUserData(mContext);
                        if ((data != null) && (data.loginToken != null)) {
                            long timestmp = data.loginToken.expire;
                            PaTcAgent.onEvent(mContext, "流程追踪", "用户未注册", "用户Token过期_持续登录601_时间戳_"
                                    + timestmp);
                        }
                        showDialog("您的手机号在另一台设备登录，如需继续使用畅联网络，请重新登录。");
                        LoginData.setLogin(2);
                        AppGlobal.getInstance().kick();

                    } else if ("603".equals(response.code)) {
                        LoginData.setLogin(2);
                        result = STATE_OTHER_DEVICE;
                        LocalData.Factory.create().saveUserData(mContext, null);
                        LocalData.Factory.create().saveRegisterReason(mContext, "603");
                        AppGlobal.getInstance().kick();
                        PaTcAgent.onEvent(mContext, "流程追踪", "03自动登录后台失败", response.msg);
                        PaTcAgent.onEvent(mContext, "流程追踪", "用户未注册", "用户Token过期_手机号在其他设备登录过");
                        showDialog("登录已过期");
                    } else {
                        // Any other failure leaves the saved user and LoginData untouched, so a
                        // later call sends the same token again.
                        result = STATE_LOGIN_FAILED;
                        PaTcAgent.onEvent(mContext, "流程追踪", "03自动登录后台失败", response.msg);
                    }
                }
            } else {
                result = STATE_LOGIN_FAILED;
            }

            onPostExecute(result);
        }

    }

    /**
     * Returns at once; the task is queued on the executor, and its outcome reaches listeners
     * asynchronously through notifyChange.
     */
    public synchronized void startPresistLogin(Context c) {
        Runnable task = new LoginTask(c);

        if (exec == null)
            exec = Executors.newSingleThreadExecutor();

        exec.execute(task);
    }

}

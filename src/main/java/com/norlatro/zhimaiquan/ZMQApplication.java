/*
 * Application singleton that starts the SDKs and push handling, restores the saved session and
 * holds app-wide state such as the current user, unread flag, city and reward data. Start-up reads
 * the stored session key and asks the server to check it. A valid answer triggers the group,
 * friend-version and user-info requests, whose callbacks fill the local databases and in-memory
 * models. Push clicks are turned into an Intent for a detail screen. Setters for the unread flag
 * and version info notify content observers so screens can refresh.
 */
package com.norlatro.zhimaiquan;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.shuzilm.core.Main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.pingan.pinganwifi.AppGlobal;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.db.GroupDbHelper;
import com.norlatro.zhimaiquan.db.SQLiteDbHelper;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.model.AppVersion;
import com.norlatro.zhimaiquan.model.DeliverResumeResultModel;
import com.norlatro.zhimaiquan.model.FriendListModel;
import com.norlatro.zhimaiquan.model.MessageUnReadModel;
import com.norlatro.zhimaiquan.model.MyGroupModel;
import com.norlatro.zhimaiquan.model.MyPersonalInfoModel;
import com.norlatro.zhimaiquan.model.SessionCheckResponseModel;
import com.norlatro.zhimaiquan.model.UMessageModel;
import com.norlatro.zhimaiquan.model.UserInfoModel;
import com.norlatro.zhimaiquan.model.UserModel;
import com.norlatro.zhimaiquan.model.VersionModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.DeliverDetailActivity;
import com.norlatro.zhimaiquan.ui.me.MoneyRewardDetailActivity;
import com.norlatro.zhimaiquan.ui.me.MsgWebViewActivity;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.ChannelUtil;
import com.norlatro.zhimaiquan.util.CrashHandler;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;
import com.yql.dr.sdk.DRSdk;

import java.util.Iterator;
import java.util.List;

public class ZMQApplication extends Application {

    public static ZMQApplication mApplication;
    private static String TAG = "ZMQApplication";
    private PushAgent mPushAgent;
    private String bucketName = "img-zhimq";
    private String videoBucketName = "resume-zhimq";
    private String enterpriseBucketName = "merchant-zhimq";
    private String idCardBucketName = "idcard-zhimq";

    /**
     * Preference key under which saveSessionKey writes the session and loadSession reads it back.
     */
    public static final String SESSION_KEY = "session_key";
    /**
     * An empty string means no logged-in session; quit() and a failed server check both reset it
     * to "".
     */
    private String mSessionKey = "";

    private DeliverResumeResultModel resumeResult;

    /**
     * Stays -1 until a caller stores a reward id with setRewardId.
     */
    private long rewardId = -1;

    /**
     * Only MUST_UPDATE_APP is notified inside this class, by setVersionInfo; the other URIs are
     * only declared here.
     */
    public static final Uri EDIT_RESUME_URI = Uri.parse("content://edit_resume");
    public static final Uri CHANGE_COLLECT_URI = Uri.parse("content://change_collect");
    public static final Uri LOGIN_URI = Uri.parse("content://login");
    public static final Uri QUIT_URI = Uri.parse("content://quit");
    public static final Uri SAVE_SHARE_SUCCESS_URI = Uri.parse("content://save_share");
    public static final String MUST_UPDATE_APP = "content://version_update";

    public static final String SHARED_PREF_PROPERTY_USERINFO = "shared_pref_prop_user_info";

    /**
     * Starts as an empty model and within this class is only ever replaced by another non-null
     * model (saveUserInfo, quit).
     */
    private UserInfoModel userInfoModel = new UserInfoModel();
    private RequestQueue mQueue;
    private City mCurrentCity;
    private UserModel userModel;
    private String userName = "";

    /**
     * Stays -1 until a caller sets a count.
     */
    private int newFriendNum = -1;

    public ZMQApplication() {
        mApplication = this;

    }

    /**
     * In-memory copy of the "has_unread_msg" preference, restored at the end of onCreate and
     * written back by setHasUnReadMsg.
     */
    private boolean hasUnReadMsg = false;

    @Override
    public void onCreate() {
        super.onCreate();

        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // getAppName yields null unless this pid's process name is also an installed package name,
        // so a process with a suffixed name returns here and skips every SDK and session setup
        // below.
        if (processAppName == null || processAppName.equals(""))
            return;//如果不是主进程，则return
        TelephonyManager telephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String phone = telephonyMgr.getLine1Number();  //获取本机号码

        // Strips a leading country code before the number goes to AppGlobal; for example
        // "+8612345" becomes "12345" and "8612345" becomes "12345". Note that replace removes
        // every "+86", not only the prefix.
        if(!StringUtil.isNullOrEmpty(phone)){
            // 去掉国家代码前缀
            if(phone.startsWith("+86")){
                phone = phone.replace("+86","");
            }else if(phone.startsWith("86")){
                phone = phone.substring(2);
            }
            AppGlobal.getInstance().init(getApplicationContext(), "YOUR_PAWF_APP_ID", "YOUR_PAWF_APP_KEY", phone);
        }else{
            AppGlobal.getInstance().init(getApplicationContext(), "YOUR_PAWF_APP_ID", "YOUR_PAWF_APP_KEY");
        }

        // getInstance() is already non-null here because the constructor assigned mApplication.
        Main.go(this,ChannelUtil.getChannel(getInstance().getBaseContext()).getChannelId(),null);

        // 友盟推送
        startUMeng();

        // 异常错误统计
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // The stored key must be loaded first, because checkSessionKey sends getSessionKey() to
        // the server.
        loadSession();
        checkSessionKey();
        EMManager.getInstance().init(this);

        // The login decision uses the stored key, not the server's verdict, which only arrives
        // later in mCheckSessionListener.
        if (!StringUtil.isNullOrEmpty(getSessionKey())) {
            EMManager.getInstance().login(this);
        }
        // SQLite
        SQLiteDbHelper.getInstance(this);

        // Defaults to false when the preference has never been written.
        hasUnReadMsg = SharedPreferenceUtils.getSharedPreferences("has_unread_msg", this, false);

    }

    public static ZMQApplication getInstance() {
        return mApplication;
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call with the application context and reused by every later call.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mQueue;
    }


    /***
     * 设置并保存用户的sessionKey，
     * 然后请求群组和核对版本号
     */
    public void setSessionKey(String sessionKey) {
        // The field is assigned before the two requests, because both read getSessionKey() to
        // build their parameters.
        this.mSessionKey = sessionKey;
        saveSessionKey(this.mSessionKey);

        groupRequest();
        checkVersionRequest();
    }

    /**
     * 获取用户sessionKey
     */
    public String getSessionKey() {
        // Maps a null key to "" so callers can test emptiness without a null check.
        return mSessionKey == null ? "" : mSessionKey;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public long getRewardId() {
        return this.rewardId;
    }

    public void setResumeResult(DeliverResumeResultModel resumeResult) {
        this.resumeResult = resumeResult;
    }

    public DeliverResumeResultModel getResumeResult() {
        return this.resumeResult;
    }

    public void setCurrentCity(City city) {
        this.mCurrentCity = city;
    }

    public City getCurrentCity() {
        // When no city has been set, a City with id 320100 is created and kept, so later calls
        // return that same object until setCurrentCity replaces it.
        if (this.mCurrentCity == null) {
            this.mCurrentCity = new City();
            mCurrentCity.setCityId(320100);
        }
        return this.mCurrentCity;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getVideoBucketName() {
        return videoBucketName;
    }

    public String getEnterpriseBucketName() {
        return enterpriseBucketName;
    }

    public String getIdCardBucketName() {
        return idCardBucketName;
    }


    public boolean isHasUnReadMsg() {
        return hasUnReadMsg;
    }

    public void setHasUnReadMsg(boolean hasUnReadMsg) {
        // Persists and notifies only on an actual change; setting the current value again does
        // nothing.
        if (this.hasUnReadMsg != hasUnReadMsg) {
            this.hasUnReadMsg = hasUnReadMsg;
            SharedPreferenceUtils.setSharedPreferences("has_unread_msg", this.hasUnReadMsg, this);
            // Observers of EMManager.MSG_BOX_URI are told to re-read isHasUnReadMsg().
            getInstance().getContentResolver().notifyChange(EMManager.MSG_BOX_URI, null);
        }
    }

    public void quit() {
        // Sets the field directly instead of calling setHasUnReadMsg, so the notification below
        // fires even if the flag was already false.
        hasUnReadMsg = false;
        getInstance().getContentResolver().notifyChange(EMManager.MSG_BOX_URI, null);
        mSessionKey = "";
        // Clears the key both in memory and in preferences, so the next start's loadSession finds
        // no session.
        saveSessionKey(mSessionKey);
        userInfoModel = new UserInfoModel();
        userModel = new UserModel();

    }

    /**
     * A null response or a network failure leaves the stored key untouched. Only an explicit
     * not-ok answer clears it.
     */
    private HttpRequestCallBack<SessionCheckResponseModel> mCheckSessionListener = new HttpRequestCallBack<SessionCheckResponseModel>() {

        @Override
        public void onRequestSuccess(SessionCheckResponseModel response, boolean isCahce) {
            if (null != response) {
                // A valid session starts the same group and version requests as setSessionKey,
                // then stores the user returned by the check.
                if (response.getOk()) {
                    groupRequest();
                    checkVersionRequest();
                    saveUserInfo(response.getUser());
                } else {
                    mSessionKey = "";
                    saveSessionKey(mSessionKey);
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }

    };

    private void checkSessionKey() {
        JSONObject param = new JSONObject();
        param.put("sessionKey", getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.SESSTIONKEY_CHECK, param, mCheckSessionListener, SessionCheckResponseModel.class);
    }

    private void saveSessionKey(final String sessionKey) {
        SharedPreferenceUtils.setSharedPreferences(SESSION_KEY, sessionKey, this);
    }

    private void loadSession() {
        this.mSessionKey = SharedPreferenceUtils.getSharedPreferences(SESSION_KEY, this);
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public String getUserIdString() {
        // Uses the usrId of whatever model is current; after quit() that is the id of an empty
        // UserInfoModel.
        return (null != userInfoModel) ? String.valueOf(userInfoModel.getUsrId()) : "";
    }

    public void saveUserInfo(UserInfoModel userInfo) {
        if (null != userInfo) {
            // Runs on every successful session check and every call with a non-null user, so the
            // SDK init and the user-info request repeat each time.
            DRSdk.initialize(getBaseContext(), false, String.valueOf(userInfo.getUsrId()));
            getUserModelRequest();
            // Assigned before the login call below, which reads the mobile number from this field
            // rather than from the parameter.
            this.userInfoModel = userInfo;
            UserDbHelper.getInstance(this).insertUserInfo(userInfo);

            //登录平安wifi
            AppGlobal.getInstance().login(userInfoModel.getUsrMobile());
        } else {
            // A null user replaces the current model with an empty one instead of leaving the
            // previous user in place.
            userInfoModel = new UserInfoModel();
        }
    }

    private double reward;

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getNewFriendNum() {
        return newFriendNum;
    }

    public void setNewFriendNum(int newFriendNum) {
        this.newFriendNum = newFriendNum;
    }

    private void loadConfig() {
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Walks the running processes and returns the name of the entry whose pid matches; null
        // when none matches.
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        PackageManager pm = this.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            try {
                if (info.pid == pID) {
                    // The label itself is discarded. The call matters because getApplicationInfo
                    // throws when the process name is not a package name, which makes this entry
                    // be skipped and null be returned.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public UserModel getUserModel() {
        // Returns a fresh empty model without storing it, so until userCallBack fills the field,
        // each call yields a new object.
        if (this.userModel == null) {
            return new UserModel();
        }
        return this.userModel;
    }

    private void getUserModelRequest() {
        JSONObject param = new JSONObject();
        param.put("sessionKey", getSessionKey());
        // The response is handled by userCallBack, which overwrites userModel only on a non-null
        // response.
        HttpRequestManager.sendRequest(HttpRequestURL.USER_INFO_URL, param,
                userCallBack, MyPersonalInfoModel.class);
    }

    private HttpRequestCallBack<MyPersonalInfoModel> userCallBack = new HttpRequestCallBack<MyPersonalInfoModel>() {

        @Override
        public void onRequestSuccess(MyPersonalInfoModel response, boolean isCahce) {
            if (null != response) {
                userModel = response.getMyPersonalInfo();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

    // 初始化友盟推送及消息处理
    private void startUMeng() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The handler's thread is not assumed to be the main thread, so the toast and the
                // click tracking are posted to the main looper.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        LoggerUtil.d(TAG, "messageHandler");
                        // 自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Any push that produces a notification marks the message box as unread before the
                // default notification is built.
                setHasUnReadMsg(true);
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(final Context context, final UMessage msg) {
                LoggerUtil.d(TAG, "notificationClickHandler");
                // Clicks on notifications with a custom action are routed to dealUMsg, which opens
                // the matching screen.
                dealUMsg(msg);

            }

        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    // 执行友盟推送动作
    private void dealUMsg(UMessage msg) {
        String content = msg.custom;
        // The push's custom field is parsed as JSON; a null result sends the user to the reward
        // tab of the main screen.
        UMessageModel mMsgModel = JSON.parseObject(content, UMessageModel.class);
        if (mMsgModel == null) {
            AppUtils.startMainActivity(this, MainActivity.TAB_REWARD);
        } else {
            Intent it;
            String type = mMsgModel.getType();
            String objId = mMsgModel.getObjId();
            // type and objId (and messageId for type 1) must be numeric strings, otherwise
            // the main screen opens. Type 5 and unknown types open the main screen.
            try {
            // A null type also ends in the catch, since Integer.parseInt(null) throws
            // NumberFormatException. For example, {"type":"2","objId":"15"} opens
            // MoneyRewardDetailActivity with obj_id 15.
            switch (Integer.parseInt(type)) {
                case 1:
                    String messageId = mMsgModel.getMessageId();
                    it = new Intent(this, DeliverDetailActivity.class);
                    it.putExtra("delivery_position_id", Long.parseLong(messageId));
                    it.putExtra("obj_id", Long.parseLong(objId));
                    break;
                case 2:
                    it = new Intent(this, MoneyRewardDetailActivity.class);
                    it.putExtra("obj_id", Long.parseLong(objId));
                    break;
                case 3:
                    it = new Intent(this, MsgWebViewActivity.class);
                    it.putExtra("obj_id", Long.parseLong(objId));
                    it.putExtra("title", getString(R.string.msg_box_system));
                    break;
                case 4:
                    it = new Intent(this, MsgWebViewActivity.class);
                    it.putExtra("obj_id", Long.parseLong(objId));
                    it.putExtra("title", getString(R.string.msg_box_activity));
                    break;
                case 6:
                    // Type 6 needs only messageUrl and does not parse objId, so a non-numeric
                    // objId still opens the web view.
                    String messageUrl = mMsgModel.getMessageUrl();
                    it = new Intent(this, WebViewActivity.class);
                    it.putExtra("extra_string_url", messageUrl);
                    it.putExtra("can_refresh", false);
                    break;
                default:
                    it = new Intent(this, MainActivity.class);
                    it.putExtra("extra_int", MainActivity.TAB_REWARD);
                    break;

            }
            } catch (NumberFormatException e) {
                it = new Intent(this, MainActivity.class);
                it.putExtra("extra_int", MainActivity.TAB_REWARD);
            }
            // The Intent is started from the Application context rather than an Activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
    }

    public String getPushRegistrationId() {
        // mPushAgent is assigned only in startUMeng, so this depends on onCreate having passed the
        // process check.
        return mPushAgent.getRegistrationId();
    }

    public void msgUnReadRequest() {
        JSONObject param = new JSONObject();
        // Sends the field directly rather than getSessionKey(), so the null-to-empty mapping is
        // not applied here.
        param.put("sessionKey", mSessionKey);
        HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_UNREAD_COUNT_URL, param,
                mMsgCallBack, MessageUnReadModel.class);
    }

    private HttpRequestCallBack<MessageUnReadModel> mMsgCallBack = new HttpRequestCallBack<MessageUnReadModel>() {

        @Override
        public void onRequestSuccess(MessageUnReadModel response, boolean isCahce) {
            if (response != null) {
                int unReadCount = response.getUnreadMessageCount();
                // Any count above zero sets the flag and zero or less clears it; setHasUnReadMsg
                // only notifies when the value changes. A null response leaves the flag as it was.
                if (unReadCount > 0) {
                    setHasUnReadMsg(true);
                } else {
                    setHasUnReadMsg(false);
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };


    /**
     * 获取群组请求
     */
    private void groupRequest() {
        JSONObject param = new JSONObject();
        param.put("sessionKey", getSessionKey());
        // Asks for all groups; the callback stores created and joined groups in two separate
        // inserts, skipping either list when its count is zero.
        param.put("getAll", 1);
        HttpRequestManager.sendRequest(HttpRequestURL.MY_GROUPS_URL, param, groupCallBack, MyGroupModel.class);
    }

    private HttpRequestCallBack<MyGroupModel> groupCallBack = new HttpRequestCallBack<MyGroupModel>() {

        @Override
        public void onRequestSuccess(MyGroupModel response, boolean isCahce) {
            if (null != response) {
                if (response.getCreateRingsCount() > 0) {
                    GroupDbHelper.getInstance(getApplicationContext()).insertGroups(response.getCreateRings());
                }
                if (response.getJoinedRingsCount() > 0) {
                    GroupDbHelper.getInstance(getApplicationContext()).insertGroups(response.getJoinedRings());
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

    /**
     * 核对好友/通讯录版本号
     */
    private void checkVersionRequest() {
        JSONObject param = new JSONObject();
        param.put("sessionKey", getSessionKey());
        // Sends the locally stored contact and friend version numbers so the server can say
        // whether the friend list is stale.
        param.put("contactVerNum", UserDbHelper.getInstance(this).getContactVersion());
        param.put("friendVerNum", UserDbHelper.getInstance(this).getFriendVersion());
        HttpRequestManager.sendRequest(HttpRequestURL.COMPARE_VER_NUM, param, versionCallBack, VersionModel.class);
    }

    private HttpRequestCallBack<VersionModel> versionCallBack = new HttpRequestCallBack<VersionModel>() {

        @Override
        public void onRequestSuccess(VersionModel response, boolean isCahce) {
            if (null != response) {
                //更新好友版本号
                if (1 != response.getFriendNeedUpdate()) {
                    UserDbHelper.getInstance(getBaseContext()).updateFriendVersion(response.getFriendVerNum());
                }

                if (1 == response.getFriendNeedUpdate()) {
                    friendListRequest();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

    /**
     *  好友列表
     */
    public void friendListRequest() {
        JSONObject param = new JSONObject();
        param.put("sessionKey", getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.FRIEND_LIST_URL, param, friendListCallBack, FriendListModel.class);
    }

    public HttpRequestCallBack<FriendListModel> friendListCallBack = new HttpRequestCallBack<FriendListModel>() {

        @Override
        public void onRequestSuccess(FriendListModel response, boolean isCahce) {
            if (null != response) {
                // The version is stored only when the delete below succeeds; otherwise the old
                // rows stay and nothing new is inserted.
                boolean result = FriendDbHelper.getInstance(getBaseContext()).deleteAllFriend();
                if (result) {
                    UserDbHelper.getInstance(getBaseContext()).updateFriendVersion(response.getVerNum());
                    // Friends and services are both written into the friend table through the same
                    // insert, each only when non-empty.
                    if (response.getFriends() != null && response.getFriends().size() > 0) {
                        FriendDbHelper.getInstance(getBaseContext()).insertFriendList(response.getFriends());
                    }
                    if (response.getServices() != null && response.getServices().size() > 0) {
                        FriendDbHelper.getInstance(getBaseContext()).insertFriendList(response.getServices());
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };

    private AppVersion versionInfo;

    public AppVersion getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(AppVersion versionInfo) {
        this.versionInfo = versionInfo;
        // The field is assigned before the notification, so observers of MUST_UPDATE_APP reading
        // getVersionInfo() see the new value.
        this.getContentResolver().notifyChange(Uri.parse(MUST_UPDATE_APP), null);
    }


}

/*
 * Drives a process-wide Wi-Fi connection flow: searching for supported hotspots, picking which
 * SSID and carrier type to join, getting a login card or merchant key, joining the access point,
 * logging in through a per-carrier connector, and checking that the network works. Public calls
 * such as init, searchWifi, connect, checkNet and cancle move a shared SdkWorkState through
 * setSdkState. Async service tasks, connector callbacks and broadcast events carry the flow onward
 * by calling back into the package-level steps. Timeouts are Runnables posted on a main-looper
 * Handler; each step cancels its earlier timeout before posting a new one. Every progress or
 * failure report goes to sdkListener.onWifiStateChange. init must run first, and searchWifi and
 * connect do nothing useful until the supplier and SSID configuration has loaded.
 */
package com.pingan.pinganwificore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.pinganwificore.billing.BillingManager;
import com.pingan.pinganwificore.connector.ConnectorManager;
import com.pingan.pinganwificore.record.JournalManager;
import com.pingan.pinganwificore.service.BasicAsyncTask;
import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.request.CheckNetRequest;
import com.pingan.pinganwificore.service.request.GetCardInfoRequest;
import com.pingan.pinganwificore.service.request.GetShanghuInfoRequest;
import com.pingan.pinganwificore.service.request.GetSsidConfigRequest;
import com.pingan.pinganwificore.service.request.MultiRequest;
import com.pingan.pinganwificore.service.request.SupplierConfigRequest;
import com.pingan.pinganwificore.service.request.VerifySafetyRequest;
import com.pingan.pinganwificore.service.response.GetCardInfoResponse;
import com.pingan.pinganwificore.service.response.GetCardResponse;
import com.pingan.pinganwificore.service.response.GetShanghuResponse;
import com.pingan.pinganwificore.service.response.GetSsidClassList;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;
import com.pingan.pinganwificore.service.service.CheckNetUrlService;
import com.pingan.pinganwificore.service.service.VerifySafetyService;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.StringUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.util.WriteLogger;
import com.pingan.pinganwificore.util.secure.Des3;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.pingan.pinganwificore.wifi.WifiEngine;
import com.pingan.pinganwificore.wifi.WifiEngine.PaScanResult;
import com.evtatix.demo.sdk.WifiinSDK;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Single shared instance obtained through DefaultInstance. Its mutable fields are read and written
 * by the public API, by the listener objects built with this instance and by the timeout tasks, so
 * every state change goes through setSdkState.
 */
@SuppressLint("SimpleDateFormat")
public class WifiSdk {

    public static final String PortalInfoKey = "PortalInfoKey";
    public static final String PortalInfoTimeKey = "PortalInfoTimeKey";
    /**
     * Integer result codes for a safety check; syncVerifySafety in this class reports string codes
     * inside the response instead.
     */
    public static final int VERIFY_SAFETY_ERROR = 3;
    public static final int VERIFY_SAFETY_FAILED = 2;
    public static final int VERIFY_SAFETY_NO_NETWORK = 1;
    public static final int VERIFY_SAFETY_SUCCESS = 0;
    /**
     * Created lazily by DefaultInstance; init is a separate call.
     */
    private static WifiSdk instance = null;
    public BillingManager mBillingManager;
    public JournalManager mJournalManager;
    /**
     * Location fields written by setBdLocationData and handed to the connector in wifiLogin before
     * each login.
     */
    public String city;
    public String district;
    public String latitude;
    public String longitude;
    public String nation;
    public String province;
    public String street;
    public String streetNumber;
    Context context;
    String loginDuration;
    String connectApDuration;
    /**
     * Key from the cached or fetched merchant entry whose ssid equals willConnectSsid; wifiLogin
     * passes it to the connector for the SHANGHU type.
     */
    String shanghuKey;
    /**
     * Set by setBillingData or setJournalData and forwarded to the billing manager at the end of
     * syncVerifySafety.
     */
    String billingCardId;
    String billingUserId;
    String billingDeviceId;
    String journalParamX;
    String journalParamW;

    WifiEngine wifiEngine;
    /**
     * Connector chosen in wifiLogin. It is cleared at the start of each login attempt and checked
     * by disconnect.
     */
    WifiConnector currentConnector;
    ConnectorManager connectorManager;

    /**
     * startNetCheck resets it to type OTHER with an empty card list.
     */
    CardInfo lastUsedCardInfo;

    GetSsidClassList ssidClassList;

    /**
     * Loaded from the app-scoped cache in init and replaced by setNewCardInfo. When it is null or
     * empty, connect reports NotSetCardInfo, and calcWillConnectWifiType treats it as having no
     * card.
     */
    List<CardInfo> cardInfoList;
    /**
     * Reloaded from the cache on each merchant-type attempt in calcWillConnectWifiType.
     */
    private List<ShanghuInfo> userShanghuInfoList;
    List<ShanghuInfo> shanghuInfoList;

    /**
     * Timeout flags. The posted tasks set them to true, and each start method clears its own flag
     * before posting.
     */
    boolean connectApTimedOut;
    boolean netCheckTimedOut;
    boolean loginTimedOut;
    /**
     * Set by searchPaWifi and cleared, together with searchActive, by the search timeout task.
     */
    boolean searchingPaWifi;

    boolean wifiOpening;
    private boolean initialized;            // 是否调过了init
    boolean configLoaded;                    // 运营商配置信息已加载完毕

    private boolean pendingFlagH;
    private boolean pendingFlagI;
    /**
     * configLoaded only becomes true when both of these are true.
     */
    boolean supplierConfigLoaded;
    boolean ssidConfigLoaded;
    /**
     * Two-step card fetch for white-listed SSIDs: getCardFromServer sets both flags and joins the
     * AP first, then wifiLogin sees needCardFetch, clears it and calls getCardFromServer again.
     * The second call takes the server-request branch because cardFetchRequested is already true.
     */
    private boolean needCardFetch;
    boolean cardFetchRequested;

    /**
     * An empty value means that calcWillConnectWifiType picks the SSID; a non-empty value names
     * the one SSID that must be joined.
     */
    String willConnectSsid;
    String lastSsid;
    WifiType willConnectWifiType;

    /**
     * In connect, true means the request goes ahead and false means an ongoing login absorbed it.
     * cancle also sets it to true.
     */
    private boolean cancelled;
    private final int defaultTimeoutMs = 1000 * 60 * 3;

    /**
     * Session id sent with the card and merchant-info requests; set through setJsessionId.
     */
    String jsessionId;

    private String appKey;
    /**
     * Key used by setNewCardInfo to decrypt card data, so setSecurityKey has to be called before
     * it.
     */
    String securityKey;

    String sdkVersion;

    /**
     * The start times are recorded in epoch seconds (millis / 1000).
     */
    long connectStartTime;
    long connectEndTime;
    long loginStartTime;
    long loginEndTime;
    long checkStartTime;
    long checkEndTime;

    /**
     * Bound to the main looper, so every timeout Runnable here runs on the main thread whatever
     * thread scheduled it.
     */
    private Handler mainHandler;
    /**
     * Network ids that disableAllWifi returns; restoreAllWifi re-enables them and then clears the
     * list.
     */
    private List<Integer> disabledNetworkIds;

    private Runnable openWifiTimeOutTask;
    private Runnable searchTimeOutTask;
    private Runnable connectApTimeOutTask;
    private Runnable connectLoginTimeOutTask;
    private Runnable netCheckTimeOutTask;

    /**
     * Non-null only while registered; used to make start and stop of the listener idempotent.
     */
    private NetWorkChangeBroadcastReceiver networkChangeReceiver;

    /**
     * Private so that DefaultInstance controls creation. Here it only sets defaults; the engine,
     * context and connectors come later from init.
     */
    private WifiSdk() {
        connectApTimedOut = false;
        needCardFetch = false;
        netCheckTimedOut = false;
        loginTimedOut = false;
        jsessionId = "";
        billingCardId = "";
        appKey = "";
        securityKey = "";
        sdkVersion = "803.3.5";

        willConnectSsid = "";
        lastSsid = null;
        willConnectWifiType = WifiType.NO;

        workState = new SdkWorkState(this);
        listeners = new ArrayList<WifiSdkListener>();
        ssidBssidMap = new HashMap<String, String>();
        ssidSet = new HashSet<String>();
        lastUsedCardInfo = new CardInfo();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked creation: the lock is taken only when instance is still null, and the inner
     * check stops two racing threads from building two objects.
     */
    public static WifiSdk DefaultInstance() {
        if (instance == null) {
            synchronized (WifiSdk.class) {
                if (instance == null) {
                    instance = new WifiSdk();
                }
            }
        }
        return instance;
    }

    // 前置SSID排在其后继SSID之前，其余按信号强度比较
    private static int comparePriorSsid(PaScanResult lhs, PaScanResult rhs) {
        // Puts a configured prior SSID ahead of the SSID it precedes. If lhs's prior SSID is rhs,
        // it returns 1 so rhs sorts first, and the mirrored case returns -1. Otherwise rhs.level -
        // lhs.level puts the stronger signal first: lhs -70 and rhs -45 give 25, so rhs comes
        // before lhs.
        String lhsPriorSsid = SupplierConfig.getPriorSsid(lhs.ssid);
        TDLog.printDebug("WifiSdk", "lhsPriorSsid:" + lhsPriorSsid);
        if (!StringUtil.isEmpty(lhsPriorSsid) && lhsPriorSsid.equals(rhs.ssid)) {
            return 1;
        }
        String rhsPriorSsid = SupplierConfig.getPriorSsid(rhs.ssid);
        TDLog.printDebug("WifiSdk", "rhsPriorSsid:" + rhsPriorSsid);
        if (!StringUtil.isEmpty(rhsPriorSsid) && rhsPriorSsid.equals(lhs.ssid)) {
            return -1;
        }
        return rhs.level - lhs.level;
    }

    /**
     * Prefers the card number and falls back to the openid. It returns "" when the detail is null
     * or both fields are empty.
     */
    private static String getCardIdentifier(CardDetail detail) {
        if (detail == null) {
            return "";
        }
        if (!TextUtils.isEmpty(detail.cardNum)) {
            return detail.cardNum;
        }
        if (!TextUtils.isEmpty(detail.openid)) {
            return detail.openid;
        }
        return "";
    }

    /**
     * Masked identifier for event tracking; a null params gives "".
     */
    static String getMaskedCardId(WifiConnectorListenerParams params) {
        return params != null ? PaTcAgent.maskString(getCardIdentifier(params.getCardDetail())) : "";
    }

    // 把特殊字符替换为空格
    private static String filterSpecialChars(String text) {
        if (StringUtil.isEmpty(text)) {
            return "";
        }
        return Pattern.compile("[`~!@#$%^&*()+=|':;',.<>/?~\uff01@#\uffe5%\u2026\u2026&*\u2014\u2014\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]")
                .matcher(text).replaceAll(" ").trim();
    }

    /**
     * Public result constants; nothing in this class reads them.
     */
    public String success = "YES";
    public String fail = "NO";
    public String successCode = "10000";
    public String failCode = "60000";
    public String successMsg = "成功";
    public String failMsg = "失败";

    boolean searchActive;    // 是否主动触发了搜索
    private Set<String> ssidSet;            // 当前的ssid列表
    /**
     * SSID to BSSID from the last saveBssid call for that SSID; getBssid reads it.
     */
    private HashMap<String, String> ssidBssidMap;

    /**
     * The current coarse state and detail state that drive every branch of the flow.
     */
    SdkWorkState workState;
    /**
     * Changed through addListener and removeListener.
     */
    List<WifiSdkListener> listeners;
    /**
     * Broadcast callbacks from the receiver registered in startNetworkListener. Only onScanResults
     * and connected change state; the rest just log.
     */
    private NetWorkChangeBroadcastReceiver.NetEventHandler netEventHandler = new NetWorkChangeBroadcastReceiver.NetEventHandler() {
        @Override
        public void onWifiConnectionChanged(boolean connected) {
            TDLog.printDebug("MainActivity", "===================onWifiConnectionChanged.......boo");
        }

        @Override
        public void onScanResults() {
            // Answers only a scan that searchPaWifi started (searchActive) while the state is
            // still SearchWifi. It returns to Idle and reports Available when the engine's last
            // search result is non-empty, otherwise NotAvailable.
            if (searchActive && workState.state == SdkState.SearchWifi) {
                setSdkState(SdkState.Idle, SdkDetailState.None);
                boolean found = wifiEngine.getLastSearchResult().size() > 0;
                sdkListener.onWifiStateChange(found ? WifiState.Available : WifiState.NotAvailable, WifiDetailState.None,
                        new WifiSdkListenerParams(found ? "有可用的运营商网络" : "没有可用的运营商网络"));
            }
        }

        @Override
        public void disabled() {

            TDLog.printDebug("MainActivity", "===================disabled.......disabled");
        }

        @Override
        public void disconnected() {
            TDLog.printDebug("MainActivity", "===================disconnected.......");
        }

        @Override
        public void connected() {
            TDLog.printDebug("MainActivity", "===================net_connected.......");
            // 商户热点已连上(ShanghuConnector只加入网络): 测试网络连通性后即为已连接
            if (workState.detailState == SdkDetailState.ShanghuConnector && willConnectSsid.equals(wifiEngine.getCurrentSsid())) {
                setSdkState(SdkState.Connected, SdkDetailState.ConnectionNetCheck);
                checkLoginNet(WifiState.Connected, WifiState.ConnectFail, true);
            }
        }

        @Override
        public void net_connected(boolean isRoaming) {
            TDLog.printDebug("MainActivity", "===================net_connected.......");
        }

        @Override
        public void net_no_connected() {
        }

        @Override
        public void enabled() {

            TDLog.printDebug("MainActivity", "===================disabled.......enabled");
        }
    };
    /**
     * Receives per-carrier connector callbacks; ConnectorManager gets it in init, and cancle asks
     * it to stop.
     */
    WifiConnectorListener wifiConnectorListener = new WifiSdkConnectorListener(this);

    /**
     * Every state notification in this class is sent through this one object, which is built with
     * this instance.
     */
    WifiSdkListener sdkListener = new WifiSdkStateListener(this);

    /**
     * Starts two checks of an AP that is already joined. One runs at once and reports
     * LoginNetCheckSuccess or LoginNetCheckFail. The other is a fallback posted 4 s later that
     * still runs if the state has not left ConnectionWaitNetCheck.
     */
    final void startNetCheck() {
        setSdkState(SdkState.Connecting, SdkDetailState.ConnectionWaitNetCheck);
        // Clears the last-used card so that a connection confirmed by this check is not credited
        // to a card.
        lastUsedCardInfo.wifiType = WifiType.OTHER.name;
        lastUsedCardInfo.cardList.clear();
        netCheckTimedOut = false;
        TDLog.logObject("mStartNetCheckTimeOutRunnable");
        if (netCheckTimeOutTask != null) {
            mainHandler.removeCallbacks(netCheckTimeOutTask);
        }
        // The fallback does nothing if another step has already moved the state. Otherwise it
        // switches to ConnectionNetCheck, so a non-Wi-Fi result in checkLoginNet becomes a
        // WifiLoginLost failure.
        netCheckTimeOutTask = new Runnable() {
            @Override
            public void run() {
                if (workState.state != SdkState.Connecting || workState.detailState != SdkDetailState.ConnectionWaitNetCheck) {
                    return;
                }
                setSdkState(SdkState.Connecting, SdkDetailState.ConnectionNetCheck);
                checkLoginNet(WifiState.Connected, WifiState.ConnectFail, true);
            }
        };
        // Posting again after removeCallbacks means only one fallback is ever pending.
        mainHandler.postDelayed(netCheckTimeOutTask, 4000);    // 4秒

        TDLog.printDebug("WifiSdk", "checkLoginNet() startNetCheckTimeOut");
        // CheckNetListener handles this result with the LoginNetCheck states.
        checkLoginNet(WifiState.LoginNetCheckSuccess, WifiState.LoginNetCheckFail, true);
    }

    /**
     * Shorthand that resets the detail state to None.
     */
    final void setSdkState(SdkState currSdkState) {
        setSdkState(currSdkState, SdkDetailState.None);
    }

    /**
     * Every state change in this class passes through here, so both the old and the new state are
     * logged.
     */
    final void setSdkState(SdkState state, SdkDetailState detailState) {
        TDLog.printDebug("WifiSdk", "sdkState from " + workState);
        workState.state = state;
        workState.detailState = detailState;
        TDLog.printDebug("WifiSdk", "sdkState to " + workState);
    }

    /**
     * Tests connectivity over the current Wi-Fi and reports successState or failState through
     * CheckNetListener, which also gets checkCurrentWifi.
     */
    final void checkLoginNet(WifiState successState, WifiState failState, boolean checkCurrentWifi) {
        // With no active Wi-Fi, a failure is reported only in the ConnectionNetCheck or CheckNet
        // states; in any other state the call returns silently.
        if (!is_Wifi(context)) {
            if (workState.state == SdkState.Connecting
                    && workState.detailState == SdkDetailState.ConnectionNetCheck) {
                sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.WifiLoginLost, new WifiSdkListenerParams("当前并未连接上WiFi", willConnectSsid));
            } else if (workState.state == SdkState.CheckNet) {
                // The state listener turns the ConnectFail back to Idle.
                sdkListener.onWifiStateChange(failState, WifiDetailState.None, new WifiSdkListenerParams("当前并未连接上WiFi"));
            }
            return;
        }
        CheckNetRequest request = new CheckNetRequest();
        CheckNetListener callback = new CheckNetListener(this, successState, failState, checkCurrentWifi);
        TDLog.printDebug("WifiSdk", "开始测试网络[" + willConnectSsid + "," + willConnectWifiType + "]连通性");
        // Passes CheckNetUrlService directly instead of the service that async would derive from
        // the request's class name.
        async(callback, request, new CheckNetUrlService());
    }

    /**
     * True if any network reports connected, Wi-Fi or not. A missing ConnectivityManager or a null
     * info array gives false.
     */
    final boolean isNetworkConnected() {//网络是否可用
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return result;
        }
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (null == networkInfos) {
            return result;
        }

        for (int k = 0; k < networkInfos.length; k++) {
            if (networkInfos[k].isConnected()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Merges server SSID entries into the cached SsidConfigInfo in two passes, so that suppliers
     * whose status is not 1 drop out. For example, a cached X with suppliers {A,B} and a response
     * listing X with A status 1 and B status 0: pass one removes A and B and then X, and pass two
     * recreates X with {A}.
     */
    static boolean mergeSsidConfig(GetSsidConfigResponse response) {
        // An empty list returns false and leaves the cache and SupplierConfig untouched.
        if (response.body.ssidList.size() > 0) {
            SsidConfigInfo ssidConfigInfo = (SsidConfigInfo) CacheUtil.getAppObject("SsidConfigKey", SdkConfig.getInstance().getAppKey());
            if (ssidConfigInfo == null) {
                ssidConfigInfo = new SsidConfigInfo();
            }
            // Pass one removes every supplier named in the response from existing entries and
            // deletes entries left with no supplier.
            for (GetSsidConfigResponse.SsidList ssidList : response.body.ssidList) {
                SsidConfig ssidConfig = ssidConfigInfo.ssidList.get(ssidList.ssid);
                if (ssidConfig != null) {
                    for (int i = 0; i < ssidList.supplierList.size(); i++) {
                        ssidConfig.supplierList.remove(ssidList.supplierList.get(i).supplier);
                    }
                    if (ssidConfig.supplierList.isEmpty()) {
                        ssidConfigInfo.ssidList.remove(ssidList.ssid);
                    }
                }
            }
            // Pass two creates any missing entries, copies identifier, priorSsid and the
            // white-list flag, and adds back only the suppliers with status 1.
            for (GetSsidConfigResponse.SsidList ssidList : response.body.ssidList) {
                SsidConfig ssidConfig = ssidConfigInfo.ssidList.get(ssidList.ssid);
                if (ssidConfig == null) {
                    ssidConfig = new SsidConfig();
                    ssidConfig.ssid = ssidList.ssid;
                    ssidConfigInfo.ssidList.put(ssidConfig.ssid, ssidConfig);
                }
                ssidConfig.identifier = ssidList.identifier;
                ssidConfig.priorSsid = ssidList.priorSsid;
                ssidConfig.isSupportWhiteList = ssidList.isSupportWhiteList;
                for (int i = 0; i < ssidList.supplierList.size(); i++) {
                    if (1 == ssidList.supplierList.get(i).status) {
                        ssidConfig.supplierList.add(ssidList.supplierList.get(i).supplier);
                    }
                }
            }
            // The timestamp, cache and SupplierConfig are updated only after both passes, so
            // readers never see a half-merged list.
            ssidConfigInfo.updateTimestamp = response.body.lastUpdatedTime;
            CacheUtil.putAppObject("SsidConfigKey", ssidConfigInfo, SdkConfig.getInstance().getAppKey());
            SupplierConfig.initSsidConfig(ssidConfigInfo);
            return true;
        }
        return false;
    }

    /**
     * Turns decrypted JSON (an array of GetCardResponse) into fresh CardInfo objects, copying only
     * the listed card fields; active keeps its default. An empty array gives an empty list.
     */
    static List<CardInfo> parseCardList(String jsonInfo) {
        Gson gson = new Gson();
        GetCardResponse[] infos = gson.fromJson(jsonInfo, GetCardResponse[].class);
        List<CardInfo> cardInfoList = new ArrayList<CardInfo>();
        CardInfo cardInfo;
        for (GetCardResponse response : infos) {
            cardInfo = new CardInfo();
            cardInfo.wifiType = response.wifiType;
            cardInfo.cardList = new ArrayList<CardDetail>();
            for (CardDetail responseCard : response.cardList) {
                CardDetail card = new CardDetail();
                card.areaCode = responseCard.areaCode;
                card.openKey = responseCard.openKey;
                card.openid = responseCard.openid;
                card.cardNum = responseCard.cardNum;
                card.cardPwd = responseCard.cardPwd;
                card.timeLen = responseCard.timeLen;
                card.expire = responseCard.expire;
                card.uid = responseCard.uid;
                cardInfo.cardList.add(card);
            }
            cardInfoList.add(cardInfo);
        }

        return cardInfoList;
    }

    /**
     * Loads the supplier and SSID config from the cache, or failing that from the bundled
     * defaults, and pushes them into SupplierConfig. Once configLoaded is true, it returns true at
     * once without contacting the server.
     */
    private boolean initConfigData() {
        if (!configLoaded) {
            ssidClassList = SupplierConfig.getSsidClassListConfig(context);
            SupplierConfigResponse supplierConfigResponse = (SupplierConfigResponse) CacheUtil.getObject("SupplierConfig");
            SsidConfigInfo ssidConfigInfo = (SsidConfigInfo) CacheUtil.getAppObject("SsidConfigKey", SdkConfig.getInstance().getAppKey());
            if (supplierConfigResponse != null) {
                SupplierConfig.initFromLocal(supplierConfigResponse);
                TDLog.printDebug("WifiSdk", "从缓存初始化运营商信息成功" + supplierConfigResponse);
                supplierConfigLoaded = true;
            } else {
                supplierConfigResponse = SupplierConfig.getDefaultConfig(context);
                if (supplierConfigResponse != null) {
                    SupplierConfig.initFromLocal(supplierConfigResponse);
                    TDLog.printDebug("WifiSdk", "加载默认运营商信息成功");
                    supplierConfigLoaded = true;
                }
            }
            if (ssidConfigInfo != null) {
                SupplierConfig.initSsidConfig(ssidConfigInfo);
                ssidConfigLoaded = true;
            } else {
                GetSsidConfigResponse ssidConfigResponse = SupplierConfig.getDefaultSsidConfig(context);
                if (mergeSsidConfig(ssidConfigResponse)) {
                    ssidConfigLoaded = true;
                    TDLog.printDebug("WifiSdk", "加载默认Ssid信息成功");
                }
            }
            // Both halves have to load. If either fails, the next call repeats the local load and
            // the server refresh.
            configLoaded = supplierConfigLoaded && ssidConfigLoaded;

            // 请求并更新运营商信息和Ssid列表
            MultiRequest request = new MultiRequest();
            request.requestList.add(new SupplierConfigRequest());
            request.requestList.add(new GetSsidConfigRequest(0, appKey));
            async(new SupplierSsidConfigListener(this), request);
            return configLoaded;
        }
        return true;
    }

    /**
     * Any exception while reading the app-scoped entry falls back to an empty list.
     */
    private static List<CardInfo> loadCardFromCache() {
        List<CardInfo> list;
        try {
            list = (List<CardInfo>) CacheUtil.getAppObject("cardInfoKey", SdkConfig.getInstance().getAppKey());
        } catch (Exception e) {
            list = new ArrayList<CardInfo>();
        }
        return list;
    }

    /**
     * Parses the merchant list from JSON, keeps only key, mac and ssid, and saves the result to
     * the cache before returning it.
     */
    final List<ShanghuInfo> parseShanghuList(String jsonInfo) {
        Gson gson = null;
        try {
            gson = new Gson();
        } catch (Exception e) {
        }
        GetShanghuResponse[] infos = gson.fromJson(jsonInfo, GetShanghuResponse[].class);
        List<ShanghuInfo> shanghuInfos = new ArrayList<ShanghuInfo>();
        for (GetShanghuResponse response : infos) {
            ShanghuInfo shanghuInfo = new ShanghuInfo();
            shanghuInfo.key = response.key;
            shanghuInfo.mac = response.mac;
            shanghuInfo.ssid = response.ssid;
            shanghuInfos.add(shanghuInfo);
        }
        saveUserInfoToCache(shanghuInfos);

        return shanghuInfos;
    }

    /**
     * Blocking DNS lookup. An unknown host gives "", which is sent on as parsedIP.
     */
    private static String resolveHostAddress(String host) {
        String hostAddress = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            hostAddress = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return hostAddress;
    }

    /**
     * Same fallback as loadCardFromCache, for the merchant credentials.
     */
    private static List<ShanghuInfo> loadUserInfoFromCache() {
        List<ShanghuInfo> list;
        try {
            list = (List<ShanghuInfo>) CacheUtil.getAppObject("UserConfigKey", SdkConfig.getInstance().getAppKey());
        } catch (Exception e) {
            list = new ArrayList<ShanghuInfo>();
        }
        return list;
    }

    /**
     * For a white-listed SSID, the first call joins the AP without a card, because the card
     * request needs connectivity. Otherwise it requests cards of willConnectWifiType using the
     * session id, and GetCardListener carries on from the reply.
     */
    private void getCardFromServer() {
        TDLog.printDebug("WifiSdk", "getCardFromServer");
        if (isSsidInWhiteList(willConnectSsid) && !cardFetchRequested) {
            TDLog.printDebug("WifiSdk", "getCardFromServer先连接Wifi后再才卡");
            needCardFetch = true;
            cardFetchRequested = true;
            connectWithCardAndWifiType();
        } else {
            GetCardInfoRequest request = new GetCardInfoRequest(jsessionId, willConnectWifiType.name);
            TDLog.printDebug("WifiSdk", "getCardFromServer =this.jsessionid=***");
            async(new GetCardListener(this), request);
        }
    }

    /**
     * Requests merchant credentials for willConnectSsid; GetShanghuListener handles the reply.
     */
    private void getCommerceUserInfoServer() {
        TDLog.logObject("getCommerceUserInfoServer()");
        GetShanghuInfoRequest request = new GetShanghuInfoRequest(this.jsessionId, willConnectSsid);
        TDLog.logObject("getCommerceUserInfoServer()=this.jsessionid=***");
        async(new GetShanghuListener(this), request);
    }

    /**
     * Looks for a usable cached card of the target type. If none is found, it asks the server; if
     * one is found, it reports StartConnect and goes on to join the AP.
     */
    private void getCardInfo() {
        TDLog.printDebug("WifiSdk", "private sdk.getCardInfo()");
        CardInfo connectCardInfo = null;
        WifiConnector connector = connectorManager.getConnector(willConnectWifiType);
        // With no connector for the type, nothing can log in, so it stops at Idle with
        // NoValidConnector.
        if (connector == null) {
            setSdkState(SdkState.Idle, SdkDetailState.None);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.NoValidConnector, new WifiSdkListenerParams("没有有效的运营商连接器: " + willConnectWifiType));
        } else {

            // A cached card is reused only if the connector does not insist on a fresh server card
            // and accepts the card as valid.
            if (!connector.isMustGetCardFromServer() && cardInfoList != null && cardInfoList.size() > 0) {
                for (CardInfo cardInfo : cardInfoList) {
                    if (cardInfo.getWifiType() == willConnectWifiType && connector.hasValidCard(cardInfo)) {
                        connectCardInfo = cardInfo;
                        break;
                    }
                }
            }

            if (connectCardInfo == null) {                    // 请求卡
                if (WifiType.CHINA_NET == willConnectWifiType) {
                    PaTcAgent.trackEventWithInfo(context, "流程追踪", "13获取上网账号开始", null, null, willConnectWifiType.nickname);
                }
                getCardFromServer();
            } else {                                        // 联网
                connectCardInfo.cardList.get(0);
                sdkListener.onWifiStateChange(WifiState.StartConnect, WifiDetailState.None, new WifiSdkListenerParams("开始连接WiFi", willConnectSsid));
                connectWithCardAndWifiType();
            }
        }
    }

    /**
     * If a connect request was queued as CancleConnect, it restarts through connect. Otherwise it
     * starts a scan, but calcWillConnectWifiType runs at once on the engine's previous search
     * results.
     */
    final void connectWithCard() {
        if (workState.state == SdkState.CancleConnect) {
            setSdkState(SdkState.Idle, SdkDetailState.None);
            connect(willConnectSsid, false);
        } else {
            setSdkState(SdkState.Connecting, SdkDetailState.ConnectionWaitFindWifi);
            wifiEngine.startScan();
            calcWillConnectWifiType();
        }
    }

    /**
     * True only when a context is given and the active network is of type TYPE_WIFI.
     */
    public static boolean is_Wifi(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Picks the SSID and carrier type to join from the last scan and sends the flow down the
     * merchant, CHU_LIAN or card-based path. calcResult 0 means go on, 1 means no cached cards,
     * and 3 means the requested SSID is not the best candidate.
     */
    final void calcWillConnectWifiType() {
        List<PaScanResult> lastResults = wifiEngine.getLastSearchResult();//连接上SSID前要刷新Wifi列表，才能拿到缓存
        if (lastResults.size() > 0) {
            TDLog.printDebug("WifiSdk", "calcWillConnectWifiType");
            int calcResult = 0;
            ///计算出将要连接的类型和SSID
            if ((cardInfoList == null) || cardInfoList.size() == 0) {
                calcResult = 1;
                TDLog.printDebug("WifiSdk", "calcWillConnectWifiType() 没有缓存的卡");
            } else {
                String currentSsid = wifiEngine.getCurrentSsid();
                List<PaScanResult> list = new ArrayList<PaScanResult>();
                list.addAll(lastResults);
                TDLog.printDebug("WifiSdk", "willConnectSsid :" + willConnectSsid);

                TDLog.printDebug("WifiSdk", "calcList :" + list);
                // The BSSIDs are saved in scan order before sorting, so a later access point with
                // the same SSID overwrites an earlier one.
                saveBssid(list);
                // The SSID joined right now sorts first; any other pair falls back to
                // comparePriorSsid.
                class CurrentSsidFirstComparator implements Comparator<PaScanResult> {
                    private String localSsid;

                    public CurrentSsidFirstComparator(String ssid) {
                        localSsid = ssid;
                    }

                    public int compare(PaScanResult o1, PaScanResult o2) {
                        if (localSsid != null && localSsid.equals(o1.ssid)) {
                            return -1;
                        }
                        if (localSsid != null && localSsid.equals(o2.ssid)) {
                            return 1;
                        }
                        return comparePriorSsid(o1, o2);
                    }

                }
                Collections.sort(list, new CurrentSsidFirstComparator(currentSsid));

                // A requested SSID is accepted only if it ends up first after sorting; any other
                // order gives result 3 (SsidNotExists).
                if (!StringUtil.isEmpty(willConnectSsid)) {//SSID不为空
                    if (willConnectSsid.equals(list.get(0).ssid)) {//指定的SSID排在首位
                        willConnectWifiType = SupplierConfig.getWifiTypeBySsid(willConnectSsid);
                        calcResult = 0;
                    } else {
                        calcResult = 3;
                    }
                } else {
                    // Auto mode: if the top SSID has a configured prior SSID in the list, that
                    // prior SSID is moved to the front and chosen.
                    String priorSsid = SupplierConfig.getPriorSsid(list.get(0).ssid);
                    if (!StringUtil.isEmpty(priorSsid)) {
                        // 将前置SSID移至首位
                        for (int i = 1; i < list.size(); i++) {
                            if (priorSsid.equals(list.get(i).ssid)) {
                                if (i > 0) {
                                    list.add(0, list.remove(i));
                                }
                                break;
                            }
                        }
                    }

                    willConnectSsid = list.get(0).ssid;// 排序后的首个SSID

                    TDLog.printDebug("WifiSdk", "willConnectSsid :" + willConnectSsid);

                    getBssid(willConnectSsid);
                    willConnectWifiType = SupplierConfig.getWifiTypeBySsid(willConnectSsid);
                }
            }

            WifiConnector connector = connectorManager.getConnector(willConnectWifiType);
            TDLog.printDebug("WifiSdk", "connectWithLastSearchResultwillConnectWifiType : " + willConnectWifiType);
            sdkListener.onWifiStateChange(WifiState.StartGetCardInfo, WifiDetailState.None, new WifiSdkListenerParams("正在获取上网凭证", willConnectSsid));

            // An SSID containing "pa" in any letter case followed by six digits, such as
            // "Shop-PA123456", is forced to the merchant type. The saved configuration of the SSID
            // joined right now is removed before the switch.
            if (willConnectSsid.matches(".*[pP][aA]\\d{6}.*")) {
                willConnectWifiType = WifiType.SHANGHU;

                // 移除当前已连接SSID的网络配置
                String currentSsid = wifiEngine.getCurrentSsid();
                wifiEngine.removeConfigNetworkBySsid(currentSsid);
            }

            // Merchant path: the AP timeout starts, and a cached credential whose ssid matches
            // goes straight to wifiLogin. Entries with an empty ssid are skipped.
            if (WifiType.SHANGHU == willConnectWifiType) {// 商户流程从此进入
                setSdkState(SdkState.Connecting, SdkDetailState.ConnectionUserSsid);
                startConnectApTimeOut();
                userShanghuInfoList = loadUserInfoFromCache();
                if (userShanghuInfoList != null && userShanghuInfoList.size() > 0) {
                    boolean matched = false;
                    Iterator i = userShanghuInfoList.iterator();
                    while (i.hasNext()) {
                        ShanghuInfo userInfo = (ShanghuInfo) i.next();
                        if (userInfo.ssid == null || userInfo.ssid.isEmpty()) {
                            //若用户信息为空则跳过
                        } else if (userInfo.ssid.equals(willConnectSsid)) {
                            TDLog.logObject("userInfo.password=***");
                            shanghuKey = userInfo.key;
                            matched = true;

                            wifiLogin();
                            break;
                        }
                    }
                    // With no match, the stale cache entry is removed and fresh credentials are
                    // fetched from the server.
                    if (!matched) {
                        setSdkState(SdkState.Idle, SdkDetailState.None);

                        TDLog.logObject("用户名不匹配,从新获取用户名和密码");
                        CacheUtil.remove("UserConfigKey");
                        getCommerceUserInfoServer();
                    }
                } else {

                    getCommerceUserInfoServer();
                }
            } else if (connector != null && WifiType.CHU_LIAN == willConnectWifiType) {
                setSdkState(SdkState.Connecting, SdkDetailState.WifiinConnector);
                sdkListener.onWifiStateChange(WifiState.StartConnect, WifiDetailState.RequestBdLocationData, new WifiSdkListenerParams("请求定位数据信息", willConnectSsid));
                TDLog.printDebug("WifiSdk", "connector!=null willConnectWifiType : " + willConnectWifiType);
                connectWithCardAndWifiType();
            } else {
                // Card-based types act on calcResult. Result 0 goes to getCardInfo, and every
                // other value ends at Idle with a ConnectFail detail.
                if (calcResult == 0) {
                    getCardInfo();
                } else if (calcResult == 1) {
                    setSdkState(SdkState.Idle, SdkDetailState.None);
                    sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.NoValidCard, new WifiSdkListenerParams("无可用的卡", null));
                } else if (calcResult == 2) {
                    setSdkState(SdkState.Idle, SdkDetailState.None);
                    sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.CardExpire, new WifiSdkListenerParams("卡过期", willConnectSsid));
                } else if (calcResult == 3) {
                    setSdkState(SdkState.Idle, SdkDetailState.None);
                    sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.SsidNotExists, new WifiSdkListenerParams("卡过期", willConnectSsid));
                } else {
                    setSdkState(SdkState.Idle, SdkDetailState.None);
                    sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("计算SSID和运营商返回非预定义结果"));
                }
            }
        } else {
            // An empty scan result means there is no candidate at all.
            setSdkState(SdkState.Idle, SdkDetailState.None);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.NoSupportedAp, new WifiSdkListenerParams("无可用的Wifi", null));
        }
    }

    /**
     * Joins the chosen AP, or skips that when the type needs no AP join. The current SSID and type
     * decide whether to run the network check at once or connect first.
     */
    final void connectWithCardAndWifiType() {
        TDLog.printDebug("WifiSdk", "connectWithCardAndWifiType=:" + workState.state);
        // For types that need no AP join, any Wi-Fi link is dropped first, and the state waits in
        // ConnectionWaitDisconnectWifi; with no link it logs in directly.
        if (!connectorManager.isNeedConnectToAp(willConnectWifiType)) {
            if (wifiEngine.isApConnected()) {
                TDLog.printDebug("WifiSdk", "wifiEngine.isApConnected()=" + wifiEngine.isApConnected());
                setSdkState(SdkState.Connecting, SdkDetailState.ConnectionWaitDisconnectWifi);
                wifiEngine.disconnectWifi();
            } else {
                wifiLogin();
            }
        } else if (workState.state == SdkState.CancleConnect) {
            setSdkState(SdkState.Idle, SdkDetailState.None);
            connect(willConnectSsid, false);
        } else {
        	String currSsid = wifiEngine.getCurrentSsid();
            WifiType currWifiType = wifiEngine.getCurrentType();
            if (!StringUtil.isEmpty(currSsid)) {
                currSsid = currSsid.trim();
            }
            TDLog.printDebug("WifiSdk", "currSsid：" + currSsid);
            TDLog.printDebug("WifiSdk", "currWifiType：" + currWifiType);
            TDLog.printDebug("WifiSdk", "willConnectWifiType：" + willConnectWifiType);

            // "<unknown ssid>" and "0x" are placeholder values that do not name a network. When
            // the real SSID already equals the target, only the network check is needed.
            if (currSsid != null && !currSsid.contains("<unknown ssid>") && !"0x".equalsIgnoreCase(currSsid) && willConnectSsid.equals(currSsid)) {
                sdkListener.onWifiStateChange(WifiState.StartConnectToAp, WifiDetailState.None, new WifiSdkListenerParams("willConnectSsid.equals(currSsid)AP已连接", willConnectSsid));
                startNetCheck();
                TDLog.printDebug("WifiSdk", "connectWithCardAndWifiType=willConnectSsid.equals(currSsid)");
            } else {
                // A different carrier type on the current link is disconnected before the new join
                // starts.
                if (!currWifiType.equals(willConnectWifiType)) {
                    TDLog.printDebug("WifiSdk", "connectWithCardAndWifiType=!currWifiType.equals(willConnectWifiType)");
                    disconnect();
                }
                setSdkState(SdkState.Connecting, SdkDetailState.ConnectionWaitConnectWifi);
                sdkListener.onWifiStateChange(WifiState.StartConnectToAp, WifiDetailState.None, new WifiSdkListenerParams("connectWithCardAndWifiType开始连接AP", willConnectSsid));

                connectStartTime = System.currentTimeMillis() / 1000;
                startConnectApTimeOut();
                // WifiConnectListener takes the result of the join, and the AP timeout only sets
                // connectApTimedOut.
                wifiEngine.connectPaWifi(willConnectSsid, new WifiConnectListener(this));
            }
        }
    }

    /**
     * Resets the active mark on every cached card so none stays marked from an earlier attempt.
     */
    final void clearCardActiveFlags() {
        if (cardInfoList != null && cardInfoList.size() > 0) {
            for (CardInfo cardInfo : cardInfoList) {
                for (CardDetail cardDetail : cardInfo.cardList) {
                    cardDetail.active = false;
                }
            }
        }
    }

    // 登陆各家运营商sdk
    final void wifiLogin() {
        TDLog.printDebug("WifiSdk", "wifiLogin()");
        // The second half of the white-listed fetch in getCardFromServer: the AP is now joined, so
        // the card request can go out.
        if (needCardFetch) {
            TDLog.printDebug("WifiSdk", "wifiLogin =" + needCardFetch);
            needCardFetch = false;
            cardFetchRequested = true;
            getCardFromServer();
        } else {
            currentConnector = null;
            WifiConnector connector = connectorManager.getConnector(willConnectWifiType);
            TDLog.printDebug("WifiSdk", "willConnectWifiType=" + willConnectWifiType);
            // These three types report their own progress, so StartLogin is sent only for the
            // other card-based types.
            if (willConnectWifiType != WifiType.CHU_LIAN && willConnectWifiType != WifiType.SHANGHU && willConnectWifiType != WifiType.BEI_WEI) {
                setSdkState(SdkState.Connecting, SdkDetailState.ConnectionWifiLogin);
                sdkListener.onWifiStateChange(WifiState.StartLogin, WifiDetailState.None, new WifiSdkListenerParams("开始登录运营商", willConnectSsid));
            }
            if (connector != null) {
                currentConnector = connector;
                connector.setBdLocationData(nation, province, district, city,
                        street, streetNumber, latitude, longitude);
                CardInfo validCardInfo = null;
                // Picks the first cached card of the target type that the connector accepts. It
                // may stay null, for example for merchant logins.
                for (CardInfo cardInfo : cardInfoList) {
                    if (cardInfo.getWifiType() == willConnectWifiType && connector.hasValidCard(cardInfo)) {
                        validCardInfo = cardInfo;
                        break;
                    }
                }
                loginTimedOut = false;
                TDLog.logObject("startConnectLoginTimeOut");
                if (connectLoginTimeOutTask != null) {
                    TDLog.logObject("startConnectLoginTimeOutRunnable != null");
                    mainHandler.removeCallbacks(connectLoginTimeOutTask);
                }
                // The login timeout fails the attempt only if the state is still Connecting when
                // it fires; loginTimedOut lets other code ignore late results.
                connectLoginTimeOutTask = new Runnable() {
                    @Override
                    public void run() {
                        if (workState.state != SdkState.Connecting) {
                            return;
                        }
                        loginTimedOut = true;
                        setSdkState(SdkState.Idle, SdkDetailState.None);
                        sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("未得到登录结果", willConnectSsid));
                    }
                };
                mainHandler.postDelayed(connectLoginTimeOutTask,
                        SdkConfig.getInstance().getConnectTimeoutSec() * 1000);

                TDLog.printDebug("WifiSdk", "运营商网络已连通，未认证");

                // Each supported type hands off to its connector and returns; the result comes
                // back through wifiConnectorListener.
                if (willConnectWifiType == WifiType.SHANGHU) {
                    setSdkState(SdkState.Connecting, SdkDetailState.ShanghuConnector);
                    startConnectApTimeOut();
                    connector.connect(willConnectSsid, shanghuKey);
                    return;
                } else if (willConnectWifiType == WifiType.CHU_LIAN) {
                    setSdkState(SdkState.Connecting, SdkDetailState.WifiinConnector);
                    connector.connect(validCardInfo, willConnectSsid);
                    return;
                } else if (willConnectWifiType == WifiType.BEI_WEI) {
                    setSdkState(SdkState.Connecting, SdkDetailState.BeiWeiConnector);
                    connector.connect(validCardInfo, willConnectSsid);
                    return;
                } else {
                    // Card-based login needs a valid card. The masked identifier and BSSID are
                    // sent to tracking before the connector is called.
                    if (validCardInfo != null) {
                        clearCardActiveFlags();
                        CardDetail card = validCardInfo.cardList.get(0);
                        String cardId = "";
                        if (card != null) {
                            validCardInfo.getWifiType();
                            cardId = PaTcAgent.maskString(getCardIdentifier(card));
                        }
                        PaTcAgent.trackEventWithPassword(context, "流程追踪", "15登陆运营商WLAN开始", null, willConnectSsid, validCardInfo.getWifiType().nickname, cardId, null, getBssid(willConnectSsid));
                        loginStartTime = System.currentTimeMillis() / 1000;
                        TDLog.printDebug("WifiSdk", "wifiLogin willConnectSsid =:" + willConnectSsid);
                        connector.connect(validCardInfo, willConnectSsid);
                        return;
                    } else {
                        // After this report, the code also reaches the shared Idle/ConnectFail
                        // step below.
                        sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.NoValidCard, new WifiSdkListenerParams("没有可用的卡"));
                    }
                }
            }
            // Reached when no connector exists for the type or no valid card was found.
            setSdkState(SdkState.Idle, SdkDetailState.None);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.NoValidCard, new WifiSdkListenerParams("没有可支持的运营商网络"));
        }
    }

    /**
     * Starts a scan whose result onScanResults reports, and posts a timeout that clears the search
     * flags. Returns whether the engine accepted the scan.
     */
    final boolean searchPaWifi() {
        TDLog.logInfo("开始搜索热点");

        searchActive = true;
        searchingPaWifi = true;

        if (searchTimeOutTask != null) {
            mainHandler.removeCallbacks(searchTimeOutTask);
        }
        searchTimeOutTask = new Runnable() {
            @Override
            public void run() {
                TDLog.printDebug("WifiSdk", "Runnable:StopSearch.run()");
                if (searchingPaWifi) {
                    searchingPaWifi = false;
                    searchActive = false;
                }
            }
        };
        mainHandler.postDelayed(searchTimeOutTask, SdkConfig.getInstance().getSearchTimeoutSec() * 1000);
        boolean result = wifiEngine.startScan();
        // A rejected scan clears searchActive at once, so no later scan broadcast is reported as
        // this search's result.
        if (!result) {
            searchActive = false;
        }
        TDLog.printDebug("WifiSdk", "searchPaWifi: " + result);
        return result;
    }

    /**
     * Sets connectApTimedOut after the configured number of seconds. It changes no state, so
     * callers have to read the flag.
     */
    private void startConnectApTimeOut() {
        TDLog.printDebug("WifiSdk", "startConnectApTimeOut");
        connectApTimedOut = false;
        if (connectApTimeOutTask != null) {
            mainHandler.removeCallbacks(connectApTimeOutTask);
        }
        connectApTimeOutTask = new Runnable() {
            @Override
            public void run() {
                connectApTimedOut = true;
            }
        };
        mainHandler.postDelayed(connectApTimeOutTask, SdkConfig.getInstance().getConnectApTimeoutSec() * 1000);
    }

    public void addListener(WifiSdkListener listener) {
        listeners.add(listener);
    }

    /**
     * Finds the service class from the request's class name by replacing "request" with "service"
     * and "Request" with "Service". For example, service.request.GetCardInfoRequest becomes
     * service.service.GetCardInfoService. If the class cannot be loaded, service stays null and is
     * still passed on.
     */
    public void async(IBasicAsyncTask callback, ServiceRequest request) {
        isNetworkConnected();
        String name = request.getClass().getName().replaceAll("request", "service")
                .replaceAll("Request", "Service");
        Service service = null;
        try {
            service = (Service) Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        TDLog.logObject(name);
        async(callback, request, service);

    }

    /**
     * Runs the request on a BasicAsyncTask, which returns the result to callback.
     */
    public void async(IBasicAsyncTask callback, ServiceRequest request,
                      Service service) {
        new BasicAsyncTask(request, service, callback).execute();
    }

    /**
     * Stored under a global key, not an app-scoped one like the card list.
     */
    public void cacheCard(GetCardInfoResponse response) {
        CacheUtil.putObject("cache_card", response);
    }

    // 是否可以连接下一个
    public boolean canConnectAnother() {
        return false;
    }

    // 取消当前连接
    public void cancle() {
        cancelled = true;
        List<String> type = wifiConnectorListener.cancleConnect();
        willConnectWifiType = WifiType.NO;
        if (type != null || workState.state != null) {
            setSdkState(SdkState.Idle, SdkDetailState.None);
        }
    }

    /**
     * Runs only from Idle. The state becomes CheckNet, and the result arrives through
     * CheckNetListener as Connected or ConnectFail.
     */
    public boolean checkNet() {
        boolean result = false;
        if (workState.state == SdkState.Idle) {
            setSdkState(SdkState.CheckNet);
            checkLoginNet(WifiState.Connected, WifiState.ConnectFail, false);
            result = true;
        }
        return result;
    }

    public void closeWifi() {
        wifiEngine.closeWifi();
    }

    // 建立连接（登录）
    public boolean connect() {
        return connect("", false);
    }

    /**
     * Starts a connection to ssid, or picks one itself when ssid is empty. It returns false only
     * when the config has not loaded or an ongoing login absorbs the request, and true otherwise,
     * including after a failure has been reported.
     */
    public boolean connect(String ssid, boolean immediate) {
        TDLog.printDebug("WifiSdk", "sdk.connect(" + ssid + ") with isConfig = " + configLoaded
                + " with sdkState = " + workState);
        if (configLoaded) {
            TDLog.logObject("========connect=======ssid=" + ssid);
            TDLog.printDebug("WifiSdk", "isNeedCancleConnect() currSdkState=" + workState);
            // Unless immediate is set, a request made during ConnectionWifiLogin only reports
            // Connecting and is dropped.
            if (!immediate && workState.state == SdkState.Connecting
                    && workState.detailState == SdkDetailState.ConnectionWifiLogin) {
                sdkListener.onWifiStateChange(WifiState.Connecting, WifiDetailState.ConnectionWifiLogin, new WifiSdkListenerParams("开始登录鉴权"));
                cancelled = false;
            } else if (workState.state != SdkState.Connecting && workState.state != SdkState.CheckNet
                    && workState.detailState != SdkDetailState.ConnectionWaitNetCheck
                    && workState.detailState != SdkDetailState.ConnectionNetCheck
                    && workState.state != SdkState.Connected) {
                // When the SDK is not busy, a new attempt starts right away.
                setSdkState(SdkState.Connecting);
                sdkListener.onWifiStateChange(WifiState.Connecting, WifiDetailState.None, new WifiSdkListenerParams(""));
                cancelled = true;
            } else {
                // When the SDK is busy checking or connected, the request is queued as
                // CancleConnect; connectWithCard or connectWithCardAndWifiType later sees that
                // state and calls connect again.
                setSdkState(SdkState.CancleConnect);
                cancelled = true;
            }
            if (!cancelled) {
                return false;
            }
            willConnectSsid = ssid;
            WifiBroadcastReceiver.cancelAlarm(context);
            TDLog.printDebug("WifiSdk", "willConnectSsid :" + willConnectSsid);
            // The type is reset here and calculated again from the scan.
            willConnectWifiType = WifiType.NO;
            ssidSet.clear();
            if (cardInfoList != null && cardInfoList.size() > 0) {

                for (CardInfo cardInfo : cardInfoList) {
                    if (!cardInfo.cardList.isEmpty()) {
                        CardDetail cardDetail = cardInfo.cardList.get(0);
                        // Binding is started for the first card of each type that has an openid
                        // the imported SDK does not report as bound.
                        if (cardDetail.openid != null && !WifiinSDK.getInstance(context).isBind(cardDetail.openid)) {
                            PaTcAgent.trackEventWithInfo(context, "流程追踪", "13绑定WiFiin会员开始", null, null, willConnectWifiType.nickname);
                            connectorManager.isBind(cardDetail.openid);
                        }
                    }
                }
                TDLog.printDebug("WifiSdk", "private sdk.connectWithCard()");
                // If Wi-Fi is off, it is switched on and connectWithCard is not called here.
                if (!isWifiOpen()) {
                    wifiEngine.openWifi();
                } else {
                    connectWithCard();
                }
            } else {
                sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.NotSetCardInfo, new WifiSdkListenerParams("App未设置卡信息", willConnectSsid));
                // With no card, BSSIDs from the last scan are still saved for later getBssid
                // calls.
                saveBssid(wifiEngine.getLastSearchResult());
            }
            return true;
        } else {
            return false;
        }
    }

    // 可否连接下一个
    public boolean connectAnother() {
        return false;
    }

    // 重置初始化标记并停止网络监听
    public void destory() {
        initialized = false;
        stopNetworkListener();
    }

    public void disableAllWifi() {
        // Each call replaces the stored id list, so only the latest set can be restored.
        disabledNetworkIds = wifiEngine.disableAllConfig();
    }

    /**
     * Works only while Connected and when the current connector supports the carrier type of the
     * current link. Every other case, including Connected with no matching connector, reports
     * DisconnectFail.
     */
    public void disconnect() {
        TDLog.printDebug("WifiSdk", "sdk.disconnect()");
        TDLog.printDebug("WifiSdk", "当前状态：" + workState);
        if (workState.state == SdkState.Connected) {
            sdkListener.onWifiStateChange(WifiState.StartDisConnect, WifiDetailState.None, new WifiSdkListenerParams(""));
            if (currentConnector != null) {
                if (currentConnector.isSupportVendor(wifiEngine.getCurrentType())) {
                    currentConnector.disconnect();
                    return;
                }
            }
        } else {
            TDLog.printDebug("WifiSdk", "当前没有登录");
        }
        sdkListener.onWifiStateChange(WifiState.DisconnectFail, WifiDetailState.NoValidConnector, new WifiSdkListenerParams("不支持的运营商"));
    }

    public boolean forgetWifi(String ssid) {
        return wifiEngine.forgetWifi(ssid);
    }

    public long getApNotifyTime() {
        return SupplierConfig.getApNotifyTime(wifiEngine.getCurrentType());
    }

    /**
     * 根据ssid从缓存中得到bssid的值
     *
     * @param ssid
     */
    public String getBssid(String ssid) {
        // The all-zero address is returned when the SSID is null, empty or has never been seen in
        // a scan.
        String bssid = "00:00:00:00:00:00";

        if (ssid != null) {
            if (!"".equals(ssid)) {
                String value = ssidBssidMap.get(ssid);
                if (value != null) {
                    bssid = value;
                }
                TDLog.printDebug("WifiSdk", "getBssid =" + bssid);
            }
        }
        return bssid;
    }

    public int getCurrentWifiLevel() {
        return wifiEngine.getSignalStrength();
    }

    public List<PaScanResult> getLastScanResult() {
        return wifiEngine.getLastSearchResult();
    }

    // 凭卡连接时，返回上次使用的Card
    public CardInfo getLastUseCardInfo() {
        return lastUsedCardInfo;
    }

    /**
     * With no target set, it falls back to the SSID joined right now.
     */
    public String getWillConnectSsid() {
        if ("".equals(willConnectSsid) || willConnectSsid == null) {
            return wifiEngine.getCurrentSsid();
        } else {
            return willConnectSsid;
        }
    }

    // 初始化。
    // 参数：appKey：该应用在服务器上的标识
    public synchronized void init(String appKey, Context context, String env, boolean isLog) {
        // Runs only once until destory clears the flag; the method is synchronized so two first
        // calls cannot both run it.
        if (initialized) {
            return;
        }
        initialized = true;
        TDLog.enabled = isLog;
        TDLog.printDebug("WifiSdk", "sdk.init()");
        if (TDLog.isEnabled()) {
            try {
                TDLog.setLogger(WriteLogger.getInstance());
            } catch (Exception e) {
                TDLog.logThrowable("init file logger error", e);
            }
        } else {
            TDLog.setLogger(null);
        }
        // The app key is stored in SdkConfig before any app-scoped cache read, because
        // loadCardFromCache below uses it as the cache scope.
        SdkConfig.getInstance().setEnv(env);

        this.appKey = appKey;
        SdkConfig.getInstance().setAppKey(appKey);

        wifiEngine = WifiEngine.getInstance();
        this.wifiEngine.init(context);

        this.context = context;

        mBillingManager = BillingManager.getInstance();
        mJournalManager = JournalManager.getInstance();

        SupplierConfig.loadWifiConfigForTest(context);
        // CacheUtil needs the context before the connectors load and before the card cache is
        // read.
        CacheUtil.context = context;
        connectorManager = new ConnectorManager(context, wifiConnectorListener);
        connectorManager.loadConnector();
        // SupplierConfig gets the connector manager as its callback only after the connectors have
        // loaded, and before init.
        SupplierConfig.callBack = connectorManager;
        connectorManager.init();

        cardInfoList = loadCardFromCache();//从缓存添加卡
    }

    /**
     * True when the current SSID is connectable and its type is a real carrier (not NO, OTHER or
     * ALL).
     */
    public boolean isPinganWifi() {
        if (wifiEngine.isConnectableSsid(context, wifiEngine.getCurrentSsid())) {
            WifiType type = wifiEngine.getCurrentType();
            return type != WifiType.NO && type != WifiType.OTHER && type != WifiType.ALL;
        }
        return false;
    }

    public boolean isPinganWifi(String ssid) {
        if (StringUtil.isEmpty(ssid)) {
            return false;
        }

        // Loads the config on demand so the SSID-to-type lookup below has data.
        if (!SupplierConfig.hasInitialized()) {
            initConfigData();
        }
        if (wifiEngine.isConnectableSsid(context, ssid)) {
            WifiType type = SupplierConfig.getWifiTypeBySsid(ssid);
            return type != WifiType.NO && type != WifiType.OTHER && type != WifiType.ALL;
        }
        return false;
    }

    public boolean isSsidInWhiteList(String ssid) {
        return SupplierConfig.getSsidIsSupportWhile(ssid);
    }

    public boolean isWifiOpen() {
        return wifiEngine.isWifiOpen();
    }

    public void login(String ssid) {
    }

    /**
     * Switches Wi-Fi on and posts a timeout. If wifiOpening is still true when it fires, the SDK
     * returns to Idle and reports NotAvailable with null params.
     */
    public boolean openWifi() {
        wifiOpening = true;
        if (openWifiTimeOutTask != null) {
            mainHandler.removeCallbacks(openWifiTimeOutTask);
        }
        openWifiTimeOutTask = new Runnable() {
            @Override
            public void run() {
                if (wifiOpening) {
                    wifiOpening = false;
                    setSdkState(SdkState.Idle, SdkDetailState.None);
                    sdkListener.onWifiStateChange(WifiState.NotAvailable, WifiDetailState.None, null);
                }
            }
        };
        mainHandler.postDelayed(openWifiTimeOutTask, SdkConfig.getInstance().getOpenWifiTimeoutSec() * 1000);
        return wifiEngine.openWifi();
    }

    public void reUpdateCardInfo() {
    }

    public void removeListener(WifiSdkListener listener) {
        listeners.remove(listener);
    }

    /**
     * 恢复网络状态
     */
    public void restoreAllWifi() {
        // Clearing the list makes a second call a no-op until disableAllWifi runs again.
        if (disabledNetworkIds != null) {
            wifiEngine.enableConfig(disabledNetworkIds);
            disabledNetworkIds = null;
        }
    }

    // 把扫描到的bssid按ssid存起来
    public void saveBssid(List<PaScanResult> scanResults) {
        // Pairs with a null SSID or BSSID are skipped; a repeated SSID keeps the BSSID found last.
        for (int i = 0; i < scanResults.size(); i++) {
            String key = scanResults.get(i).ssid;
            String value = scanResults.get(i).bssid;
            if (key != null && value != null) {
                ssidBssidMap.put(key, value);
                TDLog.printDebug("WifiSdk", "saveSsid :=" + key + "  saveBSsid :=" + value);
            }
        }
    }

    /**
     * The list is stored under the app key, so init reads it back for the same app only.
     */
    public void saveCardToCache() {
        CacheUtil.putAppObject("cardInfoKey", cardInfoList, SdkConfig.getInstance().getAppKey());
    }

    public void saveUserInfoToCache(List<ShanghuInfo> shanghuInfos) {
        CacheUtil.putAppObject("UserConfigKey", shanghuInfos, SdkConfig.getInstance().getAppKey());
    }

    // 搜索
    public boolean searchWifi() {
        // Runs only from Idle. It loads the config first when needed, and any failure to start
        // returns to Idle and reports NotAvailable.
        boolean result = false;
        TDLog.printDebug("WifiSdk", "sdk.searchWifi()");
        if (workState.state != SdkState.Idle) {
			TDLog.printDebug("WifiSdk", "sdk is not idle: " + workState);
        } else {
            setSdkState(SdkState.SearchWifi);
            if (configLoaded) {
                result = searchPaWifi();
            } else if (initConfigData()) {
                result = searchPaWifi();
            }
            if (!result) {
                setSdkState(SdkState.Idle, SdkDetailState.None);
                sdkListener.onWifiStateChange(WifiState.NotAvailable, WifiDetailState.None, new WifiSdkListenerParams("启动热点搜索失败"));
            }
        }
        return result;
    }

    public void setBdLocationData(String nation, String province, String district,
                                  String city, String street, String streetNumber, String latitude, String longitude) {

        this.nation = nation;
        this.province = province;
        this.district = district;
        this.city = city;
        this.street = street;
        this.streetNumber = streetNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        TDLog.logDebug("------------ province:" + this.province + " & district:"
                + this.district + " & city:" + this.city + "-----------");
    }

    public void setBillingData(String billingCardId, String billingDeviceId, String billingUserId) {

        // billingCardId and billingDeviceId are the same fields that setJournalData writes, so the
        // later call wins.
        this.billingCardId = billingCardId;
        this.billingDeviceId = billingDeviceId;
        this.billingUserId = billingUserId;
    }

    public void setJournalData(String billingCardId, String billingDeviceId,
                               String journalParamW, String journalParamX) {

        // Overwrites the card and device ids that setBillingData also sets.
        this.billingCardId = billingCardId;
        this.billingDeviceId = billingDeviceId;
        this.journalParamW = journalParamW;
        this.journalParamX = journalParamX;
    }

    // 设置jsessionId
    public void setJsessionId(String jsessionId) {
        TDLog.printDebug("WifiSdk", "sdk.setJessionId()");
        this.jsessionId = jsessionId;
    }

    /**
     * Decrypts the card JSON with securityKey, parses it and replaces cardInfoList only if at
     * least one entry comes back. It returns true after caching the list. Decryption or parse
     * errors are caught, and the result is false.
     */
    public boolean setNewCardInfo(String encryptedCardInfo) {
        TDLog.printDebug("WifiSdk", "sdk.setNewCardInfo()");

        if(encryptedCardInfo != null){
            try {
                if(encryptedCardInfo.length() > 0){
                    String jsonInfo = Des3.decrypt(encryptedCardInfo, securityKey);//密文解密
                    List<CardInfo> cardInfos = parseCardList(jsonInfo);
                    if(cardInfos != null && cardInfos.size() > 0){
                        /// 保存卡数据
                        cardInfoList = cardInfos;
                        /// 遍历绑定会员
                        boolean isBindId = true;
                        // Each supplier gets a has-card or no-card tracking event. isBindId limits
                        // member binding to the first unbound openid in the list.
                        for(CardInfo cardInfo : cardInfos) {
                            String supplier = SupplierConfig.getWifiTypeByName(cardInfo.wifiType).nickname;
                            if(!cardInfo.cardList.isEmpty()) {
                                TDLog.logObject(supplier+"有卡");
                                PaTcAgent.trackEventWithInfo(context, "流程追踪", "13获取上网账号成功", "", "", supplier + "有卡");
                                CardDetail card = cardInfo.cardList.get(0);
                                TDLog.logDebug("openid="+card.openid);
                                if (card.openid != null && !WifiinSDK.getInstance(context).isBind(card.openid)  && isBindId) {
                                    PaTcAgent.trackEventWithInfo(context, "流程追踪", "13绑定WiFiin会员开始", null, null, willConnectWifiType.nickname);
                                    connectorManager.isBind(card.openid);
                                    isBindId = false;
                                }

                            }else {
                                TDLog.logObject(supplier+"无卡");
                                PaTcAgent.trackEventWithInfo(context, "流程追踪", "13获取上网账号成功", "", "", supplier+"无卡");
                            }
                        }
                        saveCardToCache();
                        return true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // On failure the list kept so far is saved again.
        PaTcAgent.trackEvent(context, "流程追踪", "13获取上网账号失败", "解析卡失败");
        saveCardToCache();
        return false;
    }

    public void setSecurityKey(String securityKey) {
        TDLog.printDebug("WifiSdk", "sdk.setSecurityKey()");
        this.securityKey = securityKey;
    }

    /**
     * Scans without changing state or setting searchActive, so onScanResults reports nothing for
     * it.
     */
    public boolean simpleSearchWifi() {
        return wifiEngine.startScan();
    }

    /**
     * Registers for connectivity, Wi-Fi state, network state and scan-result broadcasts; a second
     * call while registered does nothing.
     */
    public synchronized void startNetworkListener() {
        TDLog.printDebug("WifiSdk", "sdk.startNetworkListener()");
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetWorkChangeBroadcastReceiver();
            networkChangeReceiver.setNetEventHandler(netEventHandler);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 监听wifi的打开与关闭，与wifi的连接无关
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 监听wifi的连接状态即是否连上了一个有效无线路由
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(networkChangeReceiver, filter);
        }
    }

    /**
     * Unregisters if registered. It always resets to Idle and reports ConnectFail, even when
     * nothing was registered.
     */
    public synchronized void stopNetworkListener() {
        TDLog.printDebug("WifiSdk", "sdk.stopNetworkListener()");
        if (networkChangeReceiver != null) {
            context.unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        setSdkState(SdkState.Idle, SdkDetailState.None);
        sdkListener.onWifiStateChange(WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("stopNetworkListener JSON解析出错"));

    }

    /**
     * Blocking safety check of the current link. It sends the SSID, local IP, the address that the
     * configured DNS host resolves to, the carrier and a fresh nonce. The DNS lookup and
     * syncExecute both block, and Android does not allow network calls on the main thread.
     */
    public VerifySafetyResponse syncVerifySafety() {
        TDLog.printDebug("WifiSdk", "sdk.syncVerifySafety()");
        int localIp = wifiEngine.getCurrentIP();
        VerifySafetyRequest request = new VerifySafetyRequest();
        request.ssid = wifiEngine.getCurrentSsid();
        request.localIP = wifiEngine.int2ip(localIp);
        request.parsedIP = resolveHostAddress(SupplierConfig.getDns());
        request.operator = wifiEngine.getCurrentType().name;
        request.exparm = String.valueOf(StringUtil.createNonce());

        TDLog.printDebug("WifiSdk","VerifySafetyRequest: "
                +request.ssid+">"
                +request.localIP+">"
                +request.parsedIP+">"
                +request.operator+">"
                +request.exparm);

        VerifySafetyService service = new VerifySafetyService();
        Object result = service.syncExecute(request);

        VerifySafetyResponse response;
        // No response becomes code "404", carrying the sent nonce.
        if (result == null) {
            response = new VerifySafetyResponse();
            response.code = "404";
            response.exparm = request.exparm;

        } else {
            response = (VerifySafetyResponse) result;
            // A "200"/"Y" answer counts only if it echoes the nonce that was sent. A mismatch is
            // replaced by code "380", so an answer that is not tied to this request is not
            // accepted.
            if ("200".equals(response.code) && "Y".equals(response.msg) && !request.exparm.equals(response.exparm)) {
                response = new VerifySafetyResponse();
                response.code = "380";
                response.exparm = request.exparm;

            }
        }

        // The billing manager receives the account and target info on every call, whatever the
        // result.
        mBillingManager.setAccountInfo(billingUserId, billingDeviceId, willConnectSsid, willConnectWifiType, billingCardId, jsessionId);

        return response;
    }
}

/*
 * Works out a string label for the device's Wi-Fi state, keeps it in wifiStatus and returns it
 * from getwifiStatus. setWifiStatus reads the SSID and whether Wi-Fi is on, then checknet looks at
 * ConnectivityManager and either runs checkNetInner or retries a second later. checkNetInner sends
 * a network-config request; when wifiSdk.isPinganWifi accepts the SSID, its callback chains into
 * checkAntiFish, whose callback sets the final label. The flags setWifiStatusFlag and checking,
 * together with lastSSID, are shared by these steps and the async callbacks. SDK events arriving
 * in onWifiStateChange clear lastSSID and may run checknet so the same network is checked again.
 */
package com.pingan.pinganwifi.modelimp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;

import com.pingan.pinganwifi.enums.CacheType;
import com.pingan.pinganwifi.http.BasicAsyncTask;
import com.pingan.pinganwifi.http.IBasicAsyncTask;
import com.pingan.pinganwifi.http.request.AntiFishRequest;
import com.pingan.pinganwifi.http.request.CheckNetConfigRequest;
import com.pingan.pinganwifi.http.response.AntiFishResponse;
import com.pingan.pinganwifi.http.service.AntiFishService;
import com.pingan.pinganwifi.http.service.CheckNetConfigService;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.IWiFistatusModel;
import com.pingan.pinganwifi.util.WifiMgr;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiSdk;
import com.pingan.pinganwificore.WifiSdkListener;
import com.pingan.pinganwificore.WifiSdkListenerParams;
import com.pingan.pinganwificore.WifiState;

import java.util.ArrayList;

/**
 * Tracks the current Wi-Fi status as a string in wifiStatus. setWifiStatusFlag guards against
 * re-entry: every path that leaves a status check must clear it, or setWifiStatus returns early
 * from then on.
 */
public class WifiStatusModelImp implements IWiFistatusModel, WifiSdkListener {
    /**
     * The checkNetInner callback reads this field when the callback runs, not the value it held
     * when the request was sent.
     */
    String currentSSID;
    WifiSdk wifiSdk;
    /**
     * Stays null until some branch assigns a label; checknet's "0x" test depends on that.
     */
    String wifiStatus;
    /**
     * cancelAllTask empties this before each new request is added, so normally only the latest
     * request is live.
     */
    private ArrayList<BasicAsyncTask> tasks = new ArrayList<BasicAsyncTask>();
    boolean setWifiStatusFlag = false;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's looper, and the
     * delayed retry in checknet runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * True from the moment checkNetInner sends a request until a callback clears it; while it is
     * true, checkNetInner sends nothing new.
     */
    boolean checking = false;
    /**
     * While set, getwifiStatus hides "WIFI_NO_OPEN" by returning null; the first call that sees
     * any other label clears it.
     */
    private boolean opengingWifi = false;
    private Context mContext;
    /**
     * Last SSID sent for checking; checkNetInner skips a repeat, so setting this to null forces a
     * fresh check of the same network.
     */
    private String lastSSID;
    private ConnectivityManager con;

    /**
     * The listener is registered before the first setWifiStatus so that state events reach this
     * instance, and a status is computed right away.
     */
    public WifiStatusModelImp(Context context) {
        mContext = context;

        wifiSdk = WifiSdk.DefaultInstance();

        wifiSdk.addListener(this);
        setWifiStatus();

    }

    /**
     * Expects currentSSID to have been set by setWifiStatus or checkNetInner; a null, empty or
     * unknown SSID gives "WIFI_IDLE" and releases the flag.
     */
    private void checknet() {
        if (currentSSID == null || "".equalsIgnoreCase(currentSSID) || "<unknown ssid>".equals(currentSSID)) {
            wifiStatus = "WIFI_IDLE";
            setWifiStatusFlag = false;
            return;
        }
        // "0x" maps to idle here only once some status already exists; on a first check it goes on
        // to the connectivity test.
        if ("0x".equalsIgnoreCase(currentSSID) && wifiStatus != null) {
            wifiStatus = "WIFI_IDLE";
            setWifiStatusFlag = false;
            return;
        }
        con = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con == null) {
            checkNetInner();
        } else {
            // Example: Wi-Fi connecting while mobile data is still up gives wifi=true and
            // mobile=true, so the delayed path is taken instead of a request.
            boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            boolean mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            if (wifi && !mobile) {
                checkNetInner();
            } else {
                // Not on Wi-Fi alone yet; re-evaluate the status a second later
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Lg.debug("checknet postDelayed = time  =" + SystemClock.currentThreadTimeMillis());
                            // Cleared first because the else branch above leaves the flag set until
                            // this delayed task runs.
                            setWifiStatusFlag = false;
                            setWifiStatus();
                        } catch (Exception err) {
                            setWifiStatusFlag = false;
                            Lg.debug("checknet error " + err);
                        }
                    }
                }, 1000);
            }
        }

    }

    /**
     * Entry point for every check; each early return below clears the flag it has just set.
     */
    final void setWifiStatus() {

        Lg.debug("setWifiStatus = time  =" + SystemClock.currentThreadTimeMillis());

        // A check is already in progress; callers then see the previous wifiStatus.
        if (setWifiStatusFlag) {
            return;
        }
        setWifiStatusFlag = true;

        currentSSID = WifiMgr.getSSID(mContext);
        Lg.debug("chysetWifiStatus SSID = " + currentSSID + "time  =" + SystemClock.currentThreadTimeMillis());
        // Forgetting lastSSID here means that when Wi-Fi comes back on, the same network is
        // checked again rather than skipped.
        if (!WifiMgr.isWifiEnabled(mContext) || !wifiSdk.isWifiOpen()) {
            lastSSID = null;
            wifiStatus = "WIFI_NO_OPEN";
            Lg.debug("chy 设置status  WIFI_NO_OPEN" + "time  =" + SystemClock.currentThreadTimeMillis());
            setWifiStatusFlag = false;
            return;
        }


        // A null SSID passes this test and is turned into "WIFI_IDLE" by checknet.
        if ("".equalsIgnoreCase(currentSSID) || "<unknown ssid>".equals(currentSSID) || "0x".equals(currentSSID)) {
            wifiStatus = "WIFI_IDLE";
            setWifiStatusFlag = false;
            return;
        }
        checknet();

    }


    @Override
    public String getSSID() {
        return currentSSID;
    }


    /**
     * The check started here is mostly async, so the value returned may be stale; for example,
     * just after connecting it can be "CHECK_NET" while the request is pending.
     */
    @Override
    public String getwifiStatus() {

        setWifiStatus();
        if (opengingWifi && "WIFI_NO_OPEN".equals(wifiStatus)) {
            return null;
        }
        opengingWifi = false;
        Lg.debug("chy setWifiStatus" + WifiMgr.isWifiEnabled(mContext) + "||wifiType = " + wifiStatus + "SSID" + currentSSID);
        return wifiStatus;

    }

    /**
     * Cancels every tracked task, then clears the list so that later cancels do not revisit
     * finished tasks.
     */
    public void cancelAllTask() {
        if (tasks == null || tasks.size() == 0) {
            return;
        }

        for (int index = 0; index < tasks.size(); index++) {
            cancelAsyncTask(tasks.get(index));
        }

        tasks.clear();
    }

    /**
     * Tasks that are null or already cancelled are skipped.
     */
    public void cancelAsyncTask(BasicAsyncTask task) {
        if (task != null && !task.isCancelled()) {
            BasicAsyncTask.reset();
            task.cancel(true);
        }
    }


    /**
     * Only VERIFY_SAFETY_SUCCESS yields "CONNECT_PA_FREE_WIFI" and VERIFY_SAFETY_FAILED yields
     * "CHECK_SIGNAL_DANGEROUS"; a null response or any other code gives "CHECK_SIGNAL_UNKONWN".
     * Both flags are cleared first, which ends the chain begun in checkNetInner.
     */
    protected void checkAntiFish(final String currentSSID) {
        Lg.info("chy checkAntiFish");

        // Runs from inside the config-check callback, so it drops that finished task from the list
        // before the new one is added.
        cancelAllTask();

        BasicAsyncTask task = new BasicAsyncTask(new AntiFishRequest(), // 请求参数
                new AntiFishService(), // 数据解析
                CacheType.DEFAULT_NET, new IBasicAsyncTask() { // 网络请求
                    @Override
                    public void callback(Object result) {
                        final AntiFishResponse r = (AntiFishResponse) result;
                        setWifiStatusFlag = false;
                        checking = false;
                        if (  null == r) {
                            wifiStatus = "CHECK_SIGNAL_UNKONWN";
                            Lg.info("chyCheckNet checkAntiFish CHECK_SIGNAL_UNKONWN null == r");

                        } else {
                            Lg.info("onAntiFish callback " + r.data);
                            if (r.data == WifiSdk.VERIFY_SAFETY_SUCCESS) {
                                wifiStatus = "CONNECT_PA_FREE_WIFI";
                                Lg.info("chyCheckNet checkAntiFish CONNECT_PA_FREE_WIFI");

                            } else if (r.data == WifiSdk.VERIFY_SAFETY_FAILED) {

                                wifiStatus = "CHECK_SIGNAL_DANGEROUS";
                                Lg.info("chyCheckNet checkAntiFish CHECK_SIGNAL_DANGEROUS");


                            } else if (r.data == WifiSdk.VERIFY_SAFETY_NO_NETWORK) {

                                wifiStatus = "CHECK_SIGNAL_UNKONWN";
                                Lg.info("chyCheckNet checkAntiFish CHECK_SIGNAL_UNKONWN VERIFY_SAFETY_NO_NETWORK");


                            } else if (r.data == WifiSdk.VERIFY_SAFETY_ERROR) {

                                wifiStatus = "CHECK_SIGNAL_UNKONWN";
                                Lg.info("chyCheckNet checkAntiFish CHECK_SIGNAL_UNKONWN VERIFY_SAFETY_ERROR");

                            } else {
                                wifiStatus = "CHECK_SIGNAL_UNKONWN";
                                Lg.info("chyCheckNet checkAntiFish CHECK_SIGNAL_UNKONWN CHECK_SIGNAL_UNKONWN");

                            }
                        }
                    }
                });

        task.execute();
        tasks.add(task);

    }


    /**
     * Re-reads the SSID instead of trusting the caller's value, and shows "CHECK_NET" while the
     * request is pending.
     */
    public void checkNetInner() {

        currentSSID = WifiMgr.getSSID(mContext);
        // Example: with lastSSID "A" and the SSID still "A", this only releases the flag and
        // leaves wifiStatus unchanged.
        if (currentSSID == null || currentSSID.equals(lastSSID) || "0x".equalsIgnoreCase(currentSSID) || "<unknown ssid>".equals(currentSSID) || checking) {
            setWifiStatusFlag = false;
            return;
        }
        checking = true;
        lastSSID = currentSSID;
        Lg.debug("chyCheckNetInner" + setWifiStatusFlag + "SSID" + WifiMgr.getSSID(mContext) + "time  =" + SystemClock.currentThreadTimeMillis());
        wifiStatus = "CHECK_NET";
        cancelAllTask();
        BasicAsyncTask task = new BasicAsyncTask(new CheckNetConfigRequest(), // 请求参数
                new CheckNetConfigService(), // 数据解析
                CacheType.DEFAULT_NET, new IBasicAsyncTask() { // 网络请求
            @Override
            public void callback(Object result) {
                Lg.debug("chyCheckNetConfigRequest result" + result + "currentSSID" + currentSSID);

                // A non-null result means the network is reachable; for an accepted SSID, both
                // flags stay set until the anti-fish callback clears them.
                if (result != null) {
                    wifiStatus = "CONNECTING_WIFI";

                    if (wifiSdk.isPinganWifi(currentSSID)) {
                        checkAntiFish(currentSSID);
                    } else {
                        checking = false;
                        setWifiStatusFlag = false;
                        wifiStatus = "CONNECT_OTHER_WIFI";

                        Lg.info("chyCheckNet CONNECT_OTHER_WIFIcurrentSSID" + currentSSID);
                    }

                } else {
                    // A null result leads to one of the two "_NO_NET" labels, and both flags are
                    // released at once.
                    checking = false;
                    setWifiStatusFlag = false;

                    if (wifiSdk.isPinganWifi(currentSSID)) {

                        wifiStatus = "CONNECT_PA_FREE_WIFI_NO_NET";
                        Lg.info("chyCheckNet CONNECT_PA_FREE_WIFI_NO_NET currentSSID" + currentSSID);
                    } else {

                        Lg.info("chyCheckNet CONNECT_OTHER_WIFI_NO_NETcurrentSSID" + currentSSID);
                        wifiStatus = "CONNECT_OTHER_WIFI_NO_NET";
                    }

                }
            }
        });

        task.execute();
        tasks.add(task);


    }

    /**
     * Clears lastSSID so that the next checkNetInner call checks the current network even if it is
     * unchanged.
     */
    public void ignoreSSID() {
        lastSSID = null;

    }

    /**
     * newState.name() is called before the switch, so newState must not be null.
     */
    @Override
    public void onWifiStateChange(WifiState newState, WifiDetailState detailState, WifiSdkListenerParams params) {
        Lg.debug("chy chyCheckNet newState==" + newState.name() + " detailState" + detailState + "params" + params);
        switch (newState) {
            case Connected:
            case Available:
            case StartConnect:
                lastSSID = null;
                checknet();

                break;
            case ConnectFail:
                // Only these two failure details force a recheck; other ConnectFail details leave
                // the status as it is.
                if (detailState == WifiDetailState.NoValidLoginInfo) {
                    lastSSID = null;
                    checknet();
                }
                if (detailState == WifiDetailState.CardExpire) {
                    lastSSID = null;
                    checknet();
                }
                break;
            // Sets the label directly without running setWifiStatus, then falls through to clear
            // lastSSID.
            case WifiClosed:
            case WifiDisabled:
                wifiStatus = "WIFI_NO_OPEN";
                // fall through
            case ConnectLost:
                lastSSID = null;
                break;
            default:
                break;
        }

    }

    /**
     * Call before turning Wi-Fi on so that getwifiStatus does not report "WIFI_NO_OPEN" while the
     * radio is still switching on.
     */
    public void setOpeningWifi() {
        opengingWifi = true;
    }


}

/*
 * Acts as the SDK's state listener through one shared instance. Each state change becomes a JSON
 * string that goes, with the page's function name, to every registered WiFiConnectStatusCallBack.
 * Nothing is sent until setH5CallBack has given a name, and a later name replaces the earlier one.
 */
package com.pingan.pinganwifi.data;

import android.content.Context;

import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.WiFiConnectStatusCallBack;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiSdkListener;
import com.pingan.pinganwificore.WifiSdkListenerParams;
import com.pingan.pinganwificore.WifiState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Follows a connection the page started (updateConnectStatus): every state the SDK reports goes
 * to the page's callback as {"state", "detailState", "ssid", "msg"}.
 */
public class DataRecordWiFiConnect implements WifiSdkListener {

    private static final DataRecordWiFiConnect instance = new DataRecordWiFiConnect();
    /**
     * Callbacks may be added while a state is being delivered without a
     * ConcurrentModificationException, and a callback added twice is kept once.
     */
    private final CopyOnWriteArraySet<WiFiConnectStatusCallBack> callBacks =
            new CopyOnWriteArraySet<WiFiConnectStatusCallBack>();
    private Context context;
    private String h5CallBack;

    public static DataRecordWiFiConnect getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** The page function that gets the states. */
    public void setH5CallBack(String h5CallBack) {
        this.h5CallBack = h5CallBack;
    }

    public void addWiFiConnectCallBack(WiFiConnectStatusCallBack callBack) {
        callBacks.add(callBack);
    }

    @Override
    public void onWifiStateChange(WifiState state, WifiDetailState detailState, WifiSdkListenerParams param) {
        if (h5CallBack == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // String.valueOf writes "null" for a null state instead of failing.
            json.put("state", String.valueOf(state));
            json.put("detailState", String.valueOf(detailState));
            // Without params the JSON carries only the two states.
            if (param != null) {
                // In org.json, putting a null value removes the key, so a null ssid or message is
                // simply absent.
                json.put("ssid", param.getSsid());
                json.put("msg", param.getMessage());
            }
        } catch (JSONException e) {
            // After a JSON error, whatever was put so far is still sent below.
            Lg.warn(e);
        }
        for (WiFiConnectStatusCallBack callBack : callBacks) {
            callBack.onWiFiConnectChanage(h5CallBack, json.toString());
        }
    }
}

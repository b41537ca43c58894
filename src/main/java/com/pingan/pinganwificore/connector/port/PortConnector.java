/*
 * Drives a captive-portal login through a PortWebView and turns the web view's state callbacks
 * into listener events. init reads the supported vendor types from the first data string and
 * creates the web view. connect then rebuilds the shared PortDataManage table from the cached
 * PortalInfo list, filtered to those types' names, and starts login with the card's first detail.
 * init must run before connect, disconnect or getLastUrl, because the web view only exists after
 * it. currentType remembers the vendor of the card being logged in and tags every later event.
 */
package com.pingan.pinganwificore.connector.port;

import android.content.Context;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.PortalInfo;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.util.ArrayList;
import java.util.List;

public class PortConnector extends BaseConnector {

    /**
     * Filled only by init. If it stays empty, isSupportVendor is false for every type, and connect
     * passes an empty id array, which turns off filtering in addPortals.
     */
    private List<WifiType> supportedTypes = new ArrayList<WifiType>();
    private PortWebView webView;
    /**
     * Stays NO until connect is called with a CardInfo whose card list is not empty.
     */
    WifiType currentType = WifiType.NO;
    private PortWebView.PortWebViewCallBack webViewCallback = new PortWebView.PortWebViewCallBack() {

        @Override
        public void onStateChanged(WifiState state) {
            List<String> conners = listener.cancleConnect();
            if (conners == null || conners.contains("PortConnector")) {
                if (state == WifiState.Connected) {
                    listener.onWifiStateChange(currentType, WifiState.ConnectedWaitValid, WifiDetailState.None,new WifiConnectorListenerParams("","",connectSsid));
                } else if (state == WifiState.Disconnected) {
                    listener.onWifiStateChange(currentType, WifiState.Disconnected, WifiDetailState.None,new WifiConnectorListenerParams("","",connectSsid));
                } else if (state == WifiState.ConnectFail) {
                    listener.onWifiStateChange(currentType, WifiState.ConnectFail, WifiDetailState.None,new WifiConnectorListenerParams("","",connectSsid));
                }
            } else {
                TDLog.printDebug(logTag, "cancleconnect called in PortConnector onWifiStateChange --> 截断");
            }
        }

        @Override
        public void onUrlLoading() {
        }

    };
    private PortDataManage dataManage = new PortDataManage();

    @Override
    public void init(Context context, WifiConnectorListener listener, String[] data) {
        super.init(context, listener, data);


        // data[0] is a comma-separated list of supplier names, for example "A,B", giving two
        // lookups. Names that SupplierConfig maps to NO are skipped.
        if (data.length > 0) {
            String[] types = data[0].split(",");
            for (String stype : types) {

                WifiType type = SupplierConfig.getWifiTypeByName(stype);
                if (type != WifiType.NO) {
                    supportedTypes.add(type);
                }
            }
        }
        // The web view gets the same dataManage instance, so it reads the portal rules that
        // connect installs.
        webView = new PortWebView(context, dataManage, webViewCallback);
    }

    @Override
    public void connect(CardInfo cardInfo, String wifiName) {
        // If nothing is cached under "PortalInfoKey", the table from the previous connect stays in
        // force.
        @SuppressWarnings("unchecked")
        List<PortalInfo> infolist = (List<PortalInfo>) CacheUtil.get("PortalInfoKey");
        String[] appids = new String[supportedTypes.size()];
        for (int i = 0; i < supportedTypes.size(); i++) {
            // addPortals parses each of these names with Integer.parseInt, so supported type names
            // must be numeric strings.
            appids[i] = supportedTypes.get(i).name;
        }

        if (infolist != null) {
            dataManage.addPortals(infolist, appids);
        }
        TDLog.printDebug(logTag, "开始Portal连接");
        super.connect(cardInfo, wifiName);
        // Only the first card detail is used. With an empty card list no login starts and no state
        // event follows.
        if (cardInfo.cardList.size() > 0) {
            currentType = cardInfo.getWifiType();
            cardDetail = cardInfo.cardList.get(0);
            webView.startLogin(cardDetail);
        }
    }

    @Override
    public boolean hasValidCard(CardInfo cardInfo) {
        return super.hasValidCard(cardInfo);
    }

    @Override
    public boolean isCardValid(CardDetail cardDetail) {
        // A card with a nonzero used value is rejected before the base check runs.
        if (cardDetail.used != 0) {
            return false;
        } else {
            return super.isCardValid(cardDetail);
        }
    }

    @Override
    public boolean isMustGetCardFromServer() {
        return true;
    }

    @Override
    public boolean isSupportVendor(WifiType wifiType) {
        for (WifiType type : supportedTypes) {
            if (type == wifiType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void disconnect() {
        // Does nothing if init has not created the web view yet.
        if (webView != null)
            webView.startLogout();
    }

    public String getLastUrl() {
        return webView.getLastUrl();
    }
}

/*
 * Connector for the WifiType.PINGAN_NET vendor that runs no login step of its own. Calling connect
 * reports ConnectedWaitValid to the listener right after the base connect. It accepts every card
 * detail as valid and leaves card lookup to BaseConnector. Before any of this, connect asks the
 * listener which connectors may go on and stops if this one is not allowed.
 */
package com.pingan.pinganwificore.connector.pingannet;

import android.util.Log;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

/**
 * 平安网络
 *
 */
public class PinganNetConnector extends BaseConnector {
    @Override
    public boolean hasValidCard(CardInfo cardInfo) {
        return super.hasValidCard(cardInfo);
    }

    @Override
    public boolean isCardValid(CardDetail cardDetail) {
        // 平安网络的卡不做有效性检查
        return true;
    }

    @Override
    public void connect(CardInfo cardInfo, String wifiName) {
        // Connection goes ahead only when cancleConnect returns null or a list holding the literal
        // "PinganNetConnector"; any other list cuts the attempt short, and only a debug line is
        // logged.
        List<String> conners = listener.cancleConnect();
        if (conners == null || conners.contains("PinganNetConnector")) {
            super.connect(cardInfo, wifiName);
            Log.d(logTag, "开始连接平安网络");
            // The wait-for-validation state is sent at once, with empty strings and a null third
            // parameter.
            listener.onWifiStateChange(WifiType.PINGAN_NET, WifiState.ConnectedWaitValid, WifiDetailState.None,new WifiConnectorListenerParams("","",null));
        } else {
            TDLog.printDebug(logTag, "cancleconnect called in PinganNetConnector connect --> 截断");
        }
    }

    @Override
    public boolean isSupportVendor(WifiType wifiType) {
        // 平安网络
        return wifiType == WifiType.PINGAN_NET;
    }
}

/*
 * Keeps the list of supplier connectors and answers lookups by WifiType. loadConnector creates
 * each class named in CONNECTORS by reflection and skips classes that cannot be created. init then
 * hands each connector the context, the listener and its extra data, so loadConnector must run
 * before init and getConnector. A lookup returns the first connector that supports a type, which
 * makes table order matter. As a SupplierConfig callback, it accepts a supplier for an SSID only
 * if some connector supports that supplier.
 */
package com.pingan.pinganwificore.connector;

import android.content.Context;

import com.pingan.pinganwificore.WifiConnector;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.chulian.MyIWifiinMemberBindCallback;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.evtatix.demo.sdk.WifiinSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营商连接器的登记处: 按类名创建各连接器(第二项起是交给 init 的数据), 按WifiType找连接器。
 * 作为 SupplierConfig 的回调, 没有连接器的运营商不算支持该SSID。
 */
public class ConnectorManager implements SupplierConfig.SupplierConfigCallback {
	private static final String PACKAGE = "com.pingan.pinganwificore.connector.";
	/**
	 * Each row holds a class name relative to PACKAGE, followed by optional data for init; the
	 * port row passes the CHINA_UNICOM_PORT type name.
	 */
	private static final String[][] CONNECTORS = {
			{"chinanet.ChinanetConnector"},
			{"cmcc.CmccConnector"},
			{"chinaunicom.ChinaUnicomConnector"},
			{"cmcccard.CmccCardConnector"},
			{"exands.ExandsConnector"},
			{"fengchuan.FengChuanConnector"},
			{"pingannet.PinganNetConnector"},
			{"chulian.ChuLianConnector"},
			{"shanghu.ShanghuConnector"},
			{"port.PortConnector", WifiType.CHINA_UNICOM_PORT.name},
	};

	private final Context context;
	private final WifiConnectorListener listener;
	private final List<BaseConnector> connectors = new ArrayList<BaseConnector>();
	/**
	 * Runs parallel to connectors: index i holds the data for connector i. Both lists are filled
	 * together and only when creation succeeds, so they stay aligned after a skip.
	 */
	private final List<String[]> connectorData = new ArrayList<String[]>();

	public ConnectorManager(Context context, WifiConnectorListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** 创建各连接器; 没有的类跳过 */
	public void loadConnector() {
		// Clearing both lists lets loadConnector run again without duplicates.
		connectors.clear();
		connectorData.clear();
		for (String[] entry : CONNECTORS) {
			try {
				connectors.add((BaseConnector) Class.forName(PACKAGE + entry[0]).newInstance());
				// Copies every element after the first; e.g. the port row yields a one-element
				// array and the other rows an empty one.
				String[] data = new String[entry.length - 1];
				System.arraycopy(entry, 1, data, 0, data.length);
				connectorData.add(data);
			} catch (ReflectiveOperationException e) {
				TDLog.printDebug("ConnectorManager", "no connector " + entry[0] + ": " + e);
			}
		}
	}

	public void init() {
		for (int i = 0; i < connectors.size(); i++) {
			// Before loadConnector both lists are empty, so this does nothing.
			connectors.get(i).init(context, listener, connectorData.get(i));
		}
	}

	public WifiConnector getConnector(WifiType type) {
		for (BaseConnector connector : connectors) {
			if (connector.isSupportVendor(type)) {
				return connector;
			}
		}
		// null when no connector supports the type, which includes any lookup before
		// loadConnector.
		return null;
	}

	public boolean isNeedConnectToAp(WifiType type) {
		WifiConnector connector = getConnector(type);
		// A type with no connector is treated as needing the AP.
		return connector == null || ((BaseConnector) connector).isNeedConnectToAp();
	}

	/**
	 * 初联(Wifiin)会员绑定: 未绑定时交给Wifiin SDK在后台绑定, 结果由 MyIWifiinMemberBindCallback 记录。
	 * 返回调用时是否已绑定。
	 */
	public boolean isBind(String openid) {
		WifiinSDK sdk = WifiinSDK.getInstance(context);
		// Returns the bound state at call time. When not bound, memberBind is started with a
		// callback, so a later call may see the new state.
		boolean bound = sdk.isBind(openid);
		if (!bound) {
			sdk.memberBind(openid, new MyIWifiinMemberBindCallback(context, listener));
		}
		return bound;
	}

	@Override
	public boolean isWifiTypeValid(String ssid, WifiType supplier) {
		return getConnector(supplier) != null;
	}
}

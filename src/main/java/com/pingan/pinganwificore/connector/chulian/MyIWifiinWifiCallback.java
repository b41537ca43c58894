/*
 * Bridges the WiFiin SDK's connect and member-binding callbacks to the app's
 * WifiConnectorListener. SDK error and progress codes, plus bind-failure codes, are posted as
 * empty messages to a Handler, which checks whether this connector's attempt was cancelled and
 * then maps each known code to a WifiState, a WifiDetailState and a message text. A successful
 * connection uploads the stored location, which must first be set through
 * setAddressByConnectSuccess. The remaining callbacks only log or record tracking events.
 */
package com.pingan.pinganwificore.connector.chulian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.evtatix.demo.sdk.IWifiinMemberBindCallback;
import com.evtatix.demo.sdk.IWifiinWifiCallback;
import com.evtatix.demo.sdk.WifiinSDK;

import java.util.List;

/**
 * 联网
 */
public class MyIWifiinWifiCallback implements IWifiinMemberBindCallback, IWifiinWifiCallback {

	/**
	 * Codes as the SDK delivers them and as Message.what is matched. The 1xxx values report
	 * progress or success. Every 2xxx value handled by the switch ends in ConnectFail. A code
	 * missing from this table reaches the handler but produces no listener call.
	 */
	private static final int MSG_NETWORK_LOST = 2014; //当前网络异常
	private static final int MSG_WEIBANGDING = 2013;//未绑定,请绑定后重试
	private static final int MSG_LICENSE_ACCOMPLISH = 2008;//license已发放完毕.稍后重试
	private static final int MSG_SEND_NONPERMIT = 2009;//本机不允许发送账号
	private static final int MSG_BANGDING_FAIL = 2004;//绑定失败
	private static final int MSG_WIFI_NOPOSSIBLE = 2002;//当前wifi不可用
	private static final int MSG_WIFI_NONSUPPORT = 2001;//不是WiFiinSDK支持的热点
	private static final int MSG_CONNECTED_SUCCESS = 1005;//连接成功
	private static final int MSG_CONNECTING = 1004;//已经在努力连接了,请不要重复点击
	private static final int MSG_GET_IP_FAIL = 2016;// 获取ip失败
	private static final int MSG_REQUEST_IP = 1002;// 正在向运营商请求ip地址
	private static final int MSG_START_APPROVE_REQUEST = 1003;// 正在向运营商发起认证请求
	private static final int MSG_DISCONNECT_SUCCESS = 1006;//断开连接成功
	private static final int MSG_TIME_OVER = 2018;// 您今日免费WIFI时长已用完
	private static final int MSG_DEVICE_NONSUPPORT = 2006;//该设备不被支持
	private static final int MSG_SERVER_MSG = 2015;//服务器返回的消息
	private static final int MSG_PERDON_CROWD = 2010;// 当前人数太多
	private static final int MSG_USERID_NON = 2019;// 没有userid
	private static final int MSG_LOCACHECK_FAIL = 2020;// 本地校验失败
	private static final int MSG_ANALYZE_PORTAL_FAIL = 2021;// 解析portal页面失败
	private static final int MSG_OPERATOR_RETU_FAIL = 2022;// 认证过程中运营商返回失败
	private static final int MSG_GET_PORTAL_APPROVE_FAIL = 2023;// 获取Portal认证页面失败
	private static final int MSG_SSID_NOMATCHING = 2025; // 认证后检查ssid不匹配
	private static final int MSG_NETWORK_FAIL = 2024;  // 认证后检查网络不通
	private static final int MSG_GET_ACCOUNT_LOST = 2026;  //获取账号异常
	private static final int MSG_INVALID_TOKEN = 2028;  //koken失效	
	private static final int MSG_WIFIIN_OPEN_CARD_LOST = 2031;//确认开卡时发生异常


	/**
	 * Tag used only by the cancellation log lines in handleMessage; the other logs go through
	 * TDLog.logObject with no tag.
	 */
	private static final String TAG = "WifiSdk";
	
	/**
	 * Its application context fetches the WifiinSDK instance, and the context itself is passed to
	 * PaTcAgent tracking.
	 */
	private Context mContext;
	
	/**
	 * Stays null until setAddressByConnectSuccess runs. onConnectSuccess skips the upload only
	 * when this is exactly the empty string, so a null nation still triggers it.
	 */
	private String mNation;
	
	private String mProvince;
	
	private String mCity;
	
	private String mDistrict;
	
	private String mStreet;
	
	private String mStreetNumber;
	
	private String mLatitude;
	
	private String mLongitude;


    /**
     * Dereferenced on every handled message, both for the cancel check and for the state report,
     * so it must be non-null before any SDK callback arrives.
     */
    WifiConnectorListener mCallBack;

    /**
     * Tags every state change sent to the listener as coming from the CHU_LIAN connector.
     */
    WifiType vendor = WifiType.CHU_LIAN;
	
	public MyIWifiinWifiCallback(Context context, WifiConnectorListener callback) {
		super();
		this.mContext = context;
        mCallBack = callback;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object. Callbacks from SDK threads therefore reach the listener on that thread,
	 * in the order they were posted.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			TDLog.logObject("MyIWifiinWifiCallback" + " msg.what=" + msg.what
                    );
            TDLog.logWithTag(TAG, "cancleconnect called in MyIWifiinWifiCallback handleMessage --> 截断 = "
                    + mCallBack.cancleConnect());
            // The logging line above has already called cancleConnect once, and this call reads it
            // again for the check. A null list lets every message through.
            List<String> list = mCallBack.cancleConnect();
            // the connection was cancelled for this connector: drop the message
            if (list != null && !list.contains("MyIWifiinWifiCallback")) {
                TDLog.logWithTag(TAG, "cancleconnect called in MyIWifiinWifiCallback handleMessage --> 截断");
                return;
            }
            // Each case reports the code itself as a string in the params. For example,
            // onConnectError(2016, …) posts what=2016, which matches MSG_GET_IP_FAIL and reports
            // ConnectFail with GetConnectIpFail and code "2016".
            switch (msg.what) {
                case MSG_WIFI_NONSUPPORT:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("不是WiFiinSDK 支持的热点", msg.what + "", null));
                    break;
                case MSG_WIFI_NOPOSSIBLE:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("当前wifi不可用", msg.what + "", null));
                    break;
                // SDK success is reported as ConnectedWaitValid rather than a final connected
                // state, so the listener still decides whether the network is usable.
                case MSG_CONNECTED_SUCCESS:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectedWaitValid, WifiDetailState.None, new WifiConnectorListenerParams("连接成功", msg.what + "", null));
                    break;
                case MSG_CONNECTING:
                    mCallBack.onWifiStateChange(vendor, WifiState.Connecting, WifiDetailState.ConnectingDoubleState, new WifiConnectorListenerParams("已经在努力连接了,请不要重复点击", msg.what + "", null));
                    break;
                case MSG_GET_IP_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.GetConnectIpFail, new WifiConnectorListenerParams("获取ip失败", msg.what + "", null));
                    break;
                case MSG_REQUEST_IP:
                    mCallBack.onWifiStateChange(vendor, WifiState.StartConnectToAp, WifiDetailState.None, new WifiConnectorListenerParams("StartConnectToAp正在向运营商请求ip地址", msg.what + "", null));
                    break;
                case MSG_START_APPROVE_REQUEST:
                    mCallBack.onWifiStateChange(vendor, WifiState.StartLogin, WifiDetailState.None, new WifiConnectorListenerParams("正在向运营商发起认证请求", msg.what + "", null));
                    break;
                case MSG_BANGDING_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("绑定失败", msg.what + "", null));
                    break;
                case MSG_NETWORK_LOST:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("当前网络异常", msg.what + "", null));
                    break;
                case MSG_WEIBANGDING:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("未绑定,请绑定后重试", msg.what + "", null));
                    break;
                case MSG_DISCONNECT_SUCCESS:
                    mCallBack.onWifiStateChange(vendor, WifiState.Disconnected, WifiDetailState.None, new WifiConnectorListenerParams("断开连接成功", msg.what + "", null));
                    break;
                case MSG_SERVER_MSG:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("服务器返回的消息", msg.what + "", null));
                    break;
                case MSG_TIME_OVER:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("您今日免费WIFI时长已用完", msg.what + "", null));
                    break;
                case MSG_LICENSE_ACCOMPLISH:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("license已发放完毕稍后重试", msg.what + "", null));
                    break;
                case MSG_SEND_NONPERMIT:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("本机不允许发送账号", msg.what + "", null));
                    break;
                case MSG_DEVICE_NONSUPPORT:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("该设备不被支持", msg.what + "", null));
                    break;
                case MSG_PERDON_CROWD:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("当前人数太多", msg.what + "", null));
                    break;
                case MSG_USERID_NON:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("没有userid", msg.what + "", null));
                    break;
                case MSG_LOCACHECK_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("本地校验失败", msg.what + "", null));
                    break;
                case MSG_ANALYZE_PORTAL_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("解析portal页面失败", msg.what + "", null));
                    break;
                case MSG_OPERATOR_RETU_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("认证过程中运营商返回失败", msg.what + "", null));
                    break;
                case MSG_GET_PORTAL_APPROVE_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("获取Portal认证页面失败", msg.what + "", null));
                    break;
                case MSG_NETWORK_FAIL:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("认证后检查网络不通", msg.what + "", null));
                    break;
                case MSG_SSID_NOMATCHING:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("认证后检查SSID不匹配", msg.what + "", null));
                    break;
                case MSG_GET_ACCOUNT_LOST:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("获取账号异常", msg.what + "", null));
                    break;
                // Like 2016 and 2031, this code carries GetConnectIpFail as its detail state.
                // Every other failure code carries None.
                case MSG_INVALID_TOKEN:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.GetConnectIpFail, new WifiConnectorListenerParams("koken失效,请重试", msg.what + "", null));
                    break;
                case MSG_WIFIIN_OPEN_CARD_LOST:
                    mCallBack.onWifiStateChange(vendor, WifiState.ConnectFail, WifiDetailState.GetConnectIpFail, new WifiConnectorListenerParams("确认开卡时发生异常", msg.what + "", null));
                    break;
            }
        }
	};

	/**
	 * The delay of 0 only queues the code on the handler's thread; the listener is not called from
	 * inside this callback. The msg text is logged but not forwarded, because the handler supplies
	 * its own text for each code.
	 */
	@Override
	public void onConnectError(int errorId, String msg) {
		handler.sendEmptyMessageDelayed(errorId, 0);
		System.out.println(errorId + "   : msg" + msg);
		TDLog.logObject(errorId + " : msg" + msg);
	}

	/**
	 * Progress codes such as 1002, 1003 and 1004 go through the same handler as errors. The switch
	 * is what turns them into StartConnectToAp, StartLogin or Connecting.
	 */
	@Override
	public void onConnectProgress(int errorId, String msg) {
		TDLog.logObject(errorId + " : msg" + msg);
		handler.sendEmptyMessageDelayed(errorId, 0);
	}

	/**
	 * Sends no state change to the listener; success is reported through code 1005 on the progress
	 * path. This method only uploads the hotspot location.
	 */
	@Override
	public void onConnectSuccess() {
		TDLog.logObject("onConnectSuccess热点连接成功了" + "mNation " + mNation);
		if (!"".equals(mNation)) {
			// Arguments go to upLoadApInfo with city before district, the reverse of the setter's
			// parameter order. The final argument is fixed at 1.
			WifiinSDK.getInstance(mContext.getApplicationContext())
					.upLoadApInfo(mNation, mProvince, mCity, mDistrict,
							mStreet, mStreetNumber, String.valueOf(mLatitude),
							String.valueOf(mLongitude),1);
		}
	}

	@Override
	public void onDisconnectError(String errorMessage) {
		System.out.println("onDisconnectError  :  " + errorMessage);
		TDLog.logObject("onDisconnectError=" + errorMessage);
		TDLog.logObject("下线失败");
	}

	@Override
	public void onDisconnectSuccess() {
		TDLog.logObject("下线成功");
	}

	/**
	 * Bind failures share the connect handler, so a code such as 2004 becomes a ConnectFail state.
	 * A code outside the table is only logged and tracked.
	 */
	@Override
	public void onFail(int errorCode, String errorMessage) {

		PaTcAgent.trackEventWithInfo(mContext, "流程追踪", "13绑定WiFiin会员失败",
				errorCode + ":" + errorMessage, null, null);
		System.out.println(errorCode + "  :  " + errorMessage);
		TDLog.logObject("绑定失败 --> errorCode:" + errorCode + "  message:"
				+ errorMessage);
		handler.sendEmptyMessageDelayed(errorCode, 0);
	}

	/**
	 * Records the tracking event only; a successful bind sends nothing to the listener.
	 */
	@Override
	public void onSuccess() {
		TDLog.logObject("绑定成功");
		PaTcAgent.trackEventWithInfo(mContext, "流程追踪", "13绑定WiFiin会员成功",
				null, null, null);
	}

	@Override
	public void wifiFound() {

	}

	/**
	 * Only logs. Losing the signal does not reach the listener unless the SDK also sends a code
	 * such as 2014.
	 */
	@Override
	public void wifiLose() {
		TDLog.logObject("当前失去WiFi信号");
	}

	/**
	 * Only 1 counts as a successful heartbeat; any other value is logged as a failure. Neither
	 * result reaches the listener.
	 */
	@Override
	public void heartbeat(int errorCode) {
		if (errorCode == 1) {
			TDLog.logObject("心跳成功");
		} else {
			TDLog.logObject("心跳失败");
		}
	}

	/**
	 * Stores the address that onConnectSuccess uploads: nation, province, district, city, street,
	 * street number, latitude and longitude, in argument order.
	 */
	public void setAddressByConnectSuccess(String nation, String province,
			String district, String city, String street, String streetNumber, String latitude,
			String longitude) {
		// Fields are assigned straight from the arguments with no checks. A null latitude or
		// longitude would turn into the text "null" through String.valueOf in onConnectSuccess.
		this.mNation = nation;
		this.mProvince = province;
		this.mDistrict = district;
		this.mCity = city;
		this.mStreet = street;
		this.mStreetNumber = streetNumber;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		TDLog.logObject("MyIWifiinWifiCallback:" + mNation + " mProvince :"
				+ mProvince + " mDistrict :" + mDistrict);
	}

	/**
	 * Time updates from the SDK are ignored, and curMills is not stored.
	 */
	@Override
	public void onUpdateTime(long curMills) {}

}

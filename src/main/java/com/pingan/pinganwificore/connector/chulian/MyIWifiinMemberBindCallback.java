/*
 * Reports the result of a member binding from the vendor SDK: both outcomes are logged and sent as
 * tracking events, and a failure is also printed to standard output.
 */
package com.pingan.pinganwificore.connector.chulian;

import android.content.Context;

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.evtatix.demo.sdk.IWifiinMemberBindCallback;

/**
 * WiFiin会员绑定回调的具体处理逻辑
 */
public class MyIWifiinMemberBindCallback implements IWifiinMemberBindCallback{
	private Context context;
	private WifiConnectorListener listener;

	public MyIWifiinMemberBindCallback(Context context, WifiConnectorListener listener) {
		this.context = context;
		this.listener = listener;
	}
	@Override
	public void onFail(int errorCode, String message) {
		// The code and message are joined for the event, so code 5 with message "busy" is tracked
		// as "5:busy".
		PaTcAgent.trackEventWithInfo(context, "流程追踪", "13绑定WiFiin会员失败", errorCode+":"+message, null, null);
		System.out.println(errorCode + "  :  " + message);
		TDLog.logObject("绑定失败 --> errorCode:"+errorCode+"  message:"+message);
	}

	@Override
	public void onSuccess() {
		TDLog.logObject("绑定成功");
		PaTcAgent.trackEventWithInfo(context, "流程追踪", "13绑定WiFiin会员成功", null, null, null);
	}
	
}

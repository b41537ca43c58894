// Stand-in for the Alipay payment SDK's PayTask. Payment is a billing service and is not rebuilt:
// no money moves here, so every order handed to pay() comes back as cancelled by the user
// (resultStatus 6001) and stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}

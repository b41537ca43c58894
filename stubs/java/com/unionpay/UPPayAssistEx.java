// Stand-in for the UnionPay payment control. Payment is a billing service and is not rebuilt:
// startPay answers as on a device without the control (PLUGIN_NOT_FOUND), so no order is paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}

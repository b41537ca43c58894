// Stand-in for the Tencent QQ SDK's Tencent: QQ is never installed here, so a share answers with
// that error, as the SDK does on a device without QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
	/** The error code of a share on a device without QQ. */
	public static final int ERROR_QQ_NOT_INSTALLED = -6;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
	}
}

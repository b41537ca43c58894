// Stand-in for the Tencent QQ SDK's IUiListener: how a share to QQ reports its outcome.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}

package com.norlatro.zhimaiquan.logic.http;

import com.android.volley.VolleyError;

/**
 * The answer to one HttpRequestManager.sendRequest, on the main thread. A reply with code 200
 * comes as its "data" parsed into T (null when it has none); fromCache tells a reply kept from an
 * earlier request, shown before the fresh one. Any other code comes as a VolleyError whose message
 * is "error:" and the server's message; a network failure or a broken body as Volley's own error.
 */
public interface HttpRequestCallBack<T> {

	void onRequestSuccess(T response, boolean fromCache);

	void onRequestFailed(VolleyError error);
}

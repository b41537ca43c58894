package com.norlatro.zhimaiquan.logic.http;

import com.android.volley.VolleyError;

/**
 * Numbers the requests of one kind: a callback from wrap answers only while its request is the
 * newest one wrapped, so the reply to an older request that arrives late is dropped.
 */
public class LatestRequest {

	private int latestId = 0;

	public <T> HttpRequestCallBack<T> wrap(final HttpRequestCallBack<T> target) {
		final int requestId = ++latestId;
		return new HttpRequestCallBack<T>() {

			@Override
			public void onRequestSuccess(T response, boolean fromCache) {
				if (requestId == latestId) {
					target.onRequestSuccess(response, fromCache);
				}
			}

			@Override
			public void onRequestFailed(VolleyError error) {
				if (requestId == latestId) {
					target.onRequestFailed(error);
				}
			}
		};
	}
}

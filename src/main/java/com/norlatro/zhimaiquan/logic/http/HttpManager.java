package com.norlatro.zhimaiquan.logic.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Base of the managers that name each request by an action number (LoginManager, MeManager,
 * SearchManager). The reply of every request, whatever its code, goes to onSuccess with
 * getAction() telling which request it answers; a request without a readable reply goes to
 * onError.
 */
public abstract class HttpManager {
	private int mAction;

	/**
	 * Sends body (a JSONObject or a model, turned into JSON) to url with getMethod().
	 */
	public void sendRequest(final int action, String url, Object body) {
		HttpRequestManager.send(new HttpRequestURL(url, getMethod()), (JSONObject) JSON.toJSON(body),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String reply) {
						JSONObject response = null;
						try {
							response = JSON.parseObject(reply);
						} catch (JSONException e) {
						}
						mAction = action;
						if (response == null) {
							onError(new ParseError());
						} else {
							onSuccess(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mAction = action;
						onError(error);
					}
				});
	}

	/**
	 * The action number of the request whose reply is being handed on.
	 */
	public int getAction() {
		return mAction;
	}

	public int getMethod() {
		return Request.Method.POST;
	}

	public int parseResponseCode(JSONObject response) {
		return response.getIntValue(HttpRequestManager.KEY_CODE);
	}

	public String parseMessage(JSONObject response) {
		return response.getString(HttpRequestManager.KEY_MESSAGE);
	}

	/**
	 * The reply's "data" object, or null when it has none.
	 */
	public JSONObject parseResponseJson(JSONObject response) {
		return response.getJSONObject(HttpRequestManager.KEY_DATA);
	}

	public abstract void onSuccess(JSONObject response);

	public abstract void onError(VolleyError error);
}

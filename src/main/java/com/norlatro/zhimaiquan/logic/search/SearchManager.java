/*
 * Sends keyword-suggestion lookups over HTTP GET and returns the parsed results to one listener.
 * Each search method puts the query under a single "query" key and hands it, with the caller's
 * action id, to the inherited sendRequest. The base class later calls onSuccess or onError.
 * onSuccess reads the same action id back through getAction, both to choose how to parse the body
 * and to tag the result.
 */
package com.norlatro.zhimaiquan.logic.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.SearchResultModel;

public class SearchManager extends HttpManager{
	/**
	 * Receives every result and error; a null listener makes both callbacks throw
	 * NullPointerException.
	 */
	private CallBackListener mListener;
	public  SearchManager(CallBackListener listener){
		mListener = listener;
	}
	
	// 搜索公司
	public void getCompanys(int action, String query){
		JSONObject param = new JSONObject();
		param.put("query", query);
		sendRequest(action, "http://search.talentnet.example/suggest/company", param);
	}
	
	// 搜索学校
	public void getSchools(int action, String query){
		JSONObject param = new JSONObject();
		param.put("query", query);
		sendRequest(action, "http://search.talentnet.example/suggest/college", param);
	}
	
	// 搜索职位
	public void getJobs(int action, String query){
		JSONObject param = new JSONObject();
		param.put("query", query);
		sendRequest(action, "http://search.talentnet.example/suggest/job", param);
	}
	
	// 搜索专业
	public void getMajors(int action, String query){
		JSONObject param = new JSONObject();
		param.put("query", query);
		sendRequest(action, "http://search.talentnet.example/suggest/major", param);
	}
	
	@Override
	public int getMethod() {
		return Request.Method.GET;
	}

	@Override
	public void onSuccess(JSONObject response) {
		ResponseData responseData = new ResponseData();
		responseData.code = parseResponseCode(response);
		response = parseResponseJson(response);
		// Only actions 38, 39, 40 and 56 have their body mapped to SearchResultModel; any other
		// action reaches the listener with only the code filled in.
		switch (getAction()) {
		case 38:
		case 39:
		case 40:
		case 56:
			responseData.data = JSON.parseObject(response.toString(), SearchResultModel.class);
			break;
		default:
			break;
		}
		mListener.onResult(getAction(), responseData);
	}

	@Override
	public void onError(VolleyError e) {
		// The VolleyError is dropped here, so the listener cannot tell one failure from another.
		mListener.onError();
	}

}

package com.norlatro.zhimaiquan.logic.reward;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.http.UrlAction;
import com.norlatro.zhimaiquan.model.AllIndustryModel;
import com.norlatro.zhimaiquan.model.FilterRewardModel;

/**
 * Builds the request bodies for the industry list and the reward search, and maps each reply to
 * a model type chosen by action number.
 */
public class RewardManager extends HttpManager {

	/**
	 * Must be non-null, because onSuccess and onError both call it without a check.
	 */
	private CallBackListener mListener;

	public RewardManager(CallBackListener listener) {
		mListener = listener;
	}

	/**
	 * 获取行业列表 (AllIndustryModel)
	 */
	public void getIndustrys(int action) {
		sendRequest(action, UrlAction.GET_INDUSTRY_LIST_URL, new JSONObject());
	}

	/**
	 * 搜索赏金 (FilterRewardModel). A null condition is left out of the body, so it is not
	 * filtered.
	 */
	public void getSearchReward(int action, String cityId, String industryId, String jobId, String jobName,
			String salaryId, String bountyRangeId, String areaId, String companyIdx, String companyName, int pageNo) {
		JSONObject object = new JSONObject();

		object.put("cityId", cityId);
		object.put("industryId", industryId);
		object.put("jobId", jobId);
		object.put("jobName", jobName);
		object.put("salaryId", salaryId);
		object.put("bountyRangeId", bountyRangeId);
		object.put("areaId", areaId);
		object.put("companyIdx", companyIdx);
		object.put("companyName", companyName);
		object.put("pageNo", pageNo);
		object.put("pageSize", 10);

		sendRequest(action, UrlAction.REWARD_SEARCH_URL, object);
	}

	@Override
	public void onSuccess(JSONObject response) {
		ResponseData data = new ResponseData();

		data.code = parseResponseCode(response);
		data.message = parseMessage(response);

		// May be null. In that case data.data stays null.
		JSONObject responseJson = parseResponseJson(response);

		if (responseJson != null) {
			switch (getAction()) {
			case 71:
				data.data = JSON.parseObject(responseJson.toJSONString(), AllIndustryModel.class);
				break;
			case 22:
				data.data = JSON.parseObject(responseJson.toJSONString(), FilterRewardModel.class);
				break;
			// Unlisted actions get code and message but no data.
			default:
				break;
			}
		}

		mListener.onResult(getAction(), data);
	}

	@Override
	public void onError(VolleyError error) {
		mListener.onError();
	}
}

/*
 * Builds the request bodies for resume, favorite, contact-recommendation, reward-share and
 * upload-token calls, and hands each to the inherited sendRequest with a UrlAction address and the
 * caller's action number. Most bodies start from sessionObject, so they carry the current session
 * key; getToken and the two delete methods send only their own fields. When a reply arrives,
 * onSuccess reads code and message, picks a model type from getAction() and reports the result to
 * the single CallBackListener. onError reports only that a failure happened.
 */
package com.norlatro.zhimaiquan.logic.resume;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.http.UrlAction;
import com.norlatro.zhimaiquan.model.DeliverResumeResultModel;
import com.norlatro.zhimaiquan.model.EducationsModel;
import com.norlatro.zhimaiquan.model.OtherInfoModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.model.ShareUrlModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.model.WorkExperiencesModel;
import com.norlatro.zhimaiquan.model.WorkLifeListModel;

/**
 * Builds the request bodies for the resume, favorite, recommendation and upload-token endpoints
 * (UrlAction), and maps each reply's data object to a model type chosen by action number.
 */
public class ResumeManager extends HttpManager {

	/**
	 * Must be non-null, because onSuccess and onError both call it without a check.
	 */
	private CallBackListener mListener;

	/**
	 * The listener is kept for the object's whole life, and every reply from every request this
	 * manager sends goes to it.
	 */
	public ResumeManager(CallBackListener listener) {
		mListener = listener;
	}

	/**
	 * 获取上传token
	 */
	public void getToken(int action, String bucketName) {
		// No session key is added here, unlike the list and preview calls; the body holds only the
		// bucket name.
		JSONObject object = new JSONObject();

		object.put("bucketName", bucketName);

		sendRequest(action, UrlAction.GET_TOKEN_URL, object);
	}

	/**
	 * 获取工作年限列表
	 */
	public void getWorkLifeList(int action) {
		sendRequest(action, UrlAction.GET_WORKLIFE_LIST_URL, sessionObject());
	}

	/**
	 * 保存其他信息
	 */
	public void saveOtherInfo(int action, OtherInfoModel infoModel) {
		// The model object itself is passed rather than a JSONObject built here, so nothing is
		// added to it and it carries no session key from this class.
		sendRequest(action, UrlAction.SAVE_OTHER_INFO_URL, infoModel);
	}

	/**
	 * 获取教育背景
	 */
	public void getEducationBgList(int action) {
		sendRequest(action, UrlAction.GET_EDUCATIONBG_LIST_URL, sessionObject());
	}

	/**
	 * 删除教育背景
	 */
	public void deleteEducation(int action, long educationId) {
		// Only the id goes into the body; no session key is added.
		JSONObject object = new JSONObject();

		object.put("id", educationId);

		sendRequest(action, UrlAction.DELETE_EDUCATIONBG_URL, object);
	}

	/**
	 * 获取工作经历
	 */
	public void getWorkExperienceList(int action) {
		sendRequest(action, UrlAction.GET_WORKEXP_LIST_URL, sessionObject());
	}

	/**
	 * 删除工作经历
	 */
	public void deleteWorkExperience(int action, long workId) {
		JSONObject object = new JSONObject();

		object.put("id", workId);

		sendRequest(action, UrlAction.DELETE_WORKEXP_URL, object);
	}

	/**
	 * 预览简历
	 */
	public void getResume(int action) {
		sendRequest(action, UrlAction.RESUME_PREVIEW_URL, sessionObject());
	}

	/**
	 * 投递简历
	 */
	public void deliverResume(int action, long rewardId) {
		// Starts from the session body, so the reward id is sent next to the session key.
		JSONObject object = sessionObject();

		object.put("rewardIdx", rewardId);

		sendRequest(action, UrlAction.DELIVERY_RESUME_URL, object);
	}

	/**
	 * 推荐给通讯录好友：phones is the comma-separated list the caller builds.
	 */
	public void recommendContact(int action, String phones, String rewardUrl, long rewardId) {
		// phones is put in as one string, so the caller must join the numbers before calling;
		// nothing here splits or checks them.
		JSONObject object = sessionObject();

		object.put("moblieList", phones);
		object.put("rewardUrl", rewardUrl);
		object.put("rewardIdx", rewardId);

		sendRequest(action, UrlAction.RECOMMEND_CONTACT_URL, object);
	}

	/**
	 * 获取悬赏的分享信息
	 */
	public void getRewardShortDetail(int action, long rewardId) {
		JSONObject object = sessionObject();

		object.put("rewardIdx", rewardId);

		sendRequest(action, UrlAction.GET_REWARD_SHORT_DETAIL_URL, object);
	}

	/**
	 * 收藏：objType tells what objId is, and deleteFavorites must be sent the same one.
	 */
	public void saveFavorites(int action, long objId, int objType) {
		sendRequest(action, UrlAction.SAVE_FAVORITES_URL, favoriteObject(objId, objType));
	}

	/**
	 * 取消收藏
	 */
	public void deleteFavorites(int action, long objId, int objType) {
		sendRequest(action, UrlAction.DELETE_FAVORITES_URL, favoriteObject(objId, objType));
	}

	/**
	 * A new object on each call, so the keys a caller adds never leak into another request's body.
	 */
	private JSONObject sessionObject() {
		JSONObject object = new JSONObject();

		object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());

		return object;
	}

	/**
	 * Shared by saveFavorites and deleteFavorites, so both send the same three keys: sessionKey,
	 * objId and objType.
	 */
	private JSONObject favoriteObject(long objId, int objType) {
		JSONObject object = sessionObject();

		object.put("objId", objId);
		object.put("objType", objType);

		return object;
	}

	@Override
	public void onSuccess(JSONObject response) {
		ResponseData data = new ResponseData();

		// Code and message are filled for every action, before the type is chosen, so even
		// unlisted actions report them.
		data.code = parseResponseCode(response);
		data.message = parseMessage(response);

		// May be null. In that case data.data stays null for every action.
		JSONObject responseJson = parseResponseJson(response);
		Class<?> type = null;

		// The action picks the type, for example 54 gives EducationsModel and 70 gives
		// ShareUrlModel; action 53 gives WorkExperiencesModel.
		switch (getAction()) {
		case 53:
			type = WorkExperiencesModel.class;
			break;
		case 54:
			type = EducationsModel.class;
			break;
		case 55:
			type = DeliverResumeResultModel.class;
			break;
		case 65:
			type = WorkLifeListModel.class;
			break;
		case 66:
			type = UploadImageModel.class;
			break;
		case 68:
			type = ResumeModel.class;
			break;
		case 70:
			type = ShareUrlModel.class;
			break;
		// Other actions get code and message but no data.
		default:
			break;
		}
		// Both checks are needed: an unlisted action leaves type null, and a reply without a data
		// object leaves responseJson null; in either case data.data stays null.
		if (type != null && responseJson != null) {
			// The data object is written back to text and parsed again with fastjson into the
			// chosen class.
			data.data = JSON.parseObject(responseJson.toJSONString(), type);
		}

		// The listener is called even when data.data is null, so it must check the code and the
		// data itself.
		mListener.onResult(getAction(), data);
	}

	@Override
	public void onError(VolleyError error) {
		// The VolleyError is dropped; the listener learns only that the request failed, not why or
		// for which action.
		mListener.onError();
	}
}

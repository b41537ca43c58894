/*
 * Builds JSON requests for the signed-in user's own data and maps the replies into typed models
 * for one CallBackListener. That data includes personal info, work and education history, resume,
 * rewards, deliveries, interviews, complaints, favorites, withdrawals, invitations and the home
 * page. Request methods put server field names into a JSONObject, often with the session key read
 * from ZMQApplication at call time, and pass it with the caller's action number to the inherited
 * sendRequest. onSuccess always fills code and message, then switches on getAction() to choose a
 * model class, and for some actions a nested key to unwrap first. Both results and failures go to
 * the same listener.
 */
package com.norlatro.zhimaiquan.logic.me;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.BankListModel;
import com.norlatro.zhimaiquan.model.CommentCompanyTaskModel;
import com.norlatro.zhimaiquan.model.ComplaintResultModel;
import com.norlatro.zhimaiquan.model.ConfirmEntryResultModel;
import com.norlatro.zhimaiquan.model.DeliveryPositionDetailModel;
import com.norlatro.zhimaiquan.model.DeliveryPositionListModel;
import com.norlatro.zhimaiquan.model.EducationsModel;
import com.norlatro.zhimaiquan.model.FavoriteListModel;
import com.norlatro.zhimaiquan.model.HomePageModel;
import com.norlatro.zhimaiquan.model.InterviewInfoModel;
import com.norlatro.zhimaiquan.model.InviteModel;
import com.norlatro.zhimaiquan.model.MyPriceModel;
import com.norlatro.zhimaiquan.model.OtherInfoModel;
import com.norlatro.zhimaiquan.model.RecommendDetailModel;
import com.norlatro.zhimaiquan.model.RecommendRewardListModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.model.WithdrawResultModel;
import com.norlatro.zhimaiquan.model.WorkExperiencesModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class MeManager extends HttpManager{

	
	/**
	 * Receives every result and error; onSuccess and onError call it with no null check, so the
	 * constructor needs a non-null listener.
	 */
	private CallBackListener mListener;
	
	public MeManager(CallBackListener listener){
        mListener = listener;
    }
	
	/**
     * 保存用户基本信息（resume）
     * @param action
     * @param userName  用户姓名
     * @param userSex   用户性别
     * @param userBirth 用户出生日期
     * @param userMobile 用户手机号
     * @param imgUrl    头像地址
     */
    public void savePersonalInfo(int action, String userName, int userSex, String userBirth, String userMobile, String imgUrl){
    	JSONObject object = new JSONObject();
    	
    	// All five fields are sent unconditionally, with no -1 or empty check like the save
    	// methods below use.
    	object.put("name", userName);
    	object.put("gender", userSex);
    	object.put("phone", userMobile);
    	object.put("dateBirth",userBirth);
    	object.put("photoUrl", imgUrl);
    	sendRequest(action, "https://api.jobapp.example/my/save_personalinfo", object);
    }
    
    /**
     * 保存工作经历
     * @param action
     */
    public void saveWorkExperienceInfo(int action, long id, long jobId, String companyName, long industryId, String WorkName, String startTime, String endTime){
    	JSONObject object = new JSONObject();
    	// Here -1 means absent: such a value is left out of the body, not sent. jobId goes out as
    	// companyIdx and industryId as positionId. Example: id=5, jobId=-1, industryId=12 gives a
    	// body with id, positionId, the names and times, but no companyIdx.
    	if (id != -1) {
    		object.put("id", id);
		}
    	if (jobId != -1) {
    		object.put("companyIdx", jobId);
		}
    	object.put("companyName", companyName);
    	if (industryId != -1) {
    		object.put("positionId", industryId);
		}
    	object.put("positionName", WorkName);
    	object.put("startTime", startTime);
    	object.put("endTime", endTime);
    	sendRequest(action, "https://api.jobapp.example/my/save_workexp", object);
    }
    
    /**
     * 获取工作经历
     */
    public void getWorkExperienceList(int action){
    	JSONObject object = new JSONObject();
    	
    	// The session key comes from the application singleton each time the method runs.
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_workexp_list", object);
    }
    
    /**
     * 删除工作经历
     */
    public void deleteWorkExperience(int action, long workId){
    	JSONObject object = new JSONObject();
    	
    	// Deletion sends only the record id; no session key is added to this body.
    	object.put("id", workId);
    	
    	sendRequest(action, "https://api.jobapp.example/my/delete_workexp", object);
    }
    
    /**
     * 保存教育背景
     * @param action
     */
    public void saveEducation(int action, long id, String schoolDetailName, long educationId, String schoolName, int schoolId, String majorName, int majorId, String startTime, String endTime){
    	JSONObject object = new JSONObject();
    	// id, schoolId and majorId use -1 for absent and are then omitted. educationId, schoolName
    	// and educationName are always sent as given, and majorName is dropped when null or empty.
    	if (id != -1) {
    		object.put("id", id);
		}
    	object.put("educationName", schoolDetailName);
    	object.put("education", educationId);
    	object.put("schoolName", schoolName);
    	if (schoolId != -1) {
    		object.put("schoolId", schoolId);
		}
    	if (!StringUtil.isNullOrEmpty(majorName)) {
    		object.put("specialtyName", majorName);
		}
    	if (majorId != -1) {
    		object.put("specialtyId", majorId);
		}
    	object.put("startTime", startTime);
    	object.put("endTime", endTime);
    	sendRequest(action, "https://api.jobapp.example/my/save_educationbg", object);
    }
    
    /**
     * 获取教育背景
     */
    public void getEducationList(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_educationbg_list", object);
    }
    
    /**
     * 删除教育背景
     */
    public void deleteEducation(int action, long educationId){
    	JSONObject object = new JSONObject();
    	
    	object.put("id", educationId);
    	
    	sendRequest(action, "https://api.jobapp.example/my/delete_educationbg", object);
    }
    
    /**
     * 保存其他信息
     */
    public void saveOtherInfo(int action, OtherInfoModel infoModel){
    	// The model is passed as is to a sendRequest variant that takes it in place of a
    	// JSONObject; no fields, not even the session key, are added here.
    	sendRequest(action, "https://api.jobapp.example/my/save_otherinfo", infoModel);
    }
    
    /**
     * 获取上传token
     */
    public void getToken(int action, String spaceName){
    	JSONObject object = new JSONObject();
    	
    	object.put("bucketName", spaceName);
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_token", object);
    }
    
    /**
     * 获取简历信息
     */
    public void getResume(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_my_resume", object);
    }
    
    /**
     * 获取收入列表信息
     */
    public void getRecommendRewardList(int action, int pageNo){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	object.put("pageNo", pageNo);
    	// The page size is fixed at 10, so only pageNo changes between calls for successive pages.
    	object.put("pageSize", 10);
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_recommend_reward_list", object);
    }
    
    /**
     * 获取收入明细信息
     */
    public void getRecommendRewardDetail(int action, long recommendId){
    	JSONObject object = new JSONObject();
    	
    	object.put("rewardIdx", recommendId);
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_view_detaillist", object);
    }
    
    /**
     * 查看主页反馈接口
     */
    public void getPersonalHome(int action, int resumeId){
    	JSONObject object = new JSONObject();
    	
    	object.put("resumeId", resumeId);
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_view_personal_home", object);
    }
    
    /**
     * 获取投递的职位列表
     */
    public void getDeliveryPositionList(int action, int pageNo){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	object.put("pageNo", pageNo);
    	// Same paging as the reward list: a fixed size of 10, with the caller advancing pageNo.
    	object.put("pageSize", 10);
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_delivery_position", object);
    }
    
    /**
     * 获取投递详情
     */
    public void getDeliveryDetail(int action, long deliveryId, long objId){
    	JSONObject object = new JSONObject();
    	
    	object.put("deliveryId", deliveryId);
    	// objId of -1 is omitted, so the request can go out with deliveryId alone.
    	if (objId != -1) {
    		object.put("objId", objId);
		}
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_resume_delivery_detail", object);
    }
    
    /**
     * 获取面试信息接口
     */
    public void getInterviewInfo(int action, int deliveryId){
    	JSONObject object = new JSONObject();
    	
    	object.put("deliveryId", deliveryId);
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_interview_info", object);
    }
    
    /**
     * 确认入职
     */
    public void confirmEntry(int action, long deliveryId, String verifyCode){
    	JSONObject object = new JSONObject();
    	
    	object.put("deliveryId", deliveryId);
    	object.put("verifyCode", verifyCode);
    	
    	sendRequest(action, "https://api.jobapp.example/my/new/confirm_entry", object);
    }
    
    /**
     * 提交投诉或者举报接口
     */
    public void submitComplaints(int action, long objId, String type, String content){
    	JSONObject object = new JSONObject();
    	
    	// objId is sent under the key deliveryId and type under url, as the body's field names
    	// stand.
    	object.put("deliveryId", objId);
    	object.put("url", type);
    	object.put("content", content);
    	
    	sendRequest(action, "https://api.jobapp.example/my/submit_complaints", object);
    }
    
    /**
     * 收藏列表
     */
    public void getFavorites(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_favorites_listv111", object);
    }
    
    /**
     * 获取单条收入信息
     */
    public void getMyPrice(int action, long objId){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	// The session key is always sent, while objId is added only when it is not -1.
    	if (objId != -1) {
    		object.put("objId", objId);
		}
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_my_prize", object);
    }
    
    /**
     * 发送验证码
     */
    public void sendVerifyCode(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/send_verify_sms", object);
    }
    
    /**
     * 提现
     */
    public void withdraw(int action, String bankCode, String banckName, String banckCardNum, String verifyCode){
    	JSONObject object = new JSONObject();
    	
    	// These keys use underscores, unlike the other requests, and no session key is put into
    	// this body.
    	object.put("bank_Code", bankCode);
    	object.put("bank_Name", banckName);
    	object.put("account_Number", banckCardNum);
    	object.put("sms_verify_code", verifyCode);
    	
    	sendRequest(action, "https://pay.jobapp.example/pay/user/cash", object);
    }
    
    /**
     * 获取银行卡信息
     */
    public void getBankInfos(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://pay.jobapp.example/pay/user/to_cash", object);
    }
    
    /**
     * 邀请好友任务
     */
    public void getInviteTaskInfo(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/invite_friends", object);
    }
    
    /**
     * 首页首屏接口
     */
    public void getHomePageInfo(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/get_home_page", object);
    }
    
    /**
     * 评论公司任务
     */
    public void commentCompanyTask(int action){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	
    	sendRequest(action, "https://api.jobapp.example/my/comment_company", object);
    }
    
    /**
     * 发送邀请短信
     */
    public void sendInvitationSms(int action, String moblieList){
    	JSONObject object = new JSONObject();
    	
    	object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
    	// moblieList is passed through as one string; this method neither splits nor checks it.
    	object.put("moblieList", moblieList);
    	
    	sendRequest(action, "https://api.jobapp.example/my/send_invitation_sms", object);
    }
    
	@Override
	public void onSuccess(JSONObject response) {
		ResponseData data = new ResponseData();
		
		// Code and message are filled before the switch, so actions with no model branch, and the
		// default case, still deliver them.
		data.code = parseResponseCode(response);
		data.message = parseMessage(response);
		
		
		// Most branches share this extracted object and check it for null, so a reply without it
		// leaves data.data null instead of throwing.
		JSONObject responseJson = parseResponseJson(response);
		
		switch (getAction()) {
		case 88:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toString(), WorkExperiencesModel.class);
			}
			break;
		case 89:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toString(), EducationsModel.class);
			}
			break;
		case 97:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toString(), ResumeModel.class);
			}
			break;
		case 101:
			// Action 101 is the only branch that parses the whole response rather than the
			// extracted object.
			if (response != null) {
				data.data = JSON.parseObject(response.toString(), UploadImageModel.class);
			}
			break;
		case 102:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toString(),RecommendRewardListModel.class);
			}
			break;
		case 103:
			if (responseJson != null) {
				// Actions 103, 112, 113, 114, 115, 117 and 128 unwrap one named child before
				// parsing; a missing child makes getJSONObject return null and data.data stays
				// null. Example: {"recommendDetailDto":{...}} becomes a RecommendDetailModel built
				// from the inner object only.
				JSONObject recommendObj = responseJson.getJSONObject("recommendDetailDto");
				if (recommendObj != null) {
					data.data = JSON.parseObject(recommendObj.toString(),RecommendDetailModel.class);
				}
			}
			break;
		case 104:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toString(),ResumeModel.class);
			}
			break;
		case 105:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toString(), DeliveryPositionListModel.class);
			}
			break;
		case 112:
			if (responseJson != null) {
				JSONObject deliveryDetailObj = responseJson.getJSONObject("deliveryPositionDetailDto");
				if (deliveryDetailObj != null) {
					data.data = JSON.parseObject(deliveryDetailObj.toString(),DeliveryPositionDetailModel.class);
				}
			}
			break;
		case 113:
			if (responseJson != null) {
				JSONObject interviewInfoObj = responseJson.getJSONObject("interViewInfoDto");
				if (interviewInfoObj != null) {
					data.data = JSON.parseObject(interviewInfoObj.toString(),InterviewInfoModel.class);
				}
			}
			break;
		case 114:
			if (responseJson != null) {
				JSONObject confirmEntryObj = responseJson.getJSONObject("confirmEntryDto");
				if (confirmEntryObj != null) {
					data.data = JSON.parseObject(confirmEntryObj.toString(),ConfirmEntryResultModel.class);
				}
			}
			break;
		case 115:
			if (responseJson != null) {
				JSONObject complaintsObj = responseJson.getJSONObject("complaintsDto");
				if (complaintsObj != null) {
					data.data = JSON.parseObject(complaintsObj.toString(), ComplaintResultModel.class);
				}
			}
			break;
		case 116:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toJSONString(), FavoriteListModel.class);
			}
			break;
		case 117:
			if (responseJson != null) {
				JSONObject myPriceObj = responseJson.getJSONObject("myPrize");
				if (myPriceObj != null) {
					data.data = JSON.parseObject(myPriceObj.toJSONString(), MyPriceModel.class);
				}
			}
			break;
		case 119:
			data.message = parseMessage(response);
			
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toJSONString(), WithdrawResultModel.class);
			}
			break;
		case 120:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toJSONString(), BankListModel.class);
			}
			break;
		case 121:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toJSONString(), InviteModel.class);
			}
			break;
		case 128:
			if (responseJson != null) {
				JSONObject homePageObj = responseJson.getJSONObject("homePage");
				if (homePageObj != null) {
					data.data = JSON.parseObject(homePageObj.toJSONString(), HomePageModel.class);
				}
			}
			break;
		case 129:
			if (responseJson != null) {
				data.data = JSON.parseObject(responseJson.toJSONString(), CommentCompanyTaskModel.class);
			}
			break;
		// Unlisted actions reach the listener with code and message but a null data.data.
		default:
			break;
		}
		
		// The action number goes back with the data so one listener can tell apart replies to
		// different requests.
		mListener.onResult(getAction(), data);
	}

	@Override
	public void onError(VolleyError error) {
		// As in the login flow, any Volley failure becomes a bare onError with no action or error
		// details.
		mListener.onError();
	}

}

/*
 * Shows the signed-in user's resume in five sections: personal info, intended position, work
 * experience, education and work products. Tapping a section opens the matching editor screen. The
 * resume comes from an intent extra, or else from a resume request. A ContentObserver on
 * EDIT_RESUME_URI sets isEdit, and onResume then fetches the resume again. The same screen can
 * also deliver the resume to a reward or subscribe to positions, depending on the type extra. Each
 * server reply either opens a result screen or shows a dialog that marks which resume sections are
 * complete.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.DeliverResumeResultModel;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.model.HasResumeModel;
import com.norlatro.zhimaiquan.model.IntentionPostModel;
import com.norlatro.zhimaiquan.model.PersonalInfoModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.model.ResumeRemindModel;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.AddEducationActivity;
import com.norlatro.zhimaiquan.ui.resume.AddWorkExperienceActivity;
import com.norlatro.zhimaiquan.ui.resume.DeliverResumeResultActivity;
import com.norlatro.zhimaiquan.ui.resume.IntentionPostActivity;
import com.norlatro.zhimaiquan.ui.resume.PersonalInfoActivity;
import com.norlatro.zhimaiquan.ui.resume.WorkProductActivity;
import com.norlatro.zhimaiquan.ui.resume.view.EducationItemView;
import com.norlatro.zhimaiquan.ui.resume.view.ExperienceItemView;
import com.norlatro.zhimaiquan.ui.resume.view.IntentionItemView;
import com.norlatro.zhimaiquan.ui.resume.view.ProductItemView;
import com.norlatro.zhimaiquan.ui.resume.view.ResumeRemindItemView;
import com.norlatro.zhimaiquan.ui.reward.SubscriptionSettingActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class EditResumeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Values of the KEY_TYPE extra; only delivery and subscription make the deliver button visible
	 * and give it an action.
	 */
	public static final int TYPE_EDIT_RESUME = 0;
	public static final int TYPE_DELIVERY_RESUME = 1;
	public static final int TYPE_SUBSCRIPTION = 2;
	
	public static final String KEY_TYPE = "type";
	public static final String KEY_REWARD_IDX= "reward_idx";
	public static final String RESUME_INFO_KEY = "resume_info";
	
	/**
	 * Set by the content observer and cleared by onResume, so any number of change notifications
	 * before the screen resumes lead to a single refetch.
	 */
	private boolean isEdit = false;
	private int type = TYPE_EDIT_RESUME;
	/**
	 * Reward id sent as rewardIdx in the delivery request; it is only read in delivery mode.
	 */
	private long idx;
	
	private TextView mBasePerfectText, mGenderText, mAgeText, mCityText, mBirthdayText, mWorkPerfectText,
		mEduPerfectText, mIntentionPerfectText, mProductPerfectText, mUserNameText, mPhoneNumText;
	private ImageView mHeaderIcon;
	private LinearLayout mWorkExperiencesLayout, mEducationsLayout, mAddEducationLayout, mAddWorkExpLayout, 
		mIntentionLayout, mAddIntentionLayout, mBaseInfoLayout, mProductLayout, mAddProductLayout;
	private Button mDeliverBtn;
	/**
	 * The resume currently shown; every section renderer reads from it, and each non-null fetch
	 * result replaces it.
	 */
	private ResumeModel mDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_resume);
		// mDeliverBtn is used just below, so it must already be assigned by this point.
		init();
		
		this.setTitleContent(R.string.my_resume);
		// A missing extra means plain edit mode, where the deliver button keeps the visibility set
		// in the layout.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_EDIT_RESUME);
		if(type == TYPE_DELIVERY_RESUME) {
			// Becomes -1 when the caller passed no reward index, and that value is sent unchanged.
			idx = getIntent().getLongExtra(KEY_REWARD_IDX, -1);
			mDeliverBtn.setVisibility(View.VISIBLE);
			this.setTitleContent("完善并投递简历");
		} 
		//订阅职位
		else if(type == TYPE_SUBSCRIPTION) {
			mDeliverBtn.setVisibility(View.VISIBLE);
			mDeliverBtn.setText("订阅职位");
		}
		
		// A resume passed in by the caller is shown at once and skips the first network fetch.
		mDatas = (ResumeModel) getIntent().getSerializableExtra(RESUME_INFO_KEY);
		
		if(mDatas != null) {
			initData();
		} else {
			resumeRequest();
		}
		// notifyForDescendants is false, so only changes reported on exactly this URI set the
		// flag; the observer is unregistered in onDestroy.
		getContentResolver().registerContentObserver(ZMQApplication.EDIT_RESUME_URI, false, mResolver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isEdit) {
			isEdit = false;
			resumeRequest();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mResolver);
	}

	/**
	 * new Handler() binds to the looper of the constructing thread, the main thread for an
	 * activity, so onChange runs there.
	 */
	private ContentObserver mResolver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			// Only marks the data as stale; the fetch is deferred to onResume so it happens when
			// the user comes back from an editor.
			isEdit = true;
		}
	};

	/**
	 * Left empty; every request in this screen reports through its own HttpRequestCallBack field
	 * instead.
	 */
	@Override
	public void onResult(int action, ResponseData response) {
	}
	
	@Override
	public void onClick(View v) {
		// Stays null for the deliver and back buttons, so the startActivity at the end runs only
		// for the editor entries.
		Intent i = null;
		switch (v.getId()) {
		case R.id.base_info:
			i = new Intent(this, PersonalInfoActivity.class);
			i.putExtra("from_type", PersonalInfoActivity.TYPE_FROM_ME);
			// Before the first fetch finishes, the personal info editor opens without existing
			// data.
			if(mDatas != null) {
				i.putExtra("personal_info", mDatas.getPersonalInfo());
			}
			break;
		case R.id.add_intention:
			i = new Intent(this, IntentionPostActivity.class);
			break;
		case R.id.add_work:
			i = new Intent(this, AddWorkExperienceActivity.class);
			i.putExtra("from_type", AddWorkExperienceActivity.TYPE_FROM_ME);
			break;
		case R.id.add_achievement:
			i = new Intent(this, WorkProductActivity.class);
			break;
		case R.id.add_education:
			i = new Intent(this, AddEducationActivity.class);
			i.putExtra("from_type", AddEducationActivity.TYPE_FROM_ME);
			break;
		case R.id.deliver:
			// In edit mode the deliver button is not expected to be visible, and a click on it
			// does nothing here.
			if(type == TYPE_DELIVERY_RESUME){
				deliveryRequest();
			} else if(type == TYPE_SUBSCRIPTION) {
				subscribePositionRequest();
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		}
		if(i!=null){
			startActivity(i);
		}
	}
	
	@Override
	public void initView() {
		mBasePerfectText = (TextView) findViewById(R.id.base_perfect);
		mBaseInfoLayout = (LinearLayout) findViewById(R.id.base_info);
		mHeaderIcon = (ImageView) findViewById(R.id.header_icon);
		mUserNameText = (TextView) findViewById(R.id.user_name);
		mGenderText = (TextView) findViewById(R.id.gender);
		mAgeText = (TextView) findViewById(R.id.age);
		mCityText = (TextView) findViewById(R.id.city);
		mBirthdayText = (TextView) findViewById(R.id.birthday);
		mPhoneNumText = (TextView) findViewById(R.id.phone_num);
		
		mWorkPerfectText = (TextView) findViewById(R.id.job_perfect);
		mAddWorkExpLayout = (LinearLayout) findViewById(R.id.add_work);
		mWorkExperiencesLayout = (LinearLayout) findViewById(R.id.work_experience_layout);
		
		mEduPerfectText = (TextView) findViewById(R.id.edu_perfect);
		mAddEducationLayout = (LinearLayout) findViewById(R.id.add_education);
		mEducationsLayout = (LinearLayout) findViewById(R.id.education_layout);
		
		mIntentionPerfectText = (TextView) findViewById(R.id.intention_perfect);
		mAddIntentionLayout = (LinearLayout) findViewById(R.id.add_intention);
		mIntentionLayout = (LinearLayout) findViewById(R.id.intention_layout);
		
		mProductPerfectText = (TextView) findViewById(R.id.achievement_perfect);
		mAddProductLayout = (LinearLayout) findViewById(R.id.add_achievement);
		mProductLayout = (LinearLayout) findViewById(R.id.achievement_layout);
		mDeliverBtn = (Button) findViewById(R.id.deliver);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mBaseInfoLayout.setOnClickListener(this);
		mAddWorkExpLayout.setOnClickListener(this);
		mAddEducationLayout.setOnClickListener(this);
		mAddIntentionLayout.setOnClickListener(this);
		mAddProductLayout.setOnClickListener(this);
		mDeliverBtn.setOnClickListener(this);
	}
	
	/**
	 * Renders all five sections from mDatas, which makes it safe to call again after each refetch.
	 */
	private void initData() {
		if(mDatas != null) {
			initBaseInfo();
			initIntentionData();
			initWorkExperience();
			initEducation();
			initProductData();
		}
	}

	/**
	 * When personal info is null, only the prompt is shown; fields filled by an earlier render
	 * keep their text.
	 */
	private void initBaseInfo() {
		PersonalInfoModel personal = mDatas.getPersonalInfo();
		if(personal == null) {
			mBasePerfectText.setVisibility(View.VISIBLE);
		} else {
			mBasePerfectText.setVisibility(View.GONE);
			if(!StringUtil.isNullOrEmpty(personal.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(mHeaderIcon, personal.getPhotoUrl(), R.drawable.pic_mine_head);
			}
			if(!StringUtil.isNullOrEmpty(personal.getName())) {
				mUserNameText.setText(personal.getName());
			}
			
			// A null gender counts as 1, so it shows 男. Any value other than 1 or 2 leaves the
			// earlier text in place.
			int gender = personal.getGender()==null?1:personal.getGender();
			if(gender == 1) {
				mGenderText.setText("男");
			} else if(gender == 2){
				mGenderText.setText("女");
			}
			
			// An age of 0 or less leaves the age text unchanged; for example, 25 becomes "25岁".
			if(personal.getAge()>0) {
				mAgeText.setText(personal.getAge() + "岁");
			}
			
			if(!StringUtil.isNullOrEmpty(personal.getCityName())){
				mCityText.setText(personal.getCityName());
			}
			
			if(!StringUtil.isNullOrEmpty(personal.getDateBirth())){
				mBirthdayText.setText(personal.getDateBirth());
			}
			
			// Set without an empty check, unlike the fields above, so an empty phone clears the
			// earlier text.
			mPhoneNumText.setText(personal.getPhone());
		}
	}
	
	/**
	 * With a null or empty list, the prompt is shown and the list is hidden. Otherwise the old
	 * rows are removed and one row is added per item, so a refetch does not duplicate rows.
	 */
	private void initWorkExperience() {
		List<WorkExperienceModel> datas = mDatas.getWorkExpList();
		if(datas == null || datas.size() == 0) {
			mWorkPerfectText.setVisibility(View.VISIBLE);
			mWorkExperiencesLayout.setVisibility(View.GONE);
		} else {
			mWorkPerfectText.setVisibility(View.GONE);
			mWorkExperiencesLayout.setVisibility(View.VISIBLE);
			if(mWorkExperiencesLayout != null && mWorkExperiencesLayout.getChildCount() > 0) {
				mWorkExperiencesLayout.removeAllViews();
			}
			for(WorkExperienceModel workExp : datas) {
				mWorkExperiencesLayout.addView(loadWorkExperienceView(workExp));
			}
		}
	}
	
	/**
	 * Same rebuild pattern as the work experience list, applied to education entries.
	 */
	private void initEducation() {
		List<EducationModel> datas = mDatas.getEducationBgList();
		if(datas == null || datas.size() == 0) {
			mEduPerfectText.setVisibility(View.VISIBLE);
			mEducationsLayout.setVisibility(View.GONE);
		} else {
			mEduPerfectText.setVisibility(View.GONE);
			mEducationsLayout.setVisibility(View.VISIBLE);
			if(mEducationsLayout != null && mEducationsLayout.getChildCount() > 0) {
				mEducationsLayout.removeAllViews();
			}
			for(EducationModel education : datas) {
				mEducationsLayout.addView(loadEducationView(education));
			}
		}
	}
	
	/**
	 * Each row captures its own model, so tapping it opens the editor prefilled through the
	 * work_exp_info extra.
	 */
	private View loadWorkExperienceView(final WorkExperienceModel model) {
		ExperienceItemView view = new ExperienceItemView(this);
		view.showArrow();
		view.setBackground(R.drawable.bg_list_resume2);
		view.setData(model);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditResumeActivity.this, AddWorkExperienceActivity.class);
				i.putExtra("from_type", AddWorkExperienceActivity.TYPE_FROM_ME);
				i.putExtra("work_exp_info",  model);
				startActivity(i);
			}
		});
		return view;
	}
	
	/**
	 * Tapping an education row opens the education editor with that entry in education_info.
	 */
	private View loadEducationView(final EducationModel model) {
		EducationItemView view = new EducationItemView(this);
		view.setData(model);
		view.showArrow();
		view.setBackground(R.drawable.bg_list_resume2);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditResumeActivity.this, AddEducationActivity.class);
				i.putExtra("from_type", AddEducationActivity.TYPE_FROM_ME);
				i.putExtra("education_info",  model);
				startActivity(i);
			}
		});
		return view;
	}
	
	/**
	 * Holds at most one intention. When it is present, the add entry is hidden because the row
	 * itself opens the editor. When it is null, only the prompt is changed, and both layouts keep
	 * their current visibility.
	 */
	private void initIntentionData() {
		IntentionPostModel potision = mDatas.getIntentPosition();
		if(potision == null) {
			mIntentionPerfectText.setVisibility(View.VISIBLE);
		} else {
			mIntentionPerfectText.setVisibility(View.GONE);
			mIntentionLayout.setVisibility(View.VISIBLE);
			mAddIntentionLayout.setVisibility(View.GONE);
			
			if(mIntentionLayout != null && mIntentionLayout.getChildCount() > 0) {
				mIntentionLayout.removeAllViews();
			}
			mIntentionLayout.addView(loadIntentionView(potision));
		}
	}
	
	/**
	 * Tapping the row opens the intention editor with the model under intention_data.
	 */
	private View loadIntentionView(final IntentionPostModel model) {
		IntentionItemView view = new IntentionItemView(this);
		view.showArrow();
		view.setBackground(R.drawable.bg_list_resume2);
		view.setData(model);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditResumeActivity.this, IntentionPostActivity.class);
				i.putExtra("intention_data", model);
				startActivity(i);
			}
		});
		return view;
	}
	
	/**
	 * Same rebuild pattern as the other lists, for work products.
	 */
	private void initProductData() {
		List<WorkProductModel> datas = mDatas.getWorkProductList();
		if(datas == null || datas.size() == 0) {
			mProductPerfectText.setVisibility(View.VISIBLE);
			mProductLayout.setVisibility(View.GONE);
		} else {
			mProductPerfectText.setVisibility(View.GONE);
			mProductLayout.setVisibility(View.VISIBLE);
			if(mProductLayout != null && mProductLayout.getChildCount() > 0) {
				mProductLayout.removeAllViews();
			}
			for(WorkProductModel product : datas) {
				mProductLayout.addView(loadProductView(product));
			}
		}
	}
	
	/**
	 * Tapping a product row opens the product editor with that model in product_info.
	 */
	private View loadProductView(final WorkProductModel model) {
		ProductItemView view = new ProductItemView(this);
		view.showArrow();
		view.setBackground(R.drawable.bg_list_resume2);
		view.setData(model);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditResumeActivity.this, WorkProductActivity.class);
				i.putExtra("product_info", model);
				startActivity(i);
			}
		});
		return view;
	}
	
	/**
	 * 简历查询接口
	 */
	private void resumeRequest() {
		// Sends only the session key; the reply is parsed into ResumeModel and handed to
		// resumeCallBack.
		JSONObject requestJson = new JSONObject();
		requestJson.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.HOME_PAGE_URL, requestJson, resumeCallBack, ResumeModel.class);
	}
	
	/**
	 * 请求回调
	 */
	private HttpRequestCallBack<ResumeModel> resumeCallBack = new HttpRequestCallBack<ResumeModel>() {
		@Override
		public void onRequestSuccess(ResumeModel result, boolean isHitCache) {
			dismissLoadingDialog();
			// A null result keeps the previous data and views as they are.
			if(result != null) {
				mDatas = result;
				initData();
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			// On failure the screen keeps whatever it last showed and only reports the error.
			showErrorMsg(error);
		}
	};
	
	
	/**
	 * 一键投递
	 */
	private void deliveryRequest() {
		// The loading dialog stays up until one of deliveryCallBack's methods dismisses it.
		showLoadingDialog();
		JSONObject requestJson = new JSONObject();
		requestJson.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		requestJson.put("rewardIdx", idx);
		HttpRequestManager.sendRequest(HttpRequestURL.DELIVERY_RESUME_URL, requestJson, deliveryCallBack, DeliverResumeResultModel.class);
	}
	
	/**
	 * 投递简历请求回调
	 */
	private HttpRequestCallBack<DeliverResumeResultModel> deliveryCallBack = new HttpRequestCallBack<DeliverResumeResultModel>() {
		@Override
		public void onRequestSuccess(DeliverResumeResultModel result, boolean isHitCache) {
			dismissLoadingDialog();
			// A null result only closes the loading dialog, and the user stays on this screen.
			if(result != null) {
				doDeliveryResult(result);
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			// A network failure opens the result screen in failed mode instead of showing an error
			// message.
			Intent i = new Intent(EditResumeActivity.this, DeliverResumeResultActivity.class);
			i.putExtra("type", DeliverResumeResultActivity.TYPE_DELIVER_FAILD);
			startActivity(i);
		}
	};
	
	
	/**
	 * Branches on the deliveryResume code. "3" opens the result screen with the delivery time and
	 * keeps this screen open. "4" opens it in the other mode and finishes this screen. Any other
	 * code shows the completeness dialog.
	 */
	private void doDeliveryResult(DeliverResumeResultModel model) {
		Intent i ;
		String result = model.getDeliveryResume();
		//一键投递成功
		if(StringUtil.equals(result, "3")) {
			i = new Intent(this, DeliverResumeResultActivity.class);
			i.putExtra("type", 0);
			i.putExtra("deliver_time", model.getDeliveryTime());
			startActivity(i);
		} 
		//投递过简历
		else if(StringUtil.equals(result, "4")) {
			i = new Intent(this, DeliverResumeResultActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			finish();
		} 
		//未完善简历
		else {
			HasResumeModel resumeModel = new HasResumeModel();
			int info = 0 ;
			int intent = 0;
			int work = 0;
			int education = 0;
			int product = 0;
			// Only code "2" carries per-section flags. Any other unmatched code, for example "5",
			// leaves all five flags at 0.
			if(StringUtil.equals(result, "2")) {
				// Each flag string must be a decimal integer; otherwise Integer.parseInt throws
				// NumberFormatException.
				info = Integer.parseInt(model.getPersonalInfo());
				intent = Integer.parseInt(model.getIntentPosition());
				work = Integer.parseInt(model.getWorkExp());
				education = Integer.parseInt(model.getEducationBg());
				product = Integer.parseInt(model.getWorkProduct());
			}
			resumeModel.setPersonalInfo(info);
			resumeModel.setIntentPosition(intent);
			resumeModel.setWorkExp(work);
			resumeModel.setEducationBg(education);
			resumeModel.setWorkProduct(product);
			String title = "丰富完整的简历可以提高企业对你的关注，增加面试机会。";
			showResumeRemindDialog(resumeModel, title);
		}
	}
	
	/**
	 * Adds five rows to the dialog in a fixed order. Each row is marked complete only when its
	 * flag equals HasResumeModel.TYPE_COMPLETE. The dialog's only button closes the dialog.
	 */
	private void showResumeRemindDialog(HasResumeModel model, String title) {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.resume_remind_dialog);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.resume_step_layout);
		Button btn = (Button) dialog.findViewById(R.id.confirm);
		titleText.setText(title);
		btn.setText("继续完善");
		
		int info = model.getPersonalInfo();
		int intent = model.getIntentPosition();
		int work = model.getWorkExp();
		int education = model.getEducationBg();
		int product = model.getWorkProduct();
		
		ResumeRemindModel personal = new ResumeRemindModel();
		personal.setIcoResId(R.drawable.icon_tit_myinfo);
		personal.setTitle("个人基本信息");
		if(info == HasResumeModel.TYPE_COMPLETE) {
			personal.setComplete(true);
		}
		layout.addView(loadRemindView(personal));
		
		ResumeRemindModel condition = new ResumeRemindModel();
		condition.setIcoResId(R.drawable.icon_tit_yxzw);
		condition.setTitle("意向职位");
		if(intent == HasResumeModel.TYPE_COMPLETE) {
			condition.setComplete(true);
		}
		layout.addView(loadRemindView(condition));
		
		ResumeRemindModel experience = new ResumeRemindModel();
		experience.setIcoResId(R.drawable.icon_tit_workinfo);
		experience.setTitle("工作经历");
		if(work == HasResumeModel.TYPE_COMPLETE) {
			experience.setComplete(true);
		}
		layout.addView(loadRemindView(experience));
		
		ResumeRemindModel edu = new ResumeRemindModel();
		edu.setIcoResId(R.drawable.icon_tit_eduinfo);
		edu.setTitle("教育经历");
		if(education == HasResumeModel.TYPE_COMPLETE) {
			edu.setComplete(true);
		}
		layout.addView(loadRemindView(edu));
		
		ResumeRemindModel achievement = new ResumeRemindModel();
		achievement.setIcoResId(R.drawable.icon_tit_gzcg);
		achievement.setTitle("工作成果（选填）");
		if(product == HasResumeModel.TYPE_COMPLETE) {
			achievement.setComplete(true);
		}
		// This optional last row is the only one that calls setShowRight(false).
		achievement.setShowRight(false);
		layout.addView(loadRemindView(achievement));
		
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Builds a new row view for each model; it is used only by the completeness dialog.
	 */
	private ResumeRemindItemView loadRemindView(ResumeRemindModel data) {
		ResumeRemindItemView view = new ResumeRemindItemView(this);
		view.setData(data);
		return view;
	}
	
	/**
	 * 订阅职位
	 */
	private void subscribePositionRequest() {
		showLoadingDialog();
		JSONObject requestJson = new JSONObject();
		requestJson.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// The reply is parsed into the same DeliverResumeResultModel used for delivery, because it
		// is read through the same section flag getters.
		HttpRequestManager.sendRequest(HttpRequestURL.SUBSCRIBE_POSITION_URL, requestJson, subscribePositionCallBack, DeliverResumeResultModel.class);
	}
	
	/**
	 * 订阅职位请求回调
	 */
	private HttpRequestCallBack<DeliverResumeResultModel> subscribePositionCallBack = new HttpRequestCallBack<DeliverResumeResultModel>() {
		@Override
		public void onRequestSuccess(DeliverResumeResultModel result, boolean isHitCache) {
			dismissLoadingDialog();
			if(result != null) {
				doSubscribePosition(result);
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * An isResume value of exactly "yes" opens subscription settings. In every other case all five
	 * flags are parsed without a code check, so each must be a decimal integer string.
	 */
	private void doSubscribePosition(DeliverResumeResultModel result) {
		if(StringUtil.equals(result.getIsResume(), "yes")) {
			Intent i = new Intent(this, SubscriptionSettingActivity.class);
			startActivity(i);
		} else {
			HasResumeModel resumeModel = new HasResumeModel();
			resumeModel.setPersonalInfo(Integer.parseInt(result.getPersonalInfo()));
			resumeModel.setIntentPosition(Integer.parseInt(result.getIntentPosition()));
			resumeModel.setWorkExp(Integer.parseInt(result.getWorkExp()));
			resumeModel.setEducationBg(Integer.parseInt(result.getEducationBg()));
			resumeModel.setWorkProduct(Integer.parseInt(result.getWorkProduct()));
			String title = "丰富完整的简历可以提高订阅职位的匹配度，轻松找到合适的职位！";
			showResumeRemindDialog(resumeModel, title);
		}
	}
}

/*
 * Shows one candidate's resume, fetched by delivery id, to an enterprise user and lets them act on
 * it. onCreate reads the intent extras, then resumeRequest posts the delivery id. resumeCallBack
 * passes the parsed ResumeModel to initData, which fills the personal-info fields and rebuilds the
 * intention, experience, achievement and education sections. The loaded personal info is kept in
 * mUserInfo so that the chat action and the rejection dialog can use it later. Clicks open chat,
 * the dialer, a video player or the tiny resume, and the not-fit dialog sends a rejection whose
 * success closes the screen with RESULT_OK.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.model.IntentionPostModel;
import com.norlatro.zhimaiquan.model.PersonalInfoModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.view.ResumeAchievementView;
import com.norlatro.zhimaiquan.ui.resume.view.ResumeEducationView;
import com.norlatro.zhimaiquan.ui.resume.view.ResumeExperienceView;
import com.norlatro.zhimaiquan.ui.resume.view.ResumeIntentionItemView;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 简历详情
 */
public class ResumeDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Intent extra keys read in onCreate; a missing user or delivery id becomes -1 and a missing
	 * type becomes TYPE_SHOW.
	 */
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_DELIVERY_ID = "delivery_id";
	public static final String KEY_TYPE = "type";
	/**
	 * TYPE_HIDE hides the not-fit action and relabels the audio and phone buttons; any other value
	 * leaves the layout as inflated.
	 */
	public static final int TYPE_SHOW = 0;
	public static final int TYPE_HIDE = 1;
	private LinearLayout mBaseInfoLayout;
	private TextView mName;
	private TextView mIntroduce;
	private LinearLayout mIntentionLayout;
	private LinearLayout mExperienceLayout;
	private LinearLayout mAchievementLayout;
	private LinearLayout mEducationLayout;
	private LinearLayout mIntentionAddLayout;
	private LinearLayout mEducationAddLayout;
	private LinearLayout mAchievementAddLayout;
	private LinearLayout mExperienceAddLayout;
	private TextView mPostInfo;
	private TextView mSchoolInfo;
	private TextView mPhoneNumber;
	private TextView mResumeNation;
	private TextView mResumeCity;
	private TextView mEmail;
	private TextView mBlood;
	private TextView mAbility;
	private TextView mResumeColor;
	private TextView mIdol;
	private TextView mAddress;
	private TextView mIsMarry;
	private TextView mConstellation;
	private TextView mVideoTip;
	private ImageView mHeaderImg;
	private ImageView mPlayImg;
	private TextView mUserNameText;
	private TextView mPhoneNumText;
	private LinearLayout mAudioLayout;
	private LinearLayout mTellLayout;
	private LinearLayout mNotFitLayout;
	/**
	 * Set only when a loaded resume carries personal info and null until then, so the audio-chat
	 * click does nothing before the data arrives.
	 */
	private PersonalInfoModel mUserInfo;
	/**
	 * Assigned only for a non-empty video URL, at the same moment the play controls are made
	 * visible.
	 */
	private String videoUrl;
	private long userId;
	private String userName;
	private long deliveryId;
	private TextView mAudioText;
	private TextView mPhoneText;
	
	/**
	 * Both paths dismiss the loading dialog opened by resumeRequest; a null model on success
	 * leaves every view unchanged.
	 */
	private HttpRequestCallBack<ResumeModel> resumeCallBack = new HttpRequestCallBack<ResumeModel>() {

		@Override
		public void onRequestSuccess(ResumeModel model, boolean fromCache) {
			dismissLoadingDialog();
			if(model != null){
				initData(model);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_detail);
		// The TYPE_HIDE branch below touches mNotFitLayout, mAudioText and mPhoneText, so those
		// views must already be bound when it runs.
		init();
		userName = getIntent().getStringExtra(KEY_USER_NAME);
		userId = getIntent().getLongExtra(KEY_USER_ID, -1);
		deliveryId = getIntent().getLongExtra(KEY_DELIVERY_ID, -1);
		
		setTitleContent(userName);
		// The right-hand text becomes the link to TinyResumeActivity handled in onClick.
		setRightText(R.color.salary2, "微简历");
		
		int type = getIntent().getIntExtra(KEY_TYPE, TYPE_SHOW);
		if(type == TYPE_HIDE){
			mNotFitLayout.setVisibility(View.GONE);
			mAudioText.setText("语音");
			mPhoneText.setText("电话");
		}
		// Sent last, after deliveryId has been read from the intent, because the request body
		// carries it.
		resumeRequest();
	}

	@Override
	public void initView() {
		// Every field bound here is later used without null checks, so each id must exist in
		// activity_resume_detail.
		mBaseInfoLayout = (LinearLayout)findViewById(R.id.resume_base_layout);
		mIntentionLayout = (LinearLayout) findViewById(R.id.intention_layout);
		mExperienceLayout = (LinearLayout) findViewById(R.id.work_experience_layout);
		mAchievementLayout = (LinearLayout) findViewById(R.id.work_product_layout);
		mEducationLayout = (LinearLayout) findViewById(R.id.education_layout);
		
		mIntentionAddLayout = (LinearLayout) findViewById(R.id.add_intention);
		mEducationAddLayout = (LinearLayout) findViewById(R.id.add_education);
		mAchievementAddLayout = (LinearLayout) findViewById(R.id.add_achievement);
		mExperienceAddLayout = (LinearLayout) findViewById(R.id.add_work);

		mName = (TextView)findViewById(R.id.tv_base_name);
		mIntroduce = (TextView)findViewById(R.id.tv_base_introduce);
		mPostInfo = (TextView)findViewById(R.id.post_info);
		mSchoolInfo = (TextView)findViewById(R.id.school_info);
		mPhoneNumber = (TextView)findViewById(R.id.phone);
		mResumeNation = (TextView)findViewById(R.id.tv_resume_nation);
		mResumeCity = (TextView)findViewById(R.id.tv_base_city);
		mEmail = (TextView)findViewById(R.id.tv_base_email);
		mConstellation = (TextView)findViewById(R.id.tv_base_constellation);
		mIsMarry = (TextView)findViewById(R.id.tv_base_ismarry);
		mBlood = (TextView)findViewById(R.id.tv_base_blood);
		mAbility = (TextView)findViewById(R.id.tv_base_ability);
		mResumeColor = (TextView)findViewById(R.id.tv_base_color);
		mAddress = (TextView)findViewById(R.id.address_detail);
		mIdol = (TextView)findViewById(R.id.tv_base_idol);
		mVideoTip = (TextView)findViewById(R.id.video_tip);
		mHeaderImg = (ImageView)findViewById(R.id.header_img);
		mPlayImg = (ImageView)findViewById(R.id.play_img);
		mUserNameText = (TextView) findViewById(R.id.user_name);
		mPhoneNumText = (TextView) findViewById(R.id.mobile_phone);
		mAudioLayout = (LinearLayout) findViewById(R.id.audio_interview_layout);
		mTellLayout = (LinearLayout) findViewById(R.id.phone_interview_layout);
		mNotFitLayout = (LinearLayout) findViewById(R.id.not_fit_layout);
		mAudioText = (TextView) findViewById(R.id.audio_text);
		mPhoneText = (TextView) findViewById(R.id.phone_text);
	}

	@Override
	public void setOnclickListener() {
		// One listener serves all these views and onClick dispatches by view id; mLeftImg and
		// mRightText are inherited.
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mAudioLayout.setOnClickListener(this);
		mTellLayout.setOnClickListener(this);
		mNotFitLayout.setOnClickListener(this);
		mPlayImg.setOnClickListener(this);
		mVideoTip.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.not_fit_layout:
			showNotFitDialog();
			break;
		case R.id.audio_interview_layout:
			// Chat needs the loaded personal info; the user id goes to ChatActivity as a String,
			// while TinyResumeActivity receives a long.
			if(mUserInfo == null){
				break;
			}
			Intent chatIntent = new Intent(this, ChatActivity.class);
			chatIntent.putExtra("chat_type", 1);
			chatIntent.putExtra("user_id", String.valueOf(mUserInfo.getUserId()));
			chatIntent.putExtra("user_name", mUserInfo.getName());
			chatIntent.putExtra("head_url", mUserInfo.getPhotoUrl());
			startActivity(chatIntent);
			break;
		case R.id.phone_interview_layout:
			// The number comes from mPhoneNumText, so before the resume loads the dialer gets only
			// the "tel:" prefix.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +mPhoneNumText.getText().toString()));
			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dialIntent);
			break;
		// Both views share one branch; they are only made visible after a non-empty videoUrl has
		// been stored.
		case R.id.play_img:
		case R.id.video_tip:
			Intent videoIntent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(videoUrl);
			videoIntent.setDataAndType(uri, "video/*");
			startActivity(videoIntent);
			break;
		case R.id.left_btn:
			finish();
			break;
		// Uses the ids from the launching intent rather than loaded data, so this works even
		// before the resume request returns.
		case R.id.right_text:
			Intent intent = new Intent(this, TinyResumeActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", userName);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Each section method checks for null or empty input itself, so a partial resume fills only
	 * the sections it has.
	 */
	private void initData(ResumeModel model){
		initBaseInfo(model.getPersonalInfo());
		initIntention(model.getIntentPosition());
		initWorkExperience(model.getWorkExpList());
		initWorkAchievement(model.getWorkProductList());
		initEducation(model.getEducationBgList());
	}
	
	private void initBaseInfo(PersonalInfoModel model){
		if(model != null){
			mUserInfo = model;
			// The prefix "候选人:" is four characters, so the span from 4 to the end colors only the
			// name; for a two-character name it covers indexes 4 to 6.
			String name="候选人:" + model.getName();
			mUserNameText.setText(StringUtil.setSpan(this, name, R.color.name, 4, name.length()));
			mPhoneNumText.setText(model.getPhone());
			mBaseInfoLayout.setVisibility(View.VISIBLE);
			mName.setText(model.getName());
			// Gender 1 shows 男 and any other value shows 女; for example, gender 1, age 30 yields "
			// / 男 / 30岁 / " followed by the city name.
			mIntroduce.setText(" / " + (model.getGender() == 1 ? "男" : "女") + " / " + model.getAge() + "岁 / " + model.getCityName());
			mPostInfo.setText(model.getPositionName() + " · " + model.getWorkLifeName() + " · " + model.getWorkStatusBriefly());
			mSchoolInfo.setText(model.getEducationName() + " · " + model.getSchoolName() + " · " + model.getSpecialtyName());
			mPhoneNumber.setText(model.getPhone());
			mResumeNation.setText(model.getNationName());
			mResumeCity.setText(model.getProvinceName() + " " + model.getCityName());
			mConstellation.setText(model.getConstellationName());
			mBlood.setText(model.getBloodTypeName());
			mEmail.setText(model.getEmail());
			mIsMarry.setText(model.getMaritalStatusName());
			mAbility.setText(model.getMasterSkills());
			mResumeColor.setText(model.getPersonalityColorName());
			mAddress.setText(model.getAddress());
			mIdol.setText(model.getIdolName());
			
			// Without a photo URL no load is started and the header keeps whatever image the
			// layout gives it.
			if(!StringUtil.isNullOrEmpty(model.getPhotoUrl())){
				ImageLoadManager.getInstance().loadImage(mHeaderImg, model.getPhotoUrl(), R.drawable.default_avatar);
			}
			
			// Without a video URL the play image and tip keep their layout visibility and videoUrl
			// stays unset.
			if(!StringUtil.isNullOrEmpty(model.getVideoUrl())){
				videoUrl = model.getVideoUrl();
				mPlayImg.setVisibility(View.VISIBLE);
				mVideoTip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initIntention(IntentionPostModel model){
		if(model != null){
			mIntentionLayout.setVisibility(View.VISIBLE);
			// Clearing first means a repeated load replaces the intention view instead of
			// appending a second one.
			mIntentionAddLayout.removeAllViews();
			ResumeIntentionItemView childView = new ResumeIntentionItemView(this);
			childView.setData(model);
			mIntentionAddLayout.addView(childView);
		}
	}
	
	private void initWorkExperience(List<WorkExperienceModel> list){
		// A null or empty list leaves this section and its container untouched.
		if(list != null && list.size() > 0){
			mExperienceLayout.setVisibility(View.VISIBLE);
			mExperienceAddLayout.removeAllViews();
			for(WorkExperienceModel model : list){
				ResumeExperienceView childView = new ResumeExperienceView(this);
				childView.setData(model);
				mExperienceAddLayout.addView(childView);
			}
		}
	}
	
	private void initWorkAchievement(List<WorkProductModel> list){
		if(list != null && list.size() > 0){
			mAchievementLayout.setVisibility(View.VISIBLE);
			mAchievementAddLayout.removeAllViews();
			for(WorkProductModel model : list){
				ResumeAchievementView childView = new ResumeAchievementView(this);
				childView.setData(model);
				mAchievementAddLayout.addView(childView);
			}
		}
	}
	
	private void initEducation(List<EducationModel> list){
		if(list != null && list.size() > 0){
			mEducationLayout.setVisibility(View.VISIBLE);
			// Each education entry gets its own ResumeEducationView, in list order, after the old
			// children are removed.
			mEducationAddLayout.removeAllViews();
			for(EducationModel model : list){
				ResumeEducationView childView = new ResumeEducationView(this);
				childView.setData(model);
				mEducationAddLayout.addView(childView);
			}
		}
	}
	
	private void resumeRequest(){
		showLoadingDialog();
		JSONObject json = new JSONObject();
		// The delivery id is sent as a number here, whereas notFitRequest sends it as a string.
		json.put("deliveryId", deliveryId);
		HttpRequestManager.sendRequest(HttpRequestURL.RESUME_DETAIL_NEW_URL, json, resumeCallBack, ResumeModel.class);
	}
	
	/**
	 * Holds the rejection reason sent by notFitRequest: 0 for the not-fit-requirement choice, 1
	 * for the interview-failed choice.
	 */
	private int chooseType = -1;
	private void showNotFitDialog(){
		// Reset on every opening so an earlier dialog's choice does not carry over.
		chooseType = 0;
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.not_fit_confirm_dialog);
		RoundnessImageView headerImg = (RoundnessImageView) dialog.findViewById(R.id.header);
		final ImageView headerBgImg = (ImageView) dialog.findViewById(R.id.header_bg);
		final ImageView validationImg = (ImageView) dialog.findViewById(R.id.validation_img);
		TextView userNameText = (TextView) dialog.findViewById(R.id.user_name);
		final ImageView notFitImg = (ImageView) dialog.findViewById(R.id.not_fit_require);
		final ImageView interviewImg = (ImageView) dialog.findViewById(R.id.interview_fail);
		Button notFitBtn = (Button) dialog.findViewById(R.id.not_fit);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
		// The dialog reads mUserInfo for the photo only when personal info has loaded.
		if(mUserInfo != null && !StringUtil.isNullOrEmpty(mUserInfo.getPhotoUrl())){
			ImageLoadManager.getInstance().loadImage(headerImg, mUserInfo.getPhotoUrl(), R.drawable.pic_mine_head1);
		}
		String name = String.format(getResources().getString(R.string.not_fit_tip), userName);
		// Colors from index 3 up to where "不适合" begins, so the formatted not_fit_tip must place
		// the user name in that range.
		userNameText.setText(StringUtil.setSpan(this, name, R.color.enterprise_green_text, 3, name.indexOf("不适合")));
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.not_fit_require:
					// Each branch swaps the two check icons only when the selection actually
					// changes, so the images act as a two-way radio choice.
					if(chooseType != 0){
						chooseType = 0;
						notFitImg.setImageResource(R.drawable.ico_mine_checked1);
						interviewImg.setImageResource(R.drawable.ico_mine_check);
					}
					break;
				case R.id.interview_fail:
					if(chooseType != 1){
						chooseType = 1;
						notFitImg.setImageResource(R.drawable.ico_mine_check);
						interviewImg.setImageResource(R.drawable.ico_mine_checked1);
					}
					break;
				case R.id.not_fit:
					// The dialog closes before the request is sent; its outcome is handled by
					// notFitCallBack, not here.
					dialog.dismiss();
					notFitRequest(deliveryId, chooseType);
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				}
			}
		};
		notFitImg.setOnClickListener(listener);
		interviewImg.setOnClickListener(listener);
		notFitBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		dialog.show();
	}
	
	private HttpRequestCallBack<String> notFitCallBack = new HttpRequestCallBack<String>() {
		
		@Override
		public void onRequestSuccess(String response, boolean cached) {
			// On success the screen returns RESULT_OK to a caller that started it for a result and
			// closes; on failure it stays open with the error shown.
			dismissLoadingDialog();
			setResult(RESULT_OK);
			ResumeDetailActivity.this.finish();
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private void notFitRequest(long deliveryId, int type){
		// The loading dialog opened here is dismissed by notFitCallBack on both success and
		// failure.
		showLoadingDialog();
		JSONObject json = new JSONObject();
		// type carries chooseType from the dialog, 0 or 1, and the delivery id goes as its string
		// form.
		json.put("type", type);
		json.put("deliveryId", String.valueOf(deliveryId));
		HttpRequestManager.sendRequest(HttpRequestURL.RESUME_NOT_FIT_URL, json, notFitCallBack, String.class);
	}
}

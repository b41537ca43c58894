/*
 * Shows one part-time reward posting, fetched from the server by the id in the launching intent,
 * and offers four actions: deliver a resume, recommend a friend, voice chat with the publisher and
 * phone the employer. request() sends the id, and mResponseListener stores the response in
 * mMainModel, mDetailInfo, clientGuarantee and companyPhotos before initData fills each section of
 * the page. Delivery needs a login and a bound mobile number. doClick branches on status, which
 * checkCallBack sets; while status is still -1 it sets isEntry and asks the server, and the
 * callback then re-enters doClick. Login runs through LoginActivity for a result, and
 * onActivityResult picks the follow-up step from the request code and dialogType.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.Advertise;
import com.norlatro.zhimaiquan.model.BusStationModel;
import com.norlatro.zhimaiquan.model.CheckBindMobileModel;
import com.norlatro.zhimaiquan.model.CompanyModel;
import com.norlatro.zhimaiquan.model.HasResumeModel;
import com.norlatro.zhimaiquan.model.OtherRewardModel;
import com.norlatro.zhimaiquan.model.PublishUserInfoModel;
import com.norlatro.zhimaiquan.model.RewardDetailMainModel;
import com.norlatro.zhimaiquan.model.RewardDetailModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.CompanyDetailActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.enterprise.PostPublisherActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;
import com.norlatro.zhimaiquan.ui.resume.PerfectResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.RecommendFriendActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.ui.view.scrollloop.AutoScrollPlayView;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PartTimeDetailActivity extends BaseActivity implements OnClickListener {
	/**日志 LOG*/
	private static final String TAG = "RewardDetailActivity";
	
	/**
	 * Request code for a login started from the deliver or recommend button; onActivityResult then
	 * uses dialogType to choose the follow-up.
	 */
	public static final int LOGIN_REQUEST_CODE = 100;
	
	/**
	 * Request code for a login started from the voice interview button; a successful login goes
	 * straight to toChat.
	 */
	private static final int LOGIN_FOR_CHAT_REQUEST_CODE = 101;
	
	/** 悬赏编号键 */
	public static final String REWARD_ID_KEY = "reward_id";
	
	/** bannerview */
	private View mAdvertiseRoot;
	/**
	 * Carousel inside the banner root; bindBanner fills it with company photos, and initView makes
	 * it non-clickable.
	 */
	private AutoScrollPlayView mPlayView;
	
	private ScrollView mScrollView;
	private RelativeLayout mBannerLayout;
	
	private TextView mPostDescriptionText; 
	private TextView mReleaseDateText;
	private TextView mReleaseLocationText;
	private TextView mRewardPriceText;
	private TextView mGiveRewardTipText;

	private TextView mRewardNumText;
	private TextView mSecurityProtocolText;
	private TextView mPostText;
	private TextView mSalaryText;
	private TextView mTimeText;
	private TextView mLocationText;
	private TextView mContactText;
	private TextView mPhoneText;
	private TextView mHeightText;
	private TextView mGenderText;
	private TextView mHealthText;
	private TextView mPostRequireText;
	private TextView mGetRewardTipText;
	
	private LinearLayout mMoneyLayout;
	private LinearLayout mContactLayout;
	private LinearLayout mPublishLayout;
	private RoundImageView mPublishHeaderImg;
	private TextView mPublishNameText;
	private TextView mPublishPositionText;
	private TextView mPublishCompanyText;
	private TextView mPublishNumText;
	
	private TextView mCompanyNameText;
	private TextView mCompanyDetailText;
	private TextView mBuildingNameText;
	private TextView mStreetNameText;
	private LinearLayout mBusesLayout;
	private RelativeLayout mBusLayout;
	private LinearLayout mSubwayLayout;
	private RelativeLayout mSubwayRowLayout;
	
	private LinearLayout mCompanyOtherRewardLayout;
	private LinearLayout mRecommendRewardLayout;
	
	/** 语音面试 */
	private LinearLayout mAudioLayout;
	private ImageView mAudioImg;
	
	/** 电话面试 */
	private LinearLayout mTellLayout;
	private ImageView mTellImg;
	
	private LinearLayout mTipLayout;
	
	private LinearLayout mDeliveryResumeLayout;
	private LinearLayout mRecommendLayout;
	
	/** 悬赏编号 */
	long rewardId = -1;
	
	/**
	 * Address from the response that jumpToUserProtection opens in WebViewActivity.
	 */
	String clientGuarantee;
	/**
	 * Image URLs from the response; bindBanner wraps each one in an Advertise.
	 */
	private List<String> companyPhotos;
	
	/**
	 * Reward part of the latest response. It stays null until the first successful response, so
	 * several click handlers do nothing before then.
	 */
	private RewardDetailModel mDetailInfo;
	
	/** 0:投递   1:推荐 */
	private int dialogType;
	
	/**
	 * Whole response. It is passed as "detail_info" to the resume and recommend screens and
	 * supplies the publisher id and work phone.
	 */
	private RewardDetailMainModel mMainModel;
	
	/** 绑定手机号状态 */
	private int status = -1;
	
	/**
	 * True only while a bind check started by doClick is pending, so that checkCallBack continues
	 * into doClick once status arrives; success and failure both clear it.
	 */
	private boolean isEntry = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_time_detail);
		init();
		setTitleContent(R.string.reward_detail);
		// Missing extra gives -1, which request() still sends as rewardIdx.
		rewardId = getIntent().getLongExtra(REWARD_ID_KEY, -1);
		
		// The tip overlay appears only on the first visit; storing false right away makes every
		// later open skip it.
		boolean isFirst = SharedPreferenceUtils.getSharedPreferences("first_reward_detail", this, true);
		if(isFirst) {
			mTipLayout.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.setSharedPreferences("first_reward_detail", false, this);
		}
		request();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the bind status each time the screen returns while logged in, so a bind done
		// in ReBindMobileActivity is seen. isEntry is untouched, so this check alone never starts
		// a delivery.
		if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
			checkRequest();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LoggerUtil.d(TAG, "onNewIntent called!");
		// Replaces the stored intent and reloads for the new reward id; a missing extra again
		// gives -1.
		setIntent(intent);
		rewardId = intent.getLongExtra(REWARD_ID_KEY, -1);
		request();

	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-enables the buttons that the recommend click disables, for example after returning
		// from the login or recommend screens.
		mDeliveryResumeLayout.setEnabled(true);
		mRecommendLayout.setEnabled(true);
	}

	@Override
	public void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mPostDescriptionText = (TextView) findViewById(R.id.post_description); 
		mReleaseDateText = (TextView) findViewById(R.id.release_time);
		mReleaseLocationText = (TextView) findViewById(R.id.release_location);
		
		mRewardPriceText = (TextView) findViewById(R.id.reward_price);
		mRewardNumText = (TextView) findViewById(R.id.reward_num);
		mSecurityProtocolText = (TextView) findViewById(R.id.security_protocol);
		mPostText = (TextView) findViewById(R.id.post);
		mSalaryText = (TextView) findViewById(R.id.salary);
		mTimeText = (TextView) findViewById(R.id.time);
		mLocationText = (TextView) findViewById(R.id.location);
		mContactText = (TextView) findViewById(R.id.contact);
		mPhoneText = (TextView) findViewById(R.id.phone);
		mHeightText = (TextView) findViewById(R.id.height);
		mGenderText = (TextView) findViewById(R.id.gender);
		mHealthText = (TextView) findViewById(R.id.health);
		mPostRequireText = (TextView) findViewById(R.id.post_require);
		mPublishLayout = (LinearLayout) findViewById(R.id.publish_layout);
		mPublishHeaderImg = (RoundImageView) findViewById(R.id.publish_header);
		mPublishNameText = (TextView) findViewById(R.id.publish_name);
		mPublishPositionText = (TextView) findViewById(R.id.publish_position);
		mPublishCompanyText = (TextView) findViewById(R.id.publish_company);
		mPublishNumText = (TextView) findViewById(R.id.publish_num);
		mCompanyNameText = (TextView) findViewById(R.id.company_name);
		mCompanyDetailText = (TextView) findViewById(R.id.company_detail);
		mBuildingNameText = (TextView) findViewById(R.id.office_building_name);
		mStreetNameText = (TextView) findViewById(R.id.street_address);
		mBusesLayout = (LinearLayout) findViewById(R.id.bus_station_layout);
		mSubwayLayout = (LinearLayout) findViewById(R.id.subway_layout);
		mCompanyOtherRewardLayout = (LinearLayout) findViewById(R.id.company_other_reward);
		mRecommendRewardLayout = (LinearLayout) findViewById(R.id.most_recommend_reward);
		mDeliveryResumeLayout = (LinearLayout) findViewById(R.id.delivery_resume);
		mRecommendLayout = (LinearLayout) findViewById(R.id.recommend_friend);
		
		mMoneyLayout = (LinearLayout) findViewById(R.id.money);
		mGiveRewardTipText = (TextView) findViewById(R.id.give_reward);

		mBusLayout = (RelativeLayout) findViewById(R.id.bus_layout);
		mSubwayRowLayout = (RelativeLayout) findViewById(R.id.subway1_layout);
		mBannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
		mAdvertiseRoot = findViewById(R.id.banner);
		// Banner width is the full screen width and its height is half of that; a 1080 px wide
		// screen gives a 1080 x 540 banner. It stays hidden until bindBanner has photos.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdvertiseRoot.getLayoutParams();
		
		DisplayMetrics metrics = DeviceUtils.getDisplayInfo(this);
		params.width = metrics.widthPixels;
		params.height = metrics.widthPixels / 2;
		mAdvertiseRoot.setVisibility(View.GONE);
		
		mAdvertiseRoot.setLayoutParams(params);
		mAdvertiseRoot.requestLayout();
		
		mPlayView = (AutoScrollPlayView) mAdvertiseRoot.findViewById(R.id.layout_auto_play);
		mPlayView.setClickable(false);
		
		mGetRewardTipText = (TextView) findViewById(R.id.get_reward_tip);
		
		mAudioLayout = (LinearLayout) findViewById(R.id.audio_interview_layout);
		mAudioImg = (ImageView) findViewById(R.id.audio_img);
		mTellLayout = (LinearLayout) findViewById(R.id.phone_interview_layout);
		mTellImg = (ImageView) findViewById(R.id.tell_img);
		
		mTipLayout = (LinearLayout) findViewById(R.id.tip);
		
		mContactLayout = (LinearLayout) findViewById(R.id.contact_layout);
	}

	@Override
	public void setOnclickListener() {
		// mRightImg has no case in onClick, so its taps fall to the default branch.
		mLeftImg.setOnClickListener(this);
		mRightImg.setOnClickListener(this);
		mSecurityProtocolText.setOnClickListener(this);
		mCompanyDetailText.setOnClickListener(this);
		mDeliveryResumeLayout.setOnClickListener(this);
		mRecommendLayout.setOnClickListener(this);
		mPublishLayout.setOnClickListener(this);
		mAudioLayout.setOnClickListener(this);
		mTellLayout.setOnClickListener(this);
		mTipLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip:
			mTipLayout.setVisibility(View.GONE);
			break;
		case R.id.security_protocol:
			jumpToUserProtection();
			break;
		case R.id.publish_layout:
			Intent intent = new Intent(this, PostPublisherActivity.class);
			// Opens the publisher page with the publisher user id from the response.
			intent.putExtra("user_id", mMainModel.getPublishUserId());
			startActivity(intent);
			break;
		case R.id.company_detail:
			jumpToCompanyDetail();
			break;
		case R.id.delivery_resume:
			// Ignored until the detail has loaded. dialogType 0 tells onActivityResult to run
			// doClick after a successful login.
			if(mDetailInfo != null) {
				if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					dialogType = 0;
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
					startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
				} else {
					doClick();
				}
			}
			break;
		case R.id.audio_interview_layout:
			if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
				// Voice chat needs a session; after login onActivityResult calls toChat.
				startActivityForResult(loginIntent, LOGIN_FOR_CHAT_REQUEST_CODE);
			} else {
				toChat();
			}
			break;
		case R.id.phone_interview_layout:
			// toTell itself checks whether a phone consult is available.
			toTell();
			break;
		case R.id.recommend_friend:
			if(mDetailInfo != null) {
				// Disabled to block repeat taps; onStart, both response callbacks, onResult and
				// onError enable it again.
				mRecommendLayout.setEnabled(false);
				if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					dialogType = 1;
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
					startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
				} else {
					toRecommendFriend();
				}
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back closes the tip overlay first and is consumed; only when the overlay is hidden does
		// the key reach the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && mTipLayout.getVisibility() == View.VISIBLE) {
			mTipLayout.setVisibility(View.GONE);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Every init step below reads mDetailInfo, so they all run only when it is set.
		if(mDetailInfo == null) {
			LoggerUtil.d(TAG, "Detail info is null");
		} else {
			bindBanner();
			initRewardInfo();
			initJobRequire();
			initJobDescribe();
			initPublishData();
			initCompanyInfo();
			initOtherReward();
			initOtherRecommendReward();
			// Scrolls to the top so a reward loaded through onNewIntent does not keep the old
			// scroll position.
			mScrollView.smoothScrollTo(0, 0);
		}
	}
	
	/**
	 * 初始化悬赏信息
	 */
	private void initRewardInfo() {
		mPostDescriptionText.setText(mDetailInfo.getRewardName());
		mReleaseDateText.setText(mDetailInfo.getUpdateTime() + " 发布");
		
		String location;
		// Both names present gives "city-area", for example city A and area B give "A-B". If the
		// city is empty the area name is used alone, otherwise the city name alone.
		if(StringUtil.isNullOrEmpty(mDetailInfo.getCityName()) || StringUtil.isNullOrEmpty(mDetailInfo.getAreaName())) {
			if(StringUtil.isNullOrEmpty(mDetailInfo.getCityName())) {
				location = mDetailInfo.getAreaName();
			} else {
				location = mDetailInfo.getCityName();
			}
		} else {
			location = mDetailInfo.getCityName() + "-" + mDetailInfo.getAreaName();
		}
		mReleaseLocationText.setText(location);
		
		// A zero amount shows the "none" text and hides the give-reward tip, the protocol link and
		// the get-reward tip.
		if(mDetailInfo.getAmount() == 0) {
			mRewardPriceText.setText(R.string.award_none);
			mGiveRewardTipText.setVisibility(View.GONE);
			mSecurityProtocolText.setVisibility(View.GONE);
			mGetRewardTipText.setVisibility(View.GONE);
		} else {
			mRewardPriceText.setText(getString(R.string.sympol_yuan) + mDetailInfo.getAmount());
		}
		
		// The reward_cash_people format string receives the money icon plus bounty, then the
		// number of people.
		mRewardNumText.setText(getString(R.string.reward_cash_people, getString(R.string.money_icon) + mDetailInfo.getBounty(), mDetailInfo.getPeopleNum()));
		mPostText.setText(mDetailInfo.getJobName());
		// The text is salary + type name + "，" + clearing name. The color span covers only the
		// first two parts: a salary of 150 with a 3-character type name colors characters 0 to 6
		// and leaves the comma and clearing name plain.
		String salary = mDetailInfo.getPartTimeSalary() + mDetailInfo.getPartTimeSalaryTypeName() + "，" + mDetailInfo.getPartTimeSalaryClearName();
		SpannableStringBuilder salaryStyle = new SpannableStringBuilder(salary);
		salaryStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)), 0, String.valueOf(mDetailInfo.getPartTimeSalary()).length() + mDetailInfo.getPartTimeSalaryTypeName().length(),
		        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mSalaryText.setText(salaryStyle);
		// The text is begin + "至" + end + "，" + type name. The spans color the begin time [0, b)
		// and the end time [b+1, b+1+e), skipping the one-character "至". A begin of "09:00" and an
		// end of "18:00" give spans 0–5 and 6–11.
		String time = mDetailInfo.getPartTimeBeginTime() + "至" + mDetailInfo.getPartTimeEndTime() + "，" + mDetailInfo.getPartTimeTimeTypeName();
		SpannableStringBuilder timeStyle = new SpannableStringBuilder(time);
		timeStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)), 0, mDetailInfo.getPartTimeBeginTime().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		timeStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)), mDetailInfo.getPartTimeBeginTime().length() + 1, mDetailInfo.getPartTimeBeginTime().length() + 1 + mDetailInfo.getPartTimeEndTime().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mTimeText.setText(timeStyle);
		mLocationText.setText(mDetailInfo.getWorkAddress());
		mContactText.setText(mDetailInfo.getConsignee());
		// Without a contact phone the whole contact row is hidden, not just left empty.
		if(!StringUtil.isNullOrEmpty(mDetailInfo.getContact())) {
			mPhoneText.setText(mDetailInfo.getContact());
		} else {
			mContactLayout.setVisibility(View.GONE);
		}
		// Uses the same test as toTell: with no work phone or isMessage 0, the icon changes and
		// toTell shows a toast instead of dialing.
		if(StringUtil.isNullOrEmpty(mMainModel.getWorkPhone()) || mDetailInfo.getIsMessage() == 0) {
			mTellImg.setImageResource(R.drawable.icon_xsxq_dhms);
		}
		
		// Matches toChat, which refuses voice chat when the publisher id is null.
		if(mMainModel.getPublishUserId() == null) {
			mAudioImg.setImageResource(R.drawable.icon_xsxq_yyms1);
		}
	}
	
	/**
	 * 初始化职位要求
	 */
	private void initJobRequire() {
		// Each requirement text is replaced only when the name is present; otherwise the view
		// keeps the text from the layout.
		if(!StringUtil.isNullOrEmpty(mDetailInfo.getPartTimeHeightRequireName())) {
			mHeightText.setText(mDetailInfo.getPartTimeHeightRequireName());
		}
		if(!StringUtil.isNullOrEmpty(mDetailInfo.getPartTimeSexRequireName())) {
			mGenderText.setText(mDetailInfo.getPartTimeSexRequireName());
		}
		if(!StringUtil.isNullOrEmpty(mDetailInfo.getPartTimeHealthRequireName())) {
			mHealthText.setText(mDetailInfo.getPartTimeHealthRequireName());
		}
	}
	
	/**
	 * 初始化职位描述
	 */	
	private void initJobDescribe() {
		mPostRequireText.setText(mDetailInfo.getDescription());
	}
	
	/**
	 * 初始化发布者数据
	 */
	private void initPublishData() {
		// The publisher block is made visible only when the dto exists. The avatar loads only for
		// a non-empty URL, with default_avatar as its placeholder.
		PublishUserInfoModel model = mDetailInfo.getPublishUserInfoDto();
		if(model != null) {
			mPublishLayout.setVisibility(View.VISIBLE);
			if(!StringUtil.isNullOrEmpty(model.getPhotoUrl())) ImageLoadManager.getInstance().loadImage(mPublishHeaderImg, model.getPhotoUrl(), R.drawable.default_avatar);
			mPublishNameText.setText(model.getName());
			mPublishPositionText.setText(model.getPositionName());
			mPublishCompanyText.setText(model.getCompanyName());
			// Count shown with surrounding spaces, for example 3 gives " 3 个".
			mPublishNumText.setText(" " + model.getRewardNum() + " 个");
		}
	}
	
	private void initCompanyInfo() {
		CompanyModel model = mDetailInfo.getCompanyInfoDto();
		// The street line joins the city and area names with no separator.
		mCompanyNameText.setText(model.getName());
		mBuildingNameText.setText(model.getAdress());
		mStreetNameText.setText(model.getCityName() + model.getAreaName());
		
		List<BusStationModel> busStationList = model.getBusStationList();
		// Rows are cleared before refilling so a reload does not duplicate them; an empty or null
		// list hides the whole bus row.
		mBusesLayout.removeAllViews();
		if(busStationList != null&& busStationList.size() != 0) {
			for(BusStationModel stationModel : busStationList) {
				mBusesLayout.addView(getBusView(stationModel));
			}
		} else {
			mBusLayout.setVisibility(View.GONE);
		}
		
		List<BusStationModel> metroStationList = model.getMetroStationList();
		// Same clearing and hiding as the bus list, applied to the metro stations and the subway
		// row.
		mSubwayLayout.removeAllViews();
		if(metroStationList != null && metroStationList.size() != 0) {
			for(BusStationModel metroModel : metroStationList) {
				mSubwayLayout.addView(getSubwayView(metroModel));
			}
		} else {
			mSubwayRowLayout.setVisibility(View.GONE);
		}
	}
	
	private void initOtherReward() {
		List<OtherRewardModel> otherRewards = mDetailInfo.getOtherRewards();
		// The surrounding container is hidden when there are no other rewards, so its title
		// disappears too.
		View container = findViewById(R.id.container_company_other_reward);
		mCompanyOtherRewardLayout.removeAllViews();
		
		if(otherRewards != null && otherRewards.size() > 0) {
			container.setVisibility(View.VISIBLE);
			int size = otherRewards.size();
			for(int i = 0; i < size; i ++) {
				OtherRewardModel model = otherRewards.get(i);
				mCompanyOtherRewardLayout.addView(addOtherRewardView(model));
			}
		} else {
			container.setVisibility(View.GONE);
		}
	}
	
	private void initOtherRecommendReward() {
		// Same pattern as initOtherReward, for the recommended rewards list and its container.
		List<OtherRewardModel> recommendReward = mDetailInfo.getOtherRecommendRewards();
		View container = findViewById(R.id.container_most_recommend_reward);
		mRecommendRewardLayout.removeAllViews();
		
		if(recommendReward != null && recommendReward.size() > 0) {
			container.setVisibility(View.VISIBLE);
			int size = recommendReward.size();
			for(int i = 0; i < size; i ++) {
				OtherRewardModel model = recommendReward.get(i);
				mRecommendRewardLayout.addView(addOtherRewardView(model));
			}
		} else {
			container.setVisibility(View.GONE);
		}
	}
	
	private void request() {
		// Shows the loading dialog and sends {"rewardIdx": rewardId}. The reply is parsed into
		// RewardDetailMainModel and delivered to mResponseListener.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("rewardIdx", rewardId);
		HttpRequestManager.sendRequest(HttpRequestURL.REWARD_DETAIL_URL, request, mResponseListener, RewardDetailMainModel.class);
	}
	
	private HttpRequestCallBack<RewardDetailMainModel> mResponseListener = new HttpRequestCallBack<RewardDetailMainModel>() {
		@Override
		public void onRequestSuccess(RewardDetailMainModel response, boolean cached) {
			// Dismisses the loading dialog and re-enables both buttons. A null response leaves the
			// data from any earlier load in place.
			dismissLoadingDialog();
			mDeliveryResumeLayout.setEnabled(true);
			mRecommendLayout.setEnabled(true);
			if(response != null) {
				mMainModel = response;
				mDetailInfo = response.getReward();
				clientGuarantee = response.getClientGuarantee();
				companyPhotos = response.getCompanyPhotoList();
				initData();
			}
		};
		
		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure the error is shown and any previously loaded data stays on screen.
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**绑定手机号监听事件*/
	private HttpRequestCallBack<CheckBindMobileModel> checkCallBack = new HttpRequestCallBack<CheckBindMobileModel>() {

		@Override
		public void onRequestSuccess(CheckBindMobileModel response, boolean cached) {
			// Stores the bind status. If doClick started this check, isEntry is cleared before
			// re-entering doClick, so the second pass takes the 0 or 1 branch rather than looping.
			dismissLoadingDialog();
			if(response != null) {
				status = response.getStatus();
				if(isEntry) {
					isEntry = false;
					doClick();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			// Clearing isEntry here means a later status reply does not start a delivery the user
			// no longer expects.
			isEntry = false;
			showErrorMsg(error);
		}
	};
	
	private void bindBanner() {
		// Each photo URL becomes one Advertise for the carousel. With no photos the banner views
		// keep their current visibility.
		if(companyPhotos != null && companyPhotos.size() > 0) {
			mBannerLayout.setVisibility(View.VISIBLE);
			List<Advertise> data = new ArrayList<Advertise>();
			for(String url : companyPhotos) {
				Advertise advertise = new Advertise();
				advertise.setImgUrl(url);
				data.add(advertise);
			}
			
			if(data != null && data.size() > 0) {
				mAdvertiseRoot.setVisibility(View.VISIBLE);
				mPlayView.bindAutoScrollPlayViewData(data);
			} else {
				mAdvertiseRoot.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onResult(int action, ResponseData data) {
		dismissLoadingDialog();
		mDeliveryResumeLayout.setEnabled(true);
		mRecommendLayout.setEnabled(true);
		if(data.code == ResponseCode.HTTP_SUCCESS) {
			switch (action) {
			case 67:
				HasResumeModel hasResumeData = (HasResumeModel)data.data;
				Intent intent = new Intent(this, PerfectResumeActivity.class);
				intent.putExtra("detail_info", mMainModel);
				startActivity(intent);
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	public void onError() {
		super.onError();
		mDeliveryResumeLayout.setEnabled(true);
		mRecommendLayout.setEnabled(true);
	}
	
	private View addOtherRewardView(OtherRewardModel model) {
		// Builds one row per related reward: job name, bounty, and a salary range in thousands.
		View view = LayoutInflater.from(this).inflate(R.layout.other_reward, null);
		TextView name = (TextView) view.findViewById(R.id.job_name);
		TextView amount = (TextView) view.findViewById(R.id.reward_price);
		TextView salary = (TextView) view.findViewById(R.id.salary);
		
		name.setText(model.jobName);
		// A bounty of zero or less shows the "none" text instead of an amount.
		if(model.bounty <= 0) {
			amount.setText(R.string.award_none);
		} else {
			amount.setText(getString(R.string.sympol_yuan) + String.valueOf(model.bounty));
		}
		
		SalaryModel sm = model.monthlypayRange;
		String str = "";
		if (sm != null) {
			String min = sm.getMin();
			String max = sm.getMax();
			try {
				// Values are shown in thousands with integer division. For example, min "5500" and
				// max "8000" give "5K-8K". A max of 0 or less shows only the lower bound, as
				// "5K以上".
				if (Integer.parseInt(max) > 0) {
					str = Integer.parseInt(min) / 1000 + "K-"
							+ Integer.parseInt(max) / 1000
							+ "K";
				} else {
					str = Integer.parseInt(min) / 1000 + "K以上";
				}
			} catch (NumberFormatException ex) {
				
			}
			// When the range model is null, the salary view keeps its layout text.
			salary.setText(str);
		}
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a row opens a detail screen for that reward's idx.
				toRewardDetail(model.idx);
			}
		});
		return view;
	}
	
	private void toRewardDetail(long rewardId) {
		// Starts this same activity with the chosen id; it reads the id in onCreate, or in
		// onNewIntent when an existing instance receives it.
		Intent intent = new Intent(this, PartTimeDetailActivity.class);
		intent.putExtra(REWARD_ID_KEY, rewardId);
		startActivity(intent);
	}
	
	private void toDelivery() {
		Intent intent = new Intent(this, PerfectResumeActivity.class);
		intent.putExtra("detail_info", mMainModel);
		// Marks the resume flow as part-time so PerfectResumeActivity knows the posting type.
		intent.putExtra("type", PerfectResumeActivity.TYPE_PART_TIME);
		startActivity(intent);
	}
	
	private void toRecommendFriend() {
		Intent intent = new Intent(this, RecommendFriendActivity.class);
		intent.putExtra("detail_info", mMainModel);
		// Passes the whole response and type 1 to the recommend screen.
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK acts; a cancelled login does nothing, and onStart re-enables the buttons.
		if(resultCode == RESULT_OK) {
			if(requestCode == LOGIN_REQUEST_CODE) {
				// dialogType 0 (deliver) goes through doClick and its bind check; any other value
				// opens the recommend screen.
				if(dialogType == 0) {
					doClick();
				} else {
					toRecommendFriend();
				}
			} else if(requestCode == LOGIN_FOR_CHAT_REQUEST_CODE) {
				toChat();
			}
		} 
	};
	
	private View getBusView(BusStationModel model) {
		View view = LayoutInflater.from(this).inflate(R.layout.bus_station_item, null);
		TextView stationText = (TextView) view.findViewById(R.id.bus_station);
		TextView detailText = (TextView) view.findViewById(R.id.buses);

		// Bus rows read "station(距离N米)"; a distance of 300 gives "(距离300米)".
		stationText.setText(model.getStation() + "(距离" + model.getDistance() + "米)");
		detailText.setText(model.getBusDetail());
		return view;
	}
	
	private View getSubwayView(BusStationModel model) {
		View view = LayoutInflater.from(this).inflate(R.layout.bus_station_item, null);
		TextView stationText = (TextView) view.findViewById(R.id.bus_station);
		TextView detailText = (TextView) view.findViewById(R.id.buses);

		// Same layout as getBusView, but with full-width parentheses around the distance.
		stationText.setText(model.getStation() + "（距离" + model.getDistance() + "米）");
		detailText.setText(model.getBusDetail());
		return view;
	}
	
	private void jumpToCompanyDetail() {
		if(mDetailInfo != null) {
			Intent intent = new Intent(this, CompanyDetailActivity.class);
			// Opens the company page with the company idx as "search_id".
			intent.putExtra("search_id", mDetailInfo.getCompanyInfoDto().getIdx());
			startActivity(intent);
		}
	}
	
	private void startLoginActivity() {
		// Starts LoginActivity without a request code, so no result comes back here.
		startActivity(new Intent(getApplicationContext(),LoginActivity.class));
	}
	
	private void jumpToUserProtection() {
		if(mDetailInfo != null) {
			Intent intent = new Intent(this, WebViewActivity.class);
			// Opens the guarantee address in WebViewActivity, titled with the security_protocol
			// string.
			intent.putExtra("extra_string_url", clientGuarantee);
			intent.putExtra("extra_string", getString(R.string.security_protocol));
			startActivity(intent);
		}
	}
	
	private void toChat() {
		// Needs both the response and the detail. A null publisher id shows a toast; otherwise it
		// opens chat type 1 with the id as a string, plus the publisher name when the dto exists.
		if(mMainModel != null && mDetailInfo != null) {
			PublishUserInfoModel model = mDetailInfo.getPublishUserInfoDto();
			if(mMainModel.getPublishUserId() == null) {
				showToast("该职位未开通语音咨询");
			} else {
				Intent chatIntent = new Intent(this, ChatActivity.class);
				chatIntent.putExtra("chat_type", 1);
				chatIntent.putExtra("user_id", String.valueOf(mMainModel.getPublishUserId()));
				if(model != null) {
					chatIntent.putExtra("user_name", model.getName());
				}
				startActivity(chatIntent);
			}
		}
	}
	
	private void toTell() {
		if(mDetailInfo != null) {
			if(StringUtil.isNullOrEmpty(mMainModel.getWorkPhone()) || mDetailInfo.getIsMessage() == 0) {
				showToast("该职位未开通电话咨询");
			} else {
				// ACTION_DIAL opens the dialer with the work phone filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMainModel.getWorkPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}
	
	private void checkRequest() {
		showLoadingDialog();
		// Sends an empty JSON body; checkCallBack receives the bind status.
		JSONObject param = new JSONObject();
		HttpRequestManager.sendRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL, param, checkCallBack, CheckBindMobileModel.class);
	}
	
	private void doClick() {
		// -1 means unknown: it asks the server and resumes here through isEntry. 0 means not bound
		// and shows the bind dialog. 1 means bound and opens the resume delivery. Any other value
		// does nothing.
		switch (status) {
		case -1:
			isEntry = true;
			checkRequest();
			break;
		case 0:
			showBindMobileDialog();
			break;
		case 1:
			toDelivery();
			break;

		}
	}

	private void showBindMobileDialog() {
		// Both buttons dismiss the dialog; confirm also opens ReBindMobileActivity in bind mode.
		// onResume then refreshes the status when the user returns.
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.confirm_dialog);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		TextView msgText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);
		
		titleText.setText("绑定手机");
		msgText.setText("点击设置－账户安全－绑定手机，使用手机登录职脉圈，实时跟踪赏金信息。");
		
		cancelText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PartTimeDetailActivity.this, ReBindMobileActivity.class);
				intent.putExtra("type", ReBindMobileActivity.TYPE_BIND);
				startActivity(intent);
			}
		});
		dialog.show();
	}
}

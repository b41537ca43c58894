/*
 * Displays the detail page of one reward posting, fetched by the id carried in the launch intent.
 * request() sends the id, and mResponseListener stores the response in mMainModel, mDetailInfo,
 * hascollect, clientGuarantee and companyPhotos. initData() then rebuilds the banner, reward,
 * requirement, publisher, company and related-reward sections from those fields. Resume delivery
 * first goes through login when no session key exists, then through doClick(), which depends on
 * the phone-binding status that checkRequest() refreshes on each resume while logged in.
 * Favorites, chat, dialing and the related-reward links are driven from onClick().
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
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.model.Advertise;
import com.norlatro.zhimaiquan.model.BusStationModel;
import com.norlatro.zhimaiquan.model.CheckBindMobileModel;
import com.norlatro.zhimaiquan.model.CompanyModel;
import com.norlatro.zhimaiquan.model.HasResumeModel;
import com.norlatro.zhimaiquan.model.OtherRewardModel;
import com.norlatro.zhimaiquan.model.PostTagModel;
import com.norlatro.zhimaiquan.model.PublishUserInfoModel;
import com.norlatro.zhimaiquan.model.RewardDetailMainModel;
import com.norlatro.zhimaiquan.model.RewardDetailModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.model.WelfareModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.CompanyDetailActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.enterprise.PostPublisherActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;
import com.norlatro.zhimaiquan.ui.me.view.FlowLayout;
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

/**
 * Registered as the one click listener for the title buttons and the bottom actions; onClick
 * dispatches on the view id.
 */
public class RewardDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RewardDetailActivity";
	public static final String REWARD_ID_KEY = "reward_id";

	public static final int LOGIN_REQUEST_CODE = 100;
	private static final int LOGIN_FOR_CHAT_REQUEST_CODE = 101;

	/**
	 * Reward id sent with the detail request; -1 is both the field default and the fallback when
	 * the intent carries no extra.
	 */
	long rewardId = -1;

	private TextView mPostDescriptionText, mPostText, mSalaryText,
			mWelfareText, mRequireText, mPostRequireText, mPublishNameText,
			mPublishCompanyText, mPublishPositionText, mPublishNumText,
			mSecurityProtocolText, mCompanyNameText, mBuildingNameText,
			mStreetNameText, mCompanyDetailText, mReleaseDateText,
			mReleaseLocationText, mRewardPriceText, mRewardNumText,
			mGiveRewardTipText, mGetRewardTipText;
	private RoundImageView mPublishHeaderImg;
	private FlowLayout mPostBrightLayout;
	private ScrollView mScrollView;
	private ImageView mAudioImg, mTellImg;
	private LinearLayout mPublishLayout, mBusesLayout, mSubwayLayout,
			mCompanyOtherRewardLayout, mRecommendRewardLayout, mTipLayout;
	private LinearLayout mDeliveryResumeLayout, mRecommendLayout;
	private LinearLayout mMoneyLayout, mAudioLayout, mTellLayout;
	private RelativeLayout mBusLayout, mSubwayRowLayout;

	/**
	 * Reward part of the last response; it stays null until the first successful load, and several
	 * click handlers do nothing while it is null.
	 */
	private RewardDetailModel mDetailInfo;

	private View mAdvertiseRoot;
	private AutoScrollPlayView mPlayView;
	private RelativeLayout mBannerLayout;

	/**
	 * Pixel size of the banner: full screen width by half that width. It is reused to size the
	 * thumbnail query appended to each company photo URL.
	 */
	private int bannerWidth, bannerHeight;

	/**
	 * Company photo URLs from the last response; bindBanner returns early when this is null or
	 * empty.
	 */
	private List<String> companyPhotos;

	/**
	 * Whole detail response. The publisher id and work phone are read from here rather than from
	 * mDetailInfo, and this is the object passed as "detail_info" to the delivery and
	 * recommendation screens.
	 */
	private RewardDetailMainModel mMainModel;

	// 绑定状态返回后是否继续执行投递
	private boolean isEntry = false;

	// 登录后的跳转类型 0：投递简历 1：推荐朋友
	private int dialogType;

	// 0：未收藏 1：已收藏
	int hascollect=0;
	// 保障协议链接
	String clientGuarantee;

	// 手机绑定状态，-1：未初始化，0：未绑定，1：已绑定
	private int status = -1;

	/**
	 * Handles the detail response. It re-enables the two bottom actions, copies the response into
	 * the shared fields and redraws the page; a null response leaves the previously shown data in
	 * place.
	 */
	private HttpRequestCallBack<RewardDetailMainModel> mResponseListener = new HttpRequestCallBack<RewardDetailMainModel>() {

		@Override
		public void onRequestSuccess(RewardDetailMainModel response,
				boolean cached) {
			dismissLoadingDialog();
			mDeliveryResumeLayout.setEnabled(true);
			mRecommendLayout.setEnabled(true);
			LoggerUtil.d(TAG, "company search result success");
			if (response != null) {
				mMainModel = response;
				mDetailInfo = response.getReward();
				hascollect = response.getHascollect();
				clientGuarantee = response.getClientGuarantee();
				companyPhotos = response.getCompanyPhotoList();
				initData();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * Stores the binding status. When doClick() set isEntry because the status was unknown, the
	 * success path clears the flag and re-runs doClick() with the new status. Failure also clears
	 * isEntry, so a later successful check does not start a delayed delivery.
	 */
	private HttpRequestCallBack<CheckBindMobileModel> checkCallBack = new HttpRequestCallBack<CheckBindMobileModel>() {

		@Override
		public void onRequestSuccess(CheckBindMobileModel response,
				boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				status = response.getStatus();
				if (isEntry) {
					isEntry = false;
					doClick();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			isEntry = false;
			showErrorMsg(error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_detail);

		init();
		setTitleContent(R.string.reward_detail);
		setRightImageRes(R.drawable.ico_comp_collect);
		// The id is read before request() starts, since the request body carries it and the
		// callback then fills the views found by init().
		rewardId = getIntent().getLongExtra(REWARD_ID_KEY, -1);

		// The tip overlay appears on the first visit: the preference defaults to true and is
		// written false as soon as the tip is shown.
		boolean isFirst = SharedPreferenceUtils.getSharedPreferences(
				"first_reward_detail", this, true);
		if (isFirst) {
			mTipLayout.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.setSharedPreferences(
					"first_reward_detail", false, this);
		}

		request();
	}

	/**
	 * Refreshes the phone-binding status on every resume while a session key exists. Coming back
	 * from the bind screen or from login therefore updates status before the next delivery tap.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
				.getSessionKey())) {
			checkRequest();
		}
	}

	/**
	 * Handles a new reward id delivered to an existing instance. setIntent keeps getIntent()
	 * consistent, and the detail is refetched; the section builders clear their containers first,
	 * so rows from the old reward do not pile up.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LoggerUtil.d(TAG, "onNewIntent called!");
		setIntent(intent);
		rewardId = intent.getLongExtra(REWARD_ID_KEY, -1);
		request();
	}
	
	/**
	 * Re-enables the bottom actions whenever the page becomes visible again, undoing the disable
	 * done when recommend_friend was tapped.
	 */
	@Override
	protected void onStart() {
		super.onStart();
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
		mWelfareText = (TextView) findViewById(R.id.welfare);
		mRequireText = (TextView) findViewById(R.id.require);
		mPostBrightLayout = (FlowLayout) findViewById(R.id.bright_layout);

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
		// The banner height is half the screen width, e.g. a 1080 px wide screen gives a 1080 x
		// 540 banner. The same numbers are kept in bannerWidth and bannerHeight.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdvertiseRoot
				.getLayoutParams();
		DisplayMetrics dm = DeviceUtils.getDisplayInfo(this);
		params.width = dm.widthPixels;
		params.height = dm.widthPixels / 2;
		bannerWidth = dm.widthPixels;
		bannerHeight = dm.widthPixels / 2;
		// Kept hidden until bindBanner finds at least one company photo.
		mAdvertiseRoot.setVisibility(View.GONE);
		mAdvertiseRoot.setLayoutParams(params);
		mAdvertiseRoot.requestLayout();
		mPlayView = (AutoScrollPlayView) mAdvertiseRoot
				.findViewById(R.id.layout_auto_play);
		mPlayView.setClickable(false);

		mGetRewardTipText = (TextView) findViewById(R.id.get_reward_tip);

		mAudioLayout = (LinearLayout) findViewById(R.id.audio_interview_layout);
		mAudioImg = (ImageView) findViewById(R.id.audio_img);
		mTellLayout = (LinearLayout) findViewById(R.id.phone_interview_layout);
		mTellImg = (ImageView) findViewById(R.id.tell_img);

		mTipLayout = (LinearLayout) findViewById(R.id.tip);
	}

	@Override
	public void setOnclickListener() {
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
		case R.id.left_btn:
			finish();
			break;
		// Without a session this opens plain login without waiting for a result. Otherwise a
		// favorite request is sent once detail data has loaded, and the icon and hascollect are
		// updated later in onResult. The action codes 41 and 49 are the ones onResult matches for
		// add and remove.
		case R.id.right_img:
			if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
					.getSessionKey())) {
				startLoginActivity();
			} else if (mDetailInfo != null) {
				showLoadingDialog();
				if (hascollect == 0) {
					new ResumeManager(this).saveFavorites(41, mDetailInfo.getId(),
							1);
				} else {
					new ResumeManager(this).deleteFavorites(49, mDetailInfo.getId(),
							1);
				}
			}
			break;
		// Opens the publisher's page using the publish user id from the whole response.
		case R.id.publish_layout:
			Intent intent = new Intent(this, PostPublisherActivity.class);
			intent.putExtra("user_id", mMainModel.getPublishUserId());
			startActivity(intent);
			break;
		case R.id.security_protocol:
			jumpToUserProtection();
			break;
		case R.id.company_detail:
			jumpToCompanyDetail();
			break;
		// Without a session, the delivery is remembered as dialogType 0 and resumed in
		// onActivityResult after a successful login. With a session, doClick() checks phone
		// binding first.
		case R.id.delivery_resume:
			if (mDetailInfo != null) {
				if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
						.getSessionKey())) {
					dialogType = 0;
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
					startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
				} else {
					doClick();
				}
			}
			break;
		// Chat also needs login. LOGIN_FOR_CHAT_REQUEST_CODE routes a successful login straight to
		// toChat().
		case R.id.audio_interview_layout:
			if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
					.getSessionKey())) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
				startActivityForResult(loginIntent, LOGIN_FOR_CHAT_REQUEST_CODE);
			} else {
				toChat();
			}
			break;
		case R.id.phone_interview_layout:
			toTell();
			break;
		case R.id.recommend_friend:
			if (mDetailInfo != null) {
				// The button is disabled before branching to block repeated taps. It is enabled
				// again in onStart, in the detail response callback, in onResult and in onError.
				mRecommendLayout.setEnabled(false);
				if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
						.getSessionKey())) {
					dialogType = 1;
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
					startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
				} else {
					toRecommendFriend();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A back press while the tip is showing is consumed to hide the tip; otherwise back gets the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTipLayout.getVisibility() == View.VISIBLE) {
				mTipLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds each section from mDetailInfo; a null reward is only logged and leaves the page as
	 * it was.
	 */
	private void initData() {
		if (mDetailInfo == null) {
			LoggerUtil.d(TAG, "Detail info is null");
		} else {
			bindBanner();
			initRewardInfo();
			initJobBright();
			initJobRequire();
			initPublishData();
			initCompanyInfo();
			initOtherReward();
			initOtherRecommendReward();
			// Scrolls back to the top after filling, so a reloaded page starts at its head.
			mScrollView.smoothScrollTo(0, 0);
		}
	}

	/**
	 * Also sets the favorite icon from hascollect, so the icon matches the loaded state after each
	 * load.
	 */
	private void initRewardInfo() {
		if (hascollect == 0) {
			setRightImageRes(R.drawable.ico_comp_collect);
		} else {
			setRightImageRes(R.drawable.ico_comp_collect_hov);
		}
		mPostDescriptionText.setText(mDetailInfo.getRewardName());
		mReleaseDateText.setText(mDetailInfo.getUpdateTime() + " 发布");

		// City and area are joined with a dash when both exist, e.g. city A and area B give "A-B".
		// With no city the area is used as is; otherwise the city alone.
		String releaseLocation = "";
		if (!StringUtil.isNullOrEmpty(mDetailInfo.getCityName())
				&& !StringUtil.isNullOrEmpty(mDetailInfo.getAreaName())) {
			releaseLocation = mDetailInfo.getCityName() + "-"
					+ mDetailInfo.getAreaName();
		} else if (StringUtil.isNullOrEmpty(mDetailInfo.getCityName())) {
			releaseLocation = mDetailInfo.getAreaName();
		} else {
			releaseLocation = mDetailInfo.getCityName();
		}
		mReleaseLocationText.setText(releaseLocation);
		// A zero amount shows the no-award text and hides the give-reward tip, the security
		// protocol link and the get-reward tip.
		if (mDetailInfo.getAmount() == 0) {
			mRewardPriceText.setText(R.string.award_none);
			mGiveRewardTipText.setVisibility(View.GONE);
			mSecurityProtocolText.setVisibility(View.GONE);
			mGetRewardTipText.setVisibility(View.GONE);
		} else {
			mRewardPriceText.setText(getString(R.string.sympol_yuan)
					+ mDetailInfo.getAmount());
		}

		// The bounty is prefixed with the money icon string and passed, together with the people
		// count, into the reward_cash_people format.
		mRewardNumText
				.setText(getString(R.string.reward_cash_people, getString(R.string.money_icon) + mDetailInfo.getBounty(), mDetailInfo.getPeopleNum()));

		// Recolors characters 7 to 9 of the tip's existing layout text in orange. The text must be
		// at least 10 characters long, or setSpan throws.
		String str = mGiveRewardTipText.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		builder.setSpan(colorSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mGiveRewardTipText.setText(builder);

		mPostText.setText(mDetailInfo.getJobName());
		// Both bounds are shown with a yen sign when max parses above zero, e.g. min "5000" and
		// max "8000" give "¥5000-¥8000". A max of "0" or a non-numeric max gives "¥5000以上".
		// Without a salary model the text is left untouched.
		SalaryModel salaryModel = mDetailInfo.getMonthlypayRange();
		if (null != salaryModel) {
			String min, max;
			min = salaryModel.getMin();
			max = salaryModel.getMax();
			String salary = "";
			try {
				if (Integer.parseInt(max) > 0) {
					salary = "\u00a5" + min + "-" + "\u00a5" + max;
				} else {
					salary = "\u00a5" + min + "以上";
				}
			} catch (NumberFormatException e) {
				salary = "\u00a5" + min + "以上";
			}
			mSalaryText.setText(salary);
		}

		// Welfare names are joined with "/" and no trailing slash, e.g. three items give "A/B/C".
		// An empty or missing list hides the view.
		String welfareStr = "";
		List<WelfareModel> welfareModels = mDetailInfo.getWelfareList();
		if (welfareModels != null) {
			int len = welfareModels.size();
			for (int i = 0; i < len; i++) {
				WelfareModel model = welfareModels.get(i);
				welfareStr += model.getName();
				welfareStr += (i == len - 1 ? "" : "/");
			}
		}

		if (!StringUtil.isNullOrEmpty(welfareStr)) {
			mWelfareText.setVisibility(View.VISIBLE);
			mWelfareText.setText(welfareStr);
		} else {
			mWelfareText.setVisibility(View.GONE);
		}

		mRequireText.setText("经验" + mDetailInfo.getWorkExperienceName() + "/学历"
				+ mDetailInfo.getEducationName() + "/"
				+ mDetailInfo.getWorkNatureName());
		
		// Switches the phone and voice icons to their alternate images under the same conditions
		// that make toTell and toChat refuse.
		if (StringUtil.isNullOrEmpty(mMainModel.getWorkPhone())
				|| mDetailInfo.getIsMessage() == 0) {
			mTellImg.setImageResource(R.drawable.icon_xsxq_dhms);
		}
		if (mMainModel.getPublishUserId() == null) {
			mAudioImg.setImageResource(R.drawable.icon_xsxq_yyms1);
		}
	}

	/**
	 * Tags go into the flow layout as colored chips. The layout is cleared first so reloads do not
	 * duplicate chips, and the whole tag section is hidden when there are none.
	 */
	private void initJobBright() {
		List<PostTagModel> brightModels = mDetailInfo.getTagList();
		View brightLayout = findViewById(R.id.container_bright_content);
		mPostBrightLayout.removeAllViews();
		if (brightModels == null || brightModels.size() == 0) {
			brightLayout.setVisibility(View.GONE);
		} else {
			brightLayout.setVisibility(View.VISIBLE);
			int size = brightModels.size();
			for (int i = 0; i < size; i++) {
				mPostBrightLayout.addView(loadBrightView(brightModels.get(i)
						.getTagName(), i));
			}
		}
	}

	/**
	 * The chip background is looked up by name and cycles through five drawables, e.g. index 7
	 * gives "bg_bright2". getIdentifier returns 0 when no drawable has that name.
	 */
	private View loadBrightView(String name, int index) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.friend_filter_text, null);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		nameText.setBackgroundResource(getResources().getIdentifier(
				"bg_bright" + index % 5, "drawable", getPackageName()));
		nameText.setText(name);
		return view;
	}

	private void initJobRequire() {
		mPostRequireText.setText(mDetailInfo.getDescription());
	}

	/**
	 * The publisher block is shown when publisher info exists. The avatar loads only for a
	 * non-empty URL, and the reward count is padded with spaces, e.g. 3 gives " 3 个".
	 */
	private void initPublishData() {
		PublishUserInfoModel publishUserInfoModel = mDetailInfo
				.getPublishUserInfoDto();
		if (publishUserInfoModel != null) {
			mPublishLayout.setVisibility(View.VISIBLE);

			if (!StringUtil.isNullOrEmpty(publishUserInfoModel.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(
						mPublishHeaderImg,
						publishUserInfoModel.getPhotoUrl(),
						R.drawable.default_avatar);
			}

			mPublishNameText.setText(publishUserInfoModel.getName());
			mPublishPositionText.setText(publishUserInfoModel.getPositionName());
			mPublishCompanyText.setText(publishUserInfoModel.getCompanyName());

			mPublishNumText.setText(" " + publishUserInfoModel.getRewardNum()
					+ " 个");
		}
	}

	/**
	 * Fills the company name, the address, and city plus area joined with no separator. Bus and
	 * metro rows are cleared and rebuilt from their lists, and a missing or empty list hides its
	 * row.
	 */
	private void initCompanyInfo() {
		CompanyModel companyModel = mDetailInfo.getCompanyInfoDto();
		mCompanyNameText.setText(companyModel.getName());
		mBuildingNameText.setText(companyModel.getAdress());
		mStreetNameText.setText(companyModel.getCityName()
				+ companyModel.getAreaName());
		mBusesLayout.removeAllViews();
		mSubwayLayout.removeAllViews();

		List<BusStationModel> busStationModels = companyModel
				.getBusStationList();
		if (busStationModels == null || busStationModels.size() == 0) {
			mBusLayout.setVisibility(View.GONE);
		} else {
			for (BusStationModel model : busStationModels) {
				mBusesLayout.addView(getBusView(model));
			}
		}

		List<BusStationModel> metroStationModels = companyModel
				.getMetroStationList();
		if (metroStationModels == null || metroStationModels.size() == 0) {
			mSubwayRowLayout.setVisibility(View.GONE);
		} else {
			for (BusStationModel model : metroStationModels) {
				mSubwayLayout.addView(getSubwayView(model));
			}
		}

	}

	/**
	 * Lists the company's other rewards as clickable rows built by addOtherRewardView. The section
	 * is hidden when there are none.
	 */
	private void initOtherReward() {
		List<OtherRewardModel> otherRewardModels = mDetailInfo
				.getOtherRewards();
		View companyTag = findViewById(R.id.container_company_other_reward);
		mCompanyOtherRewardLayout.removeAllViews();
		if (otherRewardModels == null || otherRewardModels.size() <= 0) {
			companyTag.setVisibility(View.GONE);
		} else {
			companyTag.setVisibility(View.VISIBLE);
			int size = otherRewardModels.size();
			for (int i = 0; i < size; i++) {
				final OtherRewardModel model = otherRewardModels.get(i);
				mCompanyOtherRewardLayout.addView(addOtherRewardView(model));
			}
		}
	}

	/**
	 * Works like initOtherReward for the recommended rewards, using its own container and section.
	 */
	private void initOtherRecommendReward() {
		List<OtherRewardModel> otherRecommendRewardModels = mDetailInfo
				.getOtherRecommendRewards();
		View mostRecommedn = findViewById(R.id.container_most_recommend_reward);
		mRecommendRewardLayout.removeAllViews();
		if (otherRecommendRewardModels == null
				|| otherRecommendRewardModels.size() <= 0) {
			mostRecommedn.setVisibility(View.GONE);
		} else {
			mostRecommedn.setVisibility(View.VISIBLE);
			int size = otherRecommendRewardModels.size();
			for (int i = 0; i < size; i++) {
				final OtherRewardModel model = otherRecommendRewardModels
						.get(i);
				mRecommendRewardLayout.addView(addOtherRewardView(model));
			}
		}

	}

	/**
	 * Handles results of requests tagged with numeric action codes, re-enabling the bottom actions
	 * first. A non-success code goes no further. Action 18 replaces the reward data and redraws;
	 * 67 opens the resume screen with the whole response.
	 */
	@Override
	public void onResult(int action, ResponseData result) {
		dismissLoadingDialog();
		mDeliveryResumeLayout.setEnabled(true);
		mRecommendLayout.setEnabled(true);
		if (result.code == ResponseCode.HTTP_SUCCESS) {
			switch (action) {
			case 18:
				mDetailInfo = (RewardDetailModel) result.data;
				initData();
				break;
			case 41:
				setRightImageRes(R.drawable.ico_comp_collect_hov);
				hascollect = 1;
				// Notifies a change on the collect URI so content observers registered on it can
				// refresh; removal does the same.
				getContentResolver().notifyChange(
						ZMQApplication.CHANGE_COLLECT_URI, null);
				break;
			case 49:
				setRightImageRes(R.drawable.ico_comp_collect);
				hascollect = 0;
				getContentResolver().notifyChange(
						ZMQApplication.CHANGE_COLLECT_URI, null);
				break;
			case 67:
				HasResumeModel model = (HasResumeModel) result.data;
				Intent intent = new Intent(this, PerfectResumeActivity.class);
				intent.putExtra("detail_info", mMainModel);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Adds re-enabling of the bottom actions to the base error handling.
	 */
	@Override
	public void onError() {
		super.onError();
		mDeliveryResumeLayout.setEnabled(true);
		mRecommendLayout.setEnabled(true);
	}

	/**
	 * Builds one related-reward row. A bounty of zero or less shows the no-award text; otherwise
	 * the yuan symbol plus the bounty. Tapping the row opens that reward by its idx.
	 */
	private View addOtherRewardView(final OtherRewardModel model) {
		View rewardView = LayoutInflater.from(this).inflate(
				R.layout.other_reward, null);
		TextView jobName = (TextView) rewardView.findViewById(R.id.job_name);
		TextView rewardPrice = (TextView) rewardView
				.findViewById(R.id.reward_price);
		TextView salaryText = (TextView) rewardView.findViewById(R.id.salary);
		jobName.setText(model.jobName);
		if (model.bounty <= 0) {
			rewardPrice.setText(R.string.award_none);
		} else {
			rewardPrice.setText(getString(R.string.sympol_yuan) + model.bounty);
		}
		SalaryModel sm = model.monthlypayRange;
		if (null != sm) {
			String str = "";
			String min, max;
			min = sm.getMin();
			max = sm.getMax();
			try {
				// Both bounds are integer-divided by 1000, so min 8500 and max 15500 show as
				// "8K-15K". A max of 0 or less shows only the lower bound with "K以上". Non-numeric
				// input leaves str empty, which clears the salary text.
				if (Integer.parseInt(max) > 0) {
					str = Integer.parseInt(min) / 1000 + "K" + "-"
							+ Integer.parseInt(max) / 1000 + "K";
				} else {
					str = Integer.parseInt(min) / 1000 + "K以上";
				}
			} catch (NumberFormatException e) {

			}

			salaryText.setText(str);
		}

		rewardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toRewardDetail(model.idx);
			}
		});
		return rewardView;
	}

	private View addBrightView(String index, String bright) {
		View brightView = LayoutInflater.from(this).inflate(
				R.layout.post_bright, null);
		TextView brightIndexText = (TextView) brightView
				.findViewById(R.id.title);
		TextView brightText = (TextView) brightView.findViewById(R.id.content);
		brightIndexText.setText(index);
		brightText.setText(bright);
		return brightView;
	}

	/**
	 * Launches this same activity with another id. Depending on the launch mode, this arrives
	 * either as a new instance or through onNewIntent.
	 */
	private void toRewardDetail(long rewardId) {
		Intent intent = new Intent(this, RewardDetailActivity.class);
		intent.putExtra(RewardDetailActivity.REWARD_ID_KEY, rewardId);
		startActivity(intent);
	}

	private void toRecommendFriend() {
		Intent intent = new Intent(this, RecommendFriendActivity.class);
		intent.putExtra("detail_info", mMainModel);
		startActivity(intent);
	}

	/**
	 * Resumes the action that needed login, once login succeeds. On LOGIN_REQUEST_CODE, dialogType
	 * 0 goes to doClick() and any other value to toRecommendFriend(); the chat code goes to
	 * toChat(). A cancelled login does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == LOGIN_REQUEST_CODE) {
				if (dialogType == 0) {
					doClick();
				} else {
					toRecommendFriend();
				}
			} else if (requestCode == LOGIN_FOR_CHAT_REQUEST_CODE) {
				toChat();
			}
		}
	}

	/**
	 * Bus and subway rows share the bus_station_item layout. The station text gets the distance in
	 * meters in parentheses, e.g. station S at 300 gives "S(距离300米)". The subway version differs
	 * only in using full-width parentheses.
	 */
	private View getBusView(BusStationModel busStationModel) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.bus_station_item, null);
		TextView stationText = (TextView) view
				.findViewById(R.id.bus_station);
		TextView busesText = (TextView) view.findViewById(R.id.buses);

		stationText.setText(busStationModel.getStation() + "(距离"
				+ busStationModel.getDistance() + "米)");
		busesText.setText(busStationModel.getBusDetail());
		return view;

	}

	private View getSubwayView(BusStationModel busStationModel) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.bus_station_item, null);
		TextView stationText = (TextView) view
				.findViewById(R.id.bus_station);
		TextView busesText = (TextView) view.findViewById(R.id.buses);

		stationText.setText(busStationModel.getStation() + "（距离"
				+ busStationModel.getDistance() + "米）");
		busesText.setText(busStationModel.getBusDetail());
		return view;

	}

	/**
	 * Opens the company page by the company idx; the tap is ignored until detail data has loaded.
	 */
	private void jumpToCompanyDetail() {
		if (mDetailInfo != null) {
			Intent intent = new Intent(this, CompanyDetailActivity.class);
			intent.putExtra("search_id", mDetailInfo.getCompanyInfoDto().getIdx());
			startActivity(intent);
		}
	}

	private void startLoginActivity() {
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
	}

	/**
	 * Opens the web view on the guarantee link from the response, titled with the
	 * security_protocol string.
	 */
	private void jumpToUserProtection() {
		if (mDetailInfo != null) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("extra_string_url", clientGuarantee);
			intent.putExtra("extra_string",
					getString(R.string.security_protocol));
			startActivity(intent);
		}
	}

	/**
	 * Shows the loading dialog and posts the id as "rewardIdx". The answer arrives in
	 * mResponseListener, which dismisses the dialog.
	 */
	private void request() {
		showLoadingDialog();
		JSONObject object = new JSONObject();
		object.put("rewardIdx", rewardId);
		HttpRequestManager
				.sendRequest(HttpRequestURL.REWARD_DETAIL_URL, object,
						mResponseListener, RewardDetailMainModel.class);
	}

	/**
	 * With no photos this returns early, leaving the banner hidden as initView set it. Otherwise
	 * each URL gets a size query, e.g. 1080 by 540 gives "...?imageMogr2/thumbnail/1080x540", and
	 * the list is handed to the auto-scroll view.
	 */
	private void bindBanner() {
		if (companyPhotos == null || companyPhotos.size() <= 0) {
			return;
		} else {
			mBannerLayout.setVisibility(View.VISIBLE);
		}
		List<Advertise> adList = new ArrayList<Advertise>();
		for (String imgUrl : companyPhotos) {
			Advertise ad = new Advertise();
			ad.setImgUrl(imgUrl + "?imageMogr2/thumbnail/" + bannerWidth + "x"
					+ bannerHeight);
			adList.add(ad);
		}
		if (adList != null && adList.size() > 0) {
			mAdvertiseRoot.setVisibility(View.VISIBLE);
			mPlayView.bindAutoScrollPlayViewData(adList);
		} else {
			mAdvertiseRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the resume completion screen with the whole response. In this class it is reached from
	 * doClick only when status is 1.
	 */
	private void toDelivery() {
		Intent intent = new Intent(this, PerfectResumeActivity.class);
		intent.putExtra("detail_info", mMainModel);
		startActivity(intent);
	}

	/**
	 * Needs both models loaded. A null publish user id gives a toast instead of a chat; the chat
	 * target id is passed as a string, and the name is added when publisher info exists.
	 */
	private void toChat() {
		if (mMainModel != null && mDetailInfo != null) {
			PublishUserInfoModel publisherInfo = mDetailInfo.getPublishUserInfoDto();
			if (mMainModel.getPublishUserId() == null) {
				showToast("该职位未开通语音咨询");
			} else {
				Intent chatIntent = new Intent(this, ChatActivity.class);
				chatIntent.putExtra("chat_type", 1);
				chatIntent.putExtra("user_id",
						String.valueOf(mMainModel.getPublishUserId()));
				if (publisherInfo != null) {
					chatIntent.putExtra("user_name", publisherInfo.getName());
				}
				startActivity(chatIntent);
			}
		}
	}

	/**
	 * Dialing needs a non-empty work phone and an isMessage value other than 0. ACTION_DIAL opens
	 * the dialer with the number filled in and does not place the call itself.
	 */
	private void toTell() {
		if (mDetailInfo != null) {
			if (StringUtil.isNullOrEmpty(mMainModel.getWorkPhone())
					|| mDetailInfo.getIsMessage() == 0) {
				showToast("该职位未开通电话面试，请使用语音面试");
			} else {
				Intent tellIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mMainModel.getWorkPhone()));
				tellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(tellIntent);
			}
		}
	}

	/**
	 * Sends an empty body to the bind-check URL, and the answer goes to checkCallBack. It is
	 * called from onResume and from doClick when the status is unknown.
	 */
	private void checkRequest() {
		showLoadingDialog();
		HttpRequestManager.sendRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL,
				new JSONObject(), checkCallBack,
				CheckBindMobileModel.class);
	}

	/**
	 * Acts on the cached binding status. Unknown starts a check and sets isEntry so checkCallBack
	 * comes back here; unbound shows the bind dialog; bound goes to delivery. Any other value does
	 * nothing.
	 */
	private void doClick() {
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

		default:
			break;
		}
	}

	/**
	 * A two-button confirm dialog in which cancel only closes it.
	 */
	private void showBindMobileDialog() {
		final Dialog dlg = new Dialog(this, R.style.alert_dialog);
		dlg.setContentView(R.layout.confirm_dialog);

		TextView tvTitle = (TextView) dlg.findViewById(R.id.title);
		TextView tvContent = (TextView) dlg.findViewById(R.id.message);
		TextView cancel = (TextView) dlg.findViewById(R.id.cancel);
		TextView confirm = (TextView) dlg.findViewById(R.id.confirm);

		tvTitle.setText("绑定手机");
		tvContent.setText("点击设置－账户安全－绑定手机，使用手机登录职脉圈，实时跟踪赏金信息。");

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Opens the binding screen in bind mode. On return, onResume re-checks the status, so a
		// completed bind takes effect at the next delivery tap.
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(RewardDetailActivity.this,
						ReBindMobileActivity.class);
				intent.putExtra("type", ReBindMobileActivity.TYPE_BIND);
				startActivity(intent);
			}
		});
		dlg.show();
	}
}

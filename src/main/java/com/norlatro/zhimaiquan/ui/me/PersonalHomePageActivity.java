/*
 * Shows a profile page either for the signed-in user (type 0) or for another user whose id arrives
 * in the launching Intent, filling it from one server request per load. onCreate binds the views,
 * reads the id and page type, and registers a content observer on the resume-edit URI. Each
 * onResume fetches data only when isEdit is set; that flag starts true and the observer sets it
 * again after a resume edit. The response is stored in mHomeData and initData renders it. onClick
 * then reads mHomeData and the page type to pick which screen to open and what extras to pass.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.norlatro.zhimaiquan.model.CheckResumeModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.HomePageInfoModel;
import com.norlatro.zhimaiquan.model.MyHomePageModel;
import com.norlatro.zhimaiquan.model.OtherHomePageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.AuthenticationActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.me.view.MyScrollView;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 个人主页
 */
public class PersonalHomePageActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = PersonalHomePageActivity.class
			.getSimpleName();
	/** 传入好友id */
	public static final String KEY_FRIEND_ID = "friend_id";
	/** 传入标题 */
	public static final String KEY_TITLE = "title";
	/** 0-我的主页 1-朋友主页 2-我的二度好友主页 3-与此人認識的朋友主页 */
	public static final String KEY_TYPE = "type";
	/** 我 */
	public static final int TYPE_ME = 0;
	/** 朋友 */
	public static final int TYPE_FRIEND = 1;
	/** 我二度好友 */
	public static final int TYPE_ME_FRIEND = 2;
	/** 与此人認識的朋友 */
	public static final int TYPE_FRIEND_FRIEND = 3;
	// title部分
	private RelativeLayout mTitleLayout;
	private ImageView mBackImg;
	private TextView mTitleText;
	private ImageView mPrivacyImg;

	private MyScrollView mScrollView;
	// 头像等
	private RoundImageView mAvatarImg;
	private ImageView mGenderImg;
	private TextView mNameText;
	private ImageView mCertificateImg;
	private TextView mPostText;
	private ImageView mEditResumeImg;
	private ImageView mAddFriendImg;
	private ImageView mSendMsgImg;
	// 查看简历等
	private LinearLayout mSeeResumeLayout;
	private TextView mSeeResumeText;
	// 我的赏金
	private LinearLayout mRewardLayout;
	private TextView mMoneyText;
	private TextView mRewardText;
	private TextView mRewardTabText;
	// 我的人脉
	private LinearLayout mContactsLayout;
	private TextView mContactText;
	// 共同好友/我二度好友
	private LinearLayout mContactsLayout2;
	private ImageView mContactsImg2;
	private TextView mContactText2;
	// 推荐我/我的推荐
	private LinearLayout mRecommendLayout;
	private TextView mRecommendNumText;
	// 收藏
	private LinearLayout mCollectLayout;
	private TextView mCollectNumText;
	// 不显示图片
	private ImageView mHideImg;
	private LinearLayout mPageLayout;
	/**
	 * Starts true so the first onResume loads the page. It is cleared before each fetch and set
	 * again only by mResolver, so returning from other screens does not refetch unless a resume
	 * edit was signalled.
	 */
	private boolean isEdit = true;
	/** 好友的id */
	private long friendId;
	/** 类型 0-我的主页 1-朋友主页 */
	private int type;
	/**
	 * Holds the last successful response from either the own-page or the other-page request. It is
	 * null until the first response arrives. onClick, initData and the scroll listener all read
	 * it.
	 */
	private HomePageInfoModel mHomeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before setOnclickListener, because the listeners attach to the view
		// fields that initView assigns.
		setContentView(R.layout.activity_personal_home);
		
		initView();
		setOnclickListener();
		
		// A missing id yields -1, which is still sent as heUserId. A missing type falls back to
		// the own page. Any type other than TYPE_ME gets the other-person title here and the
		// other-page request in onResume.
		friendId = getIntent().getLongExtra(KEY_FRIEND_ID, -1);
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_ME);
		if (type == TYPE_ME) {// 我的主页
			mTitleText.setText(getString(R.string.my_home));
			mEditResumeImg.setVisibility(View.VISIBLE);
			findViewById(R.id.edit_resume_txt).setVisibility(View.VISIBLE);
			mPageLayout.setVisibility(View.VISIBLE);
		} else {// 朋友主页
			mTitleText.setText(getString(R.string.personal_home));
		}
		// Registration is paired with the unregister in onDestroy. Only the exact URI is observed,
		// because descendant notifications are turned off.
		getContentResolver().registerContentObserver(ZMQApplication.EDIT_RESUME_URI, false, mResolver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the request is sent. A change notified while the request is
		// in flight sets it again, so the next onResume reloads.
		if (isEdit) {
			isEdit = false;
			if (type == TYPE_ME) {
				getMyHomePageRequest();
			} else {
				getOtherHomePageRequest();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mResolver);
	}

	@Override
	public void initView() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		mBackImg = (ImageView) findViewById(R.id.back_img);
		mTitleText = (TextView) findViewById(R.id.title);
		mPrivacyImg = (ImageView) findViewById(R.id.privacy);

		mScrollView = (MyScrollView) findViewById(R.id.scroll_view);
		mAvatarImg = (RoundImageView) findViewById(R.id.avatar);

		mGenderImg = (ImageView) findViewById(R.id.gender);
		mNameText = (TextView) findViewById(R.id.name);
		mCertificateImg = (ImageView) findViewById(R.id.certificate_ico);
		mPostText = (TextView) findViewById(R.id.post);
		mEditResumeImg = (ImageView) findViewById(R.id.edit_resume);
		mAddFriendImg = (ImageView) findViewById(R.id.add_friend);
		mSendMsgImg = (ImageView) findViewById(R.id.send_msg);
		mSeeResumeLayout = (LinearLayout) findViewById(R.id.see_resume_layout);
		mSeeResumeText = (TextView) findViewById(R.id.see_resume_txt);
		mRewardLayout = (LinearLayout) findViewById(R.id.reward_layout);
		mMoneyText = (TextView) findViewById(R.id.money);
		mRewardText = (TextView) findViewById(R.id.reward);
		mRewardTabText = (TextView) findViewById(R.id.reward_txt);
		mContactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		mContactText = (TextView) findViewById(R.id.contact_txt);
		mContactsLayout2 = (LinearLayout) findViewById(R.id.contacts_layout2);
		mContactsImg2 = (ImageView) findViewById(R.id.contacts_img);
		mContactText2 = (TextView) findViewById(R.id.contact_txt2);
		mRecommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
		mRecommendNumText = (TextView) findViewById(R.id.recommend_num);
		mCollectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		mCollectNumText = (TextView) findViewById(R.id.collect_num);
		mPageLayout = (LinearLayout) findViewById(R.id.page_layout);
		mHideImg = (ImageView) findViewById(R.id.hide_img);

		mScrollView.setScrollViewListener(mScrollListener);
	}

	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mPrivacyImg.setOnClickListener(this);
		mEditResumeImg.setOnClickListener(this);
		mAddFriendImg.setOnClickListener(this);
		mSendMsgImg.setOnClickListener(this);
		mSeeResumeLayout.setOnClickListener(this);
		mRewardLayout.setOnClickListener(this);
		mContactsLayout.setOnClickListener(this);
		mContactsLayout2.setOnClickListener(this);
		mRecommendLayout.setOnClickListener(this);
		mCollectLayout.setOnClickListener(this);
	}

	/**
	 * Left empty; this screen takes its responses through the three HttpRequestCallBack fields
	 * instead.
	 */
	@Override
	public void onResult(int action, ResponseData responseData) {
	}

	@Override
	public void onClick(View v) {
		// Cases that only set intent fall through to the single startActivity at the end. A case
		// that leaves intent null, such as back, starts nothing.
		Intent intent = null;
		String title = null;
		switch (v.getId()) {
		case R.id.edit_resume:// 编辑简历
			intent = new Intent(this, EditResumeActivity.class);
			break;
		case R.id.add_friend:// 加朋友
			// The name, position and photo come from mHomeData. initData makes this button visible
			// only after that field has been set.
			FriendModel friendModel = new FriendModel();
			friendModel.setUsrId(friendId);
			friendModel.setName(mHomeData.getName());
			friendModel.setBriefIntro(mHomeData.getPositionName());
			friendModel.setHeadImg(mHomeData.getPhotoUrl());
			intent = new Intent(this, AuthenticationActivity.class);
			intent.putExtra("friend_info", friendModel);
			break;
		case R.id.send_msg:// 发送消息
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chat_type", 1);
			intent.putExtra("user_id", String.valueOf(friendId));
			intent.putExtra("user_name", mHomeData.getName());
			intent.putExtra("head_url", mHomeData.getPhotoUrl());
			// Opens the chat and closes this page. It returns early so the shared startActivity
			// below does not launch the chat a second time.
			startActivity(intent);
			finish();
			return;
		case R.id.see_resume_layout:// 查看简历
			// For a friend, the server is asked first whether the resume may be viewed, and
			// checkResumeCallBack decides what opens. Every other type opens UserResumeActivity
			// directly with no extras.
			if (type == TYPE_FRIEND) {
				checkResumeRequest();
				return;
			}
			intent = new Intent(this, UserResumeActivity.class);
			break;
		case R.id.reward_layout:// 我的赏金
			intent = new Intent(this, MyRewardActivity.class);
			if (type == TYPE_FRIEND) {
				int gender = mHomeData.getGender();
				// Any gender value other than GENDER_MALE gets the feminine title. The same rule
				// is used for contacts, the resume title and genderStr in initData.
				if (gender == HomePageInfoModel.GENDER_MALE) {
					title = "他的赏金";
				} else {
					title = "她的赏金";
				}
				intent.putExtra("type", MyRewardActivity.TYPE_FRIEND);
				intent.putExtra("userId", friendId);
				intent.putExtra("title", title);
			}
			break;
		case R.id.contacts_layout:// 我的人脉
			intent = new Intent(this, ContactsListActivity.class);
			if (type == TYPE_FRIEND) {
				int gender = mHomeData.getGender();
				if (gender == HomePageInfoModel.GENDER_MALE) {
					title = "他的人脉";
				} else {
					title = "她的人脉";
				}
				// The list screen receives this activity's TYPE_FRIEND code together with the
				// friend id. For the own page only the title is passed.
				intent.putExtra("type", TYPE_FRIEND);
				intent.putExtra("friend_id", friendId);
			} else {
				title = "我的人脉";
			}
			intent.putExtra("title", title);
			break;
		case R.id.contacts_layout2:// 共同好友/我二度好友
			intent = new Intent(this, ContactsListActivity.class);
			// For a friend, the second contacts entry means mutual friends (TYPE_FRIEND_FRIEND
			// with the friend id). Otherwise it means the viewer's second-degree contacts
			// (TYPE_ME_FRIEND).
			if (type == TYPE_FRIEND) {
				title = getString(R.string.common_friend);
				intent.putExtra("type", TYPE_FRIEND_FRIEND);
				intent.putExtra("friend_id", friendId);
			} else {
				intent.putExtra("type", TYPE_ME_FRIEND);
				title = "我的二度人脉";
			}
			intent.putExtra("title", title);
			break;
		case R.id.recommend_layout:// 推荐我/我的推荐
			intent = new Intent(this, RecommendRewardActivity.class);
			if (type == TYPE_FRIEND) {
				// The literal 1 marks another user's list for the recommend screen. The collect
				// branch below does the same.
				intent.putExtra("type", 1);
				intent.putExtra("friend_id", friendId);
			}
			break;
		case R.id.collect_layout:// 收藏
			intent = new Intent(this, CollectActivity.class);
			if (type == TYPE_FRIEND) {
				intent.putExtra("type", 1);
				intent.putExtra("friend_id", friendId);
			}
			break;
		case R.id.back_img:// 返回
			finish();
			break;
		case R.id.privacy:// 隐私
			// On the own page this opens privacy settings. Any other type opens per-person
			// information settings for friendId.
			if (type == TYPE_ME) {
				intent = new Intent(this, PrivacySettingActivity.class);
			} else {
				intent = new Intent(this, InformationSettingActivity.class);
				intent.putExtra("friend_id", friendId);
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Only raises the flag; the reload itself waits for the next onResume. The Handler is created
	 * on the thread that builds the activity, so onChange is delivered there.
	 */
	private ContentObserver mResolver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			isEdit = true;
		}
	};

	/**
	 * Example: at y = 71 the title bar becomes the title colour with alpha 230 of 255, about 90%
	 * opaque, and shows the person's name once data is loaded. At y = 70 or less it turns fully
	 * transparent and shows the default title again. Both branches run on every scroll event.
	 */
	private ScrollViewListener mScrollListener = new ScrollViewListener() {
		@Override
		public void onScrollChanged(MyScrollView scrollView, int x, int y,
				int oldx, int oldy) {
			if (y > 70) {
				mTitleLayout.setBackgroundColor(getResources().getColor(
						R.color.home_title_bg));
				mTitleLayout.getBackground().setAlpha(230);// 0~255
				if (mHomeData != null) {
					mTitleText.setText(mHomeData.getName());
				}
			} else {
				mTitleLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mTitleLayout.getBackground().setAlpha(0);// 0~255透明度值
				if (type == TYPE_ME) {
					mTitleText.setText(getString(R.string.my_home));
				} else {
					mTitleText.setText(getString(R.string.personal_home));
				}
			}
		}
	};

	private void initData() {
		if (mHomeData != null) {
			// Every path that reaches the stats below assigns genderStr: "我" for the own page, "他"
			// or "她" for anyone else.
			String genderStr;
			int gender = mHomeData.getGender();
			if (gender == HomePageInfoModel.GENDER_MALE) {
				mGenderImg.setImageResource(R.drawable.ico_space_man);
				mGenderImg.setVisibility(View.VISIBLE);
			} else {
				mGenderImg.setImageResource(R.drawable.ico_space_woman);
				mGenderImg.setVisibility(View.VISIBLE);
			}
			// With no photo URL, no load is issued and the avatar keeps whatever the layout gives
			// it. Otherwise the loader shows the default photo resource as its placeholder.
			if (!StringUtil.isNullOrEmpty(mHomeData.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(mAvatarImg,
						mHomeData.getPhotoUrl(),
						R.drawable.pic_space_defaultphoto);
			}
			if (!StringUtil.isNullOrEmpty(mHomeData.getName())) {
				mNameText.setText(mHomeData.getName());
			} else {
				// An empty name or position is replaced by a fixed placeholder string, so neither
				// text is left blank.
				mNameText.setText("小白领");
			}
			int attestation = mHomeData.getIsAttestation();
			// The badge is only ever made visible here; without attestation it keeps the
			// visibility set by the layout.
			if (attestation == HomePageInfoModel.ATTESTATION_YES) {// 认证
				mCertificateImg.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isNullOrEmpty(mHomeData.getPositionName())) {
				mPostText.setText(mHomeData.getPositionName());
			} else {
				mPostText.setText("江湖人称大侠");
			}
			if (type == TYPE_ME) {
				genderStr = "我";
				// The own page shows the second-degree count in the second contacts row. Other
				// pages show the mutual friend count and swap in the common-friends icon.
				mContactText2.setText(String.format(
						getString(R.string.personal_contacts2), genderStr)
						+ "(" + mHomeData.getFriend2Count() + ")");
			} else {
				if (gender == HomePageInfoModel.GENDER_MALE) {
					genderStr = "他";
				} else {
					genderStr = "她";
				}
				mContactText2.setText(getString(R.string.common_friend) + "("
						+ mHomeData.getMutualFriendCount() + ")");
				mContactsImg2.setImageResource(R.drawable.ico_space_comfirends);
			}
			// Only TYPE_FRIEND reaches this block. Types 2 and 3 get no add or send button and
			// leave mPageLayout as the layout sets it.
			if (type == TYPE_FRIEND) {
				int friend = mHomeData.getIsFriend();
				if (friend == HomePageInfoModel.FRIEND_YES) {// 已添加好友
					mSendMsgImg.setVisibility(View.VISIBLE);
					findViewById(R.id.send_msg_txt).setVisibility(View.VISIBLE);
				} else {
					mAddFriendImg.setVisibility(View.VISIBLE);
					findViewById(R.id.add_friend_txt).setVisibility(View.VISIBLE);
					// For a non-friend, the privacy button and its label are hidden alongside
					// showing the add button.
					mPrivacyImg.setVisibility(View.GONE);
					findViewById(R.id.privacy_txt).setVisibility(View.GONE);
				}
				int hidden = mHomeData.getIsHidden();
				if (hidden == HomePageInfoModel.HIDDEN_YES) {// 朋友屏蔽了当前账户（无法浏览主页）
					mHideImg.setVisibility(View.VISIBLE);
					findViewById(R.id.hide_txt).setVisibility(View.VISIBLE);
					// When this user is blocked from the page, the hidden notice is shown and the
					// method stops. mPageLayout stays unrevealed and none of the stats below are
					// filled.
					return;
				}

				mPageLayout.setVisibility(View.VISIBLE);
			}
			// The resume, reward, contacts, recommend and collect labels all share genderStr as
			// their first format argument. The recommend and collect formats also take a count as
			// a second argument.
			mSeeResumeText.setText(String.format(
					getString(R.string.see_resume), genderStr));
			mMoneyText.setText(String.valueOf(mHomeData.getPrize()));
			mRewardText.setText("已赚赏金：" + mHomeData.getMakePrizeAll() + "元");
			mRewardTabText.setText(String.format(
					getString(R.string.personal_reward), genderStr));
			mContactText.setText(String.format(
					getString(R.string.personal_contacts), genderStr)
					+ "("
					+ mHomeData.getFriendCount() + ")");
			mRecommendNumText.setText(String.format(
					getString(R.string.personal_recommend), genderStr,
					mHomeData.getRefereeRewardCount()));
			mCollectNumText.setText(String.format(
					getString(R.string.personal_collect), genderStr,
					mHomeData.getFavoritesCount()));
		}
	}

	/** 获取我的主页信息请求 */
	private void getMyHomePageRequest() {
		JSONObject params = new JSONObject();
		// The session key from the application object identifies the viewer. The own-page request
		// sends nothing else.
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.HOME_PAGE_ME_URL, params,
				myHomeCallBack, MyHomePageModel.class);
	}

	/** 获取别人的主页信息请求 */
	private void getOtherHomePageRequest() {
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// The other-page and resume-check requests add the viewed user's id as heUserId.
		params.put("heUserId", friendId);
		HttpRequestManager.sendRequest(HttpRequestURL.OTHER_HOME_PAGE_URL,
				params, otherHomeCallBack, OtherHomePageModel.class);
	}

	/** 校验是否可以查看简历请求 */
	private void checkResumeRequest() {
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		params.put("heUserId", friendId);
		HttpRequestManager.sendRequest(HttpRequestURL.CHECK_RESUME_URL,
				params, checkResumeCallBack, CheckResumeModel.class);
	}

	/** 获取我界面回调 */
	private HttpRequestCallBack<MyHomePageModel> myHomeCallBack = new HttpRequestCallBack<MyHomePageModel>() {

		@Override
		public void onRequestSuccess(MyHomePageModel result, boolean isFromMem) {
			// A null result is ignored, leaving mHomeData and the views unchanged. A later
			// onResume refetches only if isEdit has been set again.
			if (result != null) {
				mHomeData = result.getMyHomePage();
				initData();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};

	/** 获取朋友界面回调 */
	private HttpRequestCallBack<OtherHomePageModel> otherHomeCallBack = new HttpRequestCallBack<OtherHomePageModel>() {

		@Override
		public void onRequestSuccess(OtherHomePageModel result,
				boolean isFromMem) {
			if (result != null) {
				// The other-page response nests its data under a different getter. From here on it
				// is handled exactly like the own-page case.
				mHomeData = result.getHeHomePage();
				initData();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};

	/** 校验是否可以查看简历 */
	private HttpRequestCallBack<CheckResumeModel> checkResumeCallBack = new HttpRequestCallBack<CheckResumeModel>() {

		@Override
		public void onRequestSuccess(CheckResumeModel result, boolean isFromMem) {
			if (result != null) {
				// Reached only from a friend's resume tap. mHomeData is read for the gender-based
				// title.
				int check = result.getIsCanViewResume();
				if (check == CheckResumeModel.SEE_RESUME_YES) {// 能查看简历
					String title;
					if (mHomeData.getGender() == HomePageInfoModel.GENDER_MALE) {
						title = "他的简历";
					} else {
						title = "她的简历";
					}
					Intent intent = new Intent(PersonalHomePageActivity.this,
							UserResumeActivity.class);
					// The literal 2 is passed as personal_info to UserResumeActivity, along with
					// the friend id and the gendered title.
					intent.putExtra("personal_info", 2);
					intent.putExtra("user_id", friendId);
					intent.putExtra("title", title);
					startActivity(intent);
				} else {
					// When viewing is refused, the server's own prompt text is shown in the tip
					// dialog.
					showTipDialog(result.getViewResumePrompt());
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};

	private void showTipDialog(String str) {
		// The dialog is declared final so the close button's listener can dismiss this same
		// instance. A new dialog is built on every call.
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.dialog_check_resume_tip);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close);
		TextView tipText = (TextView) dialog.findViewById(R.id.check_tip);
		closeImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tipText.setText(str);
		dialog.show();
	}
}

/*
 * Shows the invite-friends task: counts and rewards are fetched with MeManager.getInviteTaskInfo
 * using action code 121, and buttons share the invite link. onResult stores the InviteModel for
 * action 121, and initData fills the counters, one reward row per prize scope and the tip texts.
 * The WeiXin, moments and QQ shares need a session key; without one they open LoginActivity for a
 * result, and a successful login refreshes the tip view and fetches the data again. The SMS and QR
 * code actions skip the login check. Every share, SMS or QR action does nothing until mData has
 * loaded.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.logic.sns.SNSShareManager;
import com.norlatro.zhimaiquan.model.InviteModel;
import com.norlatro.zhimaiquan.model.PriceScopeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 邀请好友页面
 */
public class InviteFriendTaskActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * onActivityResult matches this request code to fetch the data again after login.
	 */
	private static final int REQUEST_LOGIN = 200;
	// 邀请数
	private TextView mInviteNumText;
	// 总邀请数
	private TextView mInviteNumTotalText;
	// 获得的奖励
	private TextView mInviteRewardText;
	// 总奖励
	private TextView mInviteRewardTotalText;
	// 邀请奖励规则
	private LinearLayout mInviteExplainLayout;
	// 推荐给微信好友
	private LinearLayout mRecommendToWXLayout;
	// 推荐给朋友圈好友
	private LinearLayout mRecommendToCircleLayout;
	// 推荐QQ好友
	private LinearLayout mRecommendToQQLayout;
	// 推荐给通讯录好友
	private LinearLayout mRecommendToContactLayout;
	/**
	 * Null until a successful 121 result; each share, SMS and QR path checks it before use.
	 */
	private InviteModel mData;
	private static final String TAG = "InviteFriendTaskActivity";
	/**
	 * First-use QR code tip that showTipView shows and a tap on it hides.
	 */
	private LinearLayout mQRCodeTipLayout;
	private TextView mTipText;
	private TextView mCashTipText;
	private TextView mQRCodeTipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_task);
		init();
		// Sets the QR icon and the first-use tip from the login state alone, so it does not need
		// mData.
		showTipView();
		setTitleContent(R.string.invite_friend_task);
		MeManager manager = new MeManager(this);
		// 121 is the action code that onResult switches on.
		manager.getInviteTaskInfo(121);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		int code = data.code;
		switch (action) {
		// Other action codes fall to default and are ignored, and a failed request leaves any
		// earlier data in place.
		case 121: {
			if (code == ResponseCode.HTTP_SUCCESS) {
				mData = (InviteModel) data.data;
				initData();
			}

			break;
		}

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn: {
			finish();
			break;
		}
		case R.id.recommend_to_weixin: {
			String sessionKey = ZMQApplication.getInstance().getSessionKey();
			// A null or empty session key counts as logged out.
			boolean isLogined = !StringUtil.isNullOrEmpty(sessionKey);
			if (!isLogined) {
				startLoginForResult();
			} else {
				if (mData != null) {
					// getTask() is used without a null check, so a loaded model is expected to
					// carry a task.
					String url = mData.getTask().getInviteFriendsUrl();
					// No share starts when the invite URL is null or empty.
					if (!StringUtil.isNullOrEmpty(url)) {
						// 分享到微信会话
						SNSShareManager.getInstance(this).shareToWeiXin(url,
								mData.getTask().getInviteFriendsTitle(),
								mData.getTask().getInviteFriendsContent(),
								R.drawable.logo, SNSShareManager.SHARE_TO_SCENE_SESSION);
					}
				}
			}

			break;
		}
		case R.id.recommend_to_qq: {
			String sessionKey = ZMQApplication.getInstance().getSessionKey();
			boolean isLogined = !StringUtil.isNullOrEmpty(sessionKey);
			if (!isLogined) {
				startLoginForResult();
			} else {
				if (mData != null) {
					String url = mData.getTask().getInviteFriendsUrl();
					if (!StringUtil.isNullOrEmpty(url)) {
						// The QR share uses mData's recommend logo as its image and reports to
						// mIUIListener.
						SNSShareManager.getInstance(this).shareToQQ(this,
								mIUIListener, url, mData.getRecommendLogo(),
								mData.getTask().getInviteFriendsTitle(),
								mData.getTask().getInviteFriendsContent());
					}
				}
			}
			break;
		}
		case R.id.recommend_to_contact: {
			if (mData != null) {
				// An smsto: URI with no recipient opens an SMS composer with the body filled in
				// and the recipient left to the user. No login is needed for this path.
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra(
						"sms_body",
						mData.getTask()
								.getInviteFriendsSmsContent());
				startActivity(intent);
			}
			break;
		}
		case R.id.recommend_to_circle: {
			String sessionKey = ZMQApplication.getInstance().getSessionKey();
			boolean isLogined = !StringUtil.isNullOrEmpty(sessionKey);
			if (!isLogined) {
				startLoginForResult();
			} else {
				if (mData != null) {
					String url = mData.getTask().getInviteFriendsUrl();
					if (!StringUtil.isNullOrEmpty(url)) {
						// 分享到微信朋友圈
						SNSShareManager.getInstance(this).shareToWeiXin(url,
								mData.getTask().getInviteFriendsTitle(),
								mData.getTask().getInviteFriendsContent(),
								R.drawable.logo,
								SNSShareManager.SHARE_TO_SCENE_TIME_LINE);
					}
				}
			}
			break;
		}
		case R.id.right_img: {
			if (mData != null) {
				String url = mData.getTask().getInviteFriendsUrl();
				if (!StringUtil.isNullOrEmpty(url)) {
					// Passes the invite URL and invitation code to QRCodeActivity under the keys
					// "qrcode_url" and "invite_code".
					Intent intent = new Intent(this, QRCodeActivity.class);
					intent.putExtra("qrcode_url", url);
					intent.putExtra("invite_code",
							mData.getInvitationCode());
					startActivity(intent);
				}
			}
			break;
		}
		case R.id.qrcode_tip_layout: {
			// The tip stays hidden on later visits, because showTipView already wrote first_use as
			// false when it showed it.
			mQRCodeTipLayout.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Callback for shareToQQ; each outcome is only logged under TAG.
	 */
	private IUiListener mIUIListener = new IUiListener() {

		@Override
		public void onError(UiError error) {
			LoggerUtil.d(TAG, "onError code=" + error.errorCode + " : detail="
					+ error.errorDetail + " : message=" + error.errorMessage);

		}

		@Override
		public void onComplete(JSONObject response) {
			LoggerUtil.d(TAG, "onComplete");

		}

		@Override
		public void onCancel() {
			LoggerUtil.d(TAG, "onCancel");

		}
	};

	@Override
	public void initView() {
		mInviteNumText = (TextView) findViewById(R.id.invite_num);
		mInviteNumTotalText = (TextView) findViewById(R.id.invite_num_total);
		mInviteRewardText = (TextView) findViewById(R.id.invite_reward);
		mInviteRewardTotalText = (TextView) findViewById(R.id.invite_reward_tatal);
		mInviteExplainLayout = (LinearLayout) findViewById(R.id.reward_explain_layout);
		mRecommendToWXLayout = (LinearLayout) findViewById(R.id.recommend_to_weixin);
		mRecommendToQQLayout = (LinearLayout) findViewById(R.id.recommend_to_qq);
		mRecommendToCircleLayout = (LinearLayout) findViewById(R.id.recommend_to_circle);
		mRecommendToContactLayout = (LinearLayout) findViewById(R.id.recommend_to_contact);
		mQRCodeTipLayout = (LinearLayout) findViewById(R.id.qrcode_tip_layout);
		mTipText = (TextView) findViewById(R.id.tip_text);
		mCashTipText = (TextView) findViewById(R.id.cash_tip_text);
		mQRCodeTipText = (TextView) findViewById(R.id.qrcode_tip);
		setRightImageGone();
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightImg.setOnClickListener(this);
		mRecommendToWXLayout.setOnClickListener(this);
		mRecommendToQQLayout.setOnClickListener(this);
		mRecommendToContactLayout.setOnClickListener(this);
		mRecommendToCircleLayout.setOnClickListener(this);
		mQRCodeTipLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login request fetches the data again; a cancelled
		// login leaves the screen as it is.
		if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
			showTipView();
			MeManager manager = new MeManager(this);
			manager.getInviteTaskInfo(121);
		}
	}

	private void initData() {
		if (mData != null) {
			// The counters read as completed over maximum, so completed 2 and maxCompleted 10 show
			// "2" and "/10人". Rewards read as geted over prizeAll, so 5 and 50 show "5" and "/50".
			mInviteNumText.setText(String.valueOf(mData.getTask().getCompleted()));
			mInviteNumTotalText
					.setText("/"
							+ String.valueOf(mData.getTask().getMaxCompleted())
							+ "人");
			mInviteRewardText.setText(String.valueOf(mData.getTask().getGeted()));
			mInviteRewardTotalText.setText("/"
					+ String.valueOf(mData.getTask().getPrizeAll()));
			List<PriceScopeModel> models = mData.getTask()
					.getPrizeScopeList();
			// The tip texts and QR code tip are set only when the prize scope list has entries.
			// With an empty or null list the layout keeps its existing content.
			if (models != null && models.size() != 0) {
				// Clearing first stops the rows from doubling when the data is loaded again after
				// login.
				mInviteExplainLayout.removeAllViews();
				for (PriceScopeModel model : models) {
					if (model != null) {
						mInviteExplainLayout.addView(loadExplainView(model));
					}
				}
				mTipText.setText(mData.getTask().getPromptMessage());
				mCashTipText.setText(mData.getTask().getCashPrompt());
				String qrcodeTip = String.format(getString(R.string.qrcode_tip2), mData.getInvitationCode());
				
				// Colours the text between the first "[" and the first "]" of the formatted
				// string. For "a[XY]b", indexOf("[") is 1 and indexOf("]") is 4, so the span runs
				// from 2 to 4 and covers "XY".
				mQRCodeTipText.setText(StringUtil.setSpan(this, qrcodeTip, R.color.salary, qrcodeTip.indexOf("[") + 1, qrcodeTip.indexOf("]")));
			}
		}

	}

	/**
	 * Builds one row per prize scope showing its prize with a leading plus sign, so prize 10 shows
	 * "+10".
	 */
	private View loadExplainView(PriceScopeModel model) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.invite_reward_explain, null);
		TextView inviteReward = (TextView) view
				.findViewById(R.id.invite_reward);
		inviteReward.setText("+" + model.prize);
		return view;
	}

	private void startLoginForResult() {
		startActivityForResult(new Intent(this, LoginActivity.class),
				REQUEST_LOGIN);
	}

	private void showTipView() {
		// first_use defaults to true, so the tip shows on the first logged-in visit and not after
		// the flag is written false.
		boolean isFirstUse = SharedPreferenceUtils.getSharedPreferences(
				"first_use", this, true);
		boolean isLogin = !StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
				.getSessionKey());
		// Logged-out users get neither the QR icon nor the tip, and the first-use flag stays true
		// until a logged-in visit.
		if (isLogin) {
			setRightImageRes(R.drawable.ico_2wm);
			if (isFirstUse) {
				mQRCodeTipLayout.setVisibility(View.VISIBLE);
				SharedPreferenceUtils.setSharedPreferences(
						"first_use", false, this);
			} 
		}
	}

}

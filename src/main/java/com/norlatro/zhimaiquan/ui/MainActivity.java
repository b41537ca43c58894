/*
 * Runs the app's main screen: four bottom tabs whose fragments are created the first time they are
 * opened, then hidden or shown in one container. Switching to the contacts tab needs a session
 * key; without one, the user is sent to login, and a successful result switches the tab again
 * through a handler. On creation the activity also starts a version check, whose response can
 * schedule a delayed normal or forced update dialog. It listens to a chat broadcast and several
 * content URIs that toggle the contacts new-message dot and refresh the contacts fragment, and it
 * shows one-time tip overlays tracked in shared preferences.
 */
package com.norlatro.zhimaiquan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;
import com.pingan.pinganwifi.AppGlobal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.model.AppVersion;
import com.norlatro.zhimaiquan.ui.company.CompanyFragment;
import com.norlatro.zhimaiquan.ui.contacts.ContactsFragment;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.MeFragment;
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardFragment;
import com.norlatro.zhimaiquan.ui.view.PopUpDialog;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Set to the newest instance in onCreate and not reset in onDestroy, so whoever reads it gets
	 * the most recently created activity.
	 */
	public static MainActivity mMainActivity;

	/**
	 * Tab indices; the same values arrive through the "extra_int" intent extra in startByIntent
	 * and are compared with mIndex.
	 */
	public static final int TAB_REWARD = 0;
	public static final int TAB_COMPANY = 1;
	public static final int TAB_CONTACTS = 2;
	public static final int TAB_ME = 3;
	/**
	 * Passed to startActivityForResult by changeTab when the contacts tab needs a login, and
	 * matched again in onActivityResult.
	 */
	public static final int LOGIN_REQUEST_CODE = 100;
	public static final int CHOOSE_CITY_REQUEST_CODE = 0x65;
	public static final int LOGIN_FOR_TASK_REQUEST_CODE = 0x66;
	/**
	 * Codes posted to handler from onActivityResult: success switches to the contacts tab, and
	 * failure is consumed with no action.
	 */
	private static final int LOGIN_SUCCESS_CODE = 1000;
	private static final int LOGIN_FAILED_CODE = 1001;
	// 弹窗延迟显示时间（毫秒）
	public static final int DIALOG_SHOW_DIFF = 2000;
	// 3天提示一次升级
	public static final int UPDATE_DIFF = 3;
	/**
	 * The day count from getUpdateTimeDiff must be strictly greater than UPDATE_DIFF, so a count
	 * of 3 is not enough and 4 is.
	 */
	public static final int UPDATE_REQUEST_DIFF = 1;

	private static final String TAG = "MainActivity";
	private PushAgent mPushAgent;
	private FrameLayout mContentLayout;

	private LinearLayout mRewardLayout;
	private ImageView mRewardImg;
	private TextView mRewardText;

	private LinearLayout mCompanyLayout;
	private ImageView mCompanyImg;
	private TextView mCompanyText;

	private LinearLayout mContactsLayout;
	private ImageView mContactsImg;
	private TextView mContactsText;

	private LinearLayout mMeLayout;
	private ImageView mMeImg;
	private TextView mMeText;

	/**
	 * Red dot on the contacts tab; showContactTip only shows it while another tab is active, and
	 * opening the contacts tab hides it.
	 */
	private ImageView mNewMsgTipImg;

	/**
	 * First-run overlays: mTipLayout over the reward tab, then mWifiTipLayout.
	 */
	private LinearLayout mTipLayout;
	private LinearLayout mWifiTipLayout;

	/**
	 * Tab currently shown; changed only inside changeTab, and only after the login check passes.
	 */
	private int mIndex = TAB_REWARD;
	/**
	 * Time of the last back press that showed the exit toast; onResume sets it to 0, so the first
	 * back press after resuming always shows the toast.
	 */
	private long mExitTime;

	private NewMessageBroadcastReceiver msgReceiver;

	private MyGroupChangeListener mGroupChangeListener;

	private static final int EXIT_TIME = 2000;

	FragmentManager mFragmentManager;

	/**
	 * Each fragment stays null until its tab is first opened. mContactsFragment is set back to
	 * null when mQuitObserver fires.
	 */
	private RewardFragment mRewardFragment;
	private CompanyFragment mCompanyFragment;
	private ContactsFragment mContactsFragment;
	private MeFragment mMeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window feature cannot be requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mMainActivity = this;
		initView();
		setOnclickListener();
		// Must be set before startByIntent, because changeTab begins a transaction on it.
		mFragmentManager = getSupportFragmentManager();

		checkAppVersion();
		startByIntent();

		// The filter's priority makes this an early receiver of the ordered chat broadcast, and
		// onReceive aborts it, so lower-priority receivers do not get it.
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		mGroupChangeListener = new MyGroupChangeListener();
		EMGroupManager.getInstance().addGroupChangeListener(
				mGroupChangeListener);
		// The observers are built with handler, so onChange runs on the thread that created this
		// activity.
		getContentResolver().registerContentObserver(EMManager.NEW_FRIEND_URI,
				false, mNewFriendObserver);
		getContentResolver().registerContentObserver(EMManager.NEW_MSG_URI,
				false, mNewMsgObserver);
		getContentResolver().registerContentObserver(
				EMManager.READ_MSG_FROM_NOTIFY_URI, false, mReadMsgObserver);
		getContentResolver().registerContentObserver(ZMQApplication.QUIT_URI,
				false, mQuitObserver);

		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();

		// A missing key reads as true, so a fresh install shows the reward tip. The wifi tip shows
		// on a later launch only if its own flag is still true; clicking the reward tip shows it
		// at once and clears that flag.
		boolean first = SharedPreferenceUtils.getSharedPreferences(
				"first_reward_main", this, true);
		if (first) {
			mTipLayout.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.setSharedPreferences(
					"first_reward_main", false, this);
		} else {// first wifi
			boolean first_wifi = SharedPreferenceUtils.getSharedPreferences(
					"first_wifi", this, true);
			if (first_wifi) {
				mWifiTipLayout.setVisibility(View.VISIBLE);
				SharedPreferenceUtils.setSharedPreferences(
						"first_wifi", false, this);
			}
		}
		// A notification on this URI opens the forced update dialog without saving the
		// has-new-version flag.
		Uri uri = Uri.parse("content://version_update");
		getContentResolver().registerContentObserver(uri, false,
				mAppUpdateObserver);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string, and the check skips the login then. A
		// number with the "+86" prefix loses 3 characters, one with "86" loses 2, and the rest is
		// passed on unchanged.
		String phone = tm.getLine1Number();
		if (!StringUtil.isNullOrEmpty(phone)) {
			// 去掉国家代码前缀
			if (phone.startsWith("+86")) {
				phone = phone.substring(3);
			} else if (phone.startsWith("86")) {
				phone = phone.substring(2);
			}
			AppGlobal.getInstance().login(phone);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in startByIntent would still return the intent that first
		// launched the activity, and the new extras would be ignored.
		setIntent(intent);
		startByIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		getContentResolver().unregisterContentObserver(mNewFriendObserver);
		getContentResolver().unregisterContentObserver(mNewMsgObserver);
		getContentResolver().unregisterContentObserver(mReadMsgObserver);
		getContentResolver().unregisterContentObserver(mAppUpdateObserver);
		getContentResolver().unregisterContentObserver(mQuitObserver);
		EMGroupManager.getInstance().removeGroupChangeListener(
				mGroupChangeListener);
	}

	/**
	 * Reads "extra_int" (the tab to open, default reward) and "extra_boolean" (whether to ask the
	 * user to bind a phone) from the current intent. It runs on each creation and on each new
	 * intent.
	 */
	private void startByIntent() {
		Intent intent = getIntent();
		int index = mIndex;
		if (intent != null) {
			// When changeTab diverts to login, mIndex keeps the previous tab, which is shown again.
			index = intent.getIntExtra("extra_int", TAB_REWARD);
		}
		changeTab(index);
		if (mIndex != index) {
			changeTab(mIndex);
		}

		// The bind dialog shows again for every delivery of an intent that carries true.
		boolean isShow = getIntent().getBooleanExtra("extra_boolean",
				false);
		if (isShow) {
			showBindMobileDialog();
		}
	}

	public void initView() {
		mContentLayout = (FrameLayout) this.findViewById(R.id.content_layout);
		mRewardLayout = (LinearLayout) this.findViewById(R.id.reward_layout);
		mRewardImg = (ImageView) this.findViewById(R.id.reward_img);
		mRewardText = (TextView) this.findViewById(R.id.reward_text);
		mCompanyLayout = (LinearLayout) this.findViewById(R.id.company_layout);
		mCompanyImg = (ImageView) this.findViewById(R.id.company_img);
		mCompanyText = (TextView) this.findViewById(R.id.company_text);
		mContactsLayout = (LinearLayout) this
				.findViewById(R.id.connections_layout);
		mContactsImg = (ImageView) this.findViewById(R.id.connections_img);
		mContactsText = (TextView) this.findViewById(R.id.connections_text);
		mMeLayout = (LinearLayout) this.findViewById(R.id.me_layout);
		mMeImg = (ImageView) this.findViewById(R.id.me_img);
		mMeText = (TextView) this.findViewById(R.id.me_text);
		mNewMsgTipImg = (ImageView) this.findViewById(R.id.new_message_tip);
		mTipLayout = (LinearLayout) this.findViewById(R.id.tip);
		mWifiTipLayout = (LinearLayout) this.findViewById(R.id.wifi_tip);
	}

	private void setOnclickListener() {
		mRewardLayout.setOnClickListener(this);
		mCompanyLayout.setOnClickListener(this);
		mContactsLayout.setOnClickListener(this);
		mMeLayout.setOnClickListener(this);
		mTipLayout.setOnClickListener(this);
		mWifiTipLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the reward tip for the wifi tip and clears "first_wifi", so onCreate will not show
		// the wifi tip again on a later launch.
		case R.id.tip: {
			mTipLayout.setVisibility(View.GONE);
			mWifiTipLayout.setVisibility(View.VISIBLE);
			SharedPreferenceUtils.setSharedPreferences("first_wifi",
					false, this);
		}
			break;
		case R.id.reward_layout: {
			// Taps on the tab already shown are ignored, so no redundant hide/show transaction is
			// committed.
			if (mIndex != TAB_REWARD) {
				changeTab(TAB_REWARD);
			}
		}
			break;
		case R.id.company_layout: {
			if (mIndex != TAB_COMPANY) {
				changeTab(TAB_COMPANY);
			}
		}
			break;
		case R.id.connections_layout: {
			if (mIndex != TAB_CONTACTS) {
				changeTab(TAB_CONTACTS);
			}
		}
			break;
		case R.id.me_layout: {
			if (mIndex != TAB_ME) {
				changeTab(TAB_ME);
			}
		}
			break;
		case R.id.wifi_tip: {
			mWifiTipLayout.setVisibility(View.GONE);
		}
			break;
		default:
			break;
		}
	}

	private void changeTab(int index) {
		// Without a session key this returns before mIndex changes. The tab is switched later only
		// if login returns RESULT_OK.
		if (index == TAB_CONTACTS) {
			String sessionKey = ZMQApplication.getInstance().getSessionKey();
			if (StringUtil.isNullOrEmpty(sessionKey)) {
				startActivityForResult(new Intent(this, LoginActivity.class),
						LOGIN_REQUEST_CODE);
				return;
			}
		}
		mIndex = index;
		// Resets all four tab icons and labels to normal, so only the selected tab is highlighted
		// below.
		clearStatus();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Hiding every existing fragment and then adding or showing one, in the same transaction,
		// leaves exactly one visible. Hidden fragments keep their state between switches.
		hideFragment(transaction);
		switch (mIndex) {
		case TAB_REWARD: {
			mRewardImg.setImageResource(R.drawable.icon_tab_reward_hov);
			mRewardText.setTextColor(getResources().getColor(R.color.orange));
			if (mRewardFragment == null) {
				mRewardFragment = new RewardFragment();
				transaction.add(R.id.content_layout, mRewardFragment);
			} else {
				transaction.show(mRewardFragment);
			}
		}
			break;
		case TAB_COMPANY: {
			mCompanyImg.setImageResource(R.drawable.icon_tab_comp_hov);
			mCompanyText.setTextColor(getResources().getColor(R.color.orange));
			if (mCompanyFragment == null) {
				mCompanyFragment = new CompanyFragment();
				transaction.add(R.id.content_layout, mCompanyFragment);
			} else {
				transaction.show(mCompanyFragment);
			}
		}
			break;
		case TAB_CONTACTS: {
			// Opening contacts counts as seeing new messages, so the dot is cleared.
			if (mNewMsgTipImg.getVisibility() == View.VISIBLE) {
				hideContactTip();
			}
			mContactsImg.setImageResource(R.drawable.icon_tab_con_hov);
			mContactsText
					.setTextColor(getResources().getColor(R.color.orange));
			if (mContactsFragment == null) {
				mContactsFragment = new ContactsFragment();
				transaction.add(R.id.content_layout, mContactsFragment);
			} else {
				transaction.show(mContactsFragment);
			}
		}
			break;
		case TAB_ME: {
			mMeImg.setImageResource(R.drawable.icon_tab_mine_hov);
			mMeText.setTextColor(getResources().getColor(R.color.orange));
			if (mMeFragment == null) {
				mMeFragment = new MeFragment();
				transaction.add(R.id.content_layout, mMeFragment);
			} else {
				transaction.show(mMeFragment);
			}
		}
			break;
		}
		// commit is not immediate; the transaction runs later on the main thread.
		transaction.commit();

	}

	private void clearStatus() {
		mRewardImg.setImageResource(R.drawable.icon_tab_reward_nor);
		mRewardText.setTextColor(getResources().getColor(R.color.gray_text));
		mCompanyImg.setImageResource(R.drawable.icon_tab_comp_nor);
		mCompanyText.setTextColor(getResources().getColor(R.color.gray_text));
		mContactsImg.setImageResource(R.drawable.icon_tab_con_nor);
		mContactsText.setTextColor(getResources().getColor(R.color.gray_text));
		mMeImg.setImageResource(R.drawable.icon_tab_mine_nor);
		mMeText.setTextColor(getResources().getColor(R.color.gray_text));
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (mRewardFragment != null) {
			transaction.hide(mRewardFragment);
		}
		if (mMeFragment != null) {
			transaction.hide(mMeFragment);
		}
		if (mCompanyFragment != null) {
			transaction.hide(mCompanyFragment);
		}
		if (mContactsFragment != null) {
			transaction.hide(mContactsFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bAns = true;
		// Back first closes the reward tip if it is showing. Otherwise two presses within
		// EXIT_TIME move the task to the background instead of finishing. Example: a press at t
		// shows the toast and stores t; a press at t+1500 gives 1500 ≤ 2000 and backgrounds the
		// app, while one at t+2500 shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTipLayout.getVisibility() == View.VISIBLE) {
				mTipLayout.setVisibility(View.GONE);
			} else {
				if ((System.currentTimeMillis() - mExitTime) > EXIT_TIME) {
					Toast.makeText(this,
							getResources().getString(R.string.exit_toast),
							Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					moveTaskToBack(true);
				}
			}
		} else {
			bAns = super.onKeyDown(keyCode, event);
		}
		return bAns;
	}

	/**
	 * Receives the login result codes. It is also the dispatch handler for three content
	 * observers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS_CODE:
				changeTab(TAB_CONTACTS);
				break;
			case LOGIN_FAILED_CODE:
				break;
			}
		}
	};

	private ContentObserver mNewFriendObserver = new ContentObserver(handler) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// A new friend shows the dot even when logged out, unlike showNewMsg, and refreshes
			// the friend list only if the contacts fragment exists.
			showContactTip();
			if (mContactsFragment != null) {
				mContactsFragment.refreshNewFriend();
			}
		}

	};

	private ContentObserver mNewMsgObserver = new ContentObserver(handler) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			showNewMsg();
		}

	};

	/**
	 * Fired when a message is read from a notification, so the tab dot is cleared to match.
	 */
	private ContentObserver mReadMsgObserver = new ContentObserver(handler) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mNewMsgTipImg.getVisibility() == View.VISIBLE) {
				hideContactTip();
			}
		}

	};

	private ContentObserver mAppUpdateObserver = new ContentObserver(
			new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Passes false, so AppUtils.saveHasNewVersion is not called on this path.
			showForceWindow(false);
		}

	};

	private ContentObserver mQuitObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			// Removing and nulling the fragment makes the next contacts visit build a fresh one.
			// commitAllowingStateLoss lets the removal run even after the activity state has been
			// saved.
			if (null != mContactsFragment) {
				FragmentTransaction transaction = mFragmentManager
						.beginTransaction();
				transaction.remove(mContactsFragment);
				transaction.commitAllowingStateLoss();
				mContactsFragment = null;
			}
			if (mNewMsgTipImg.getVisibility() == View.VISIBLE) {
				hideContactTip();
			}

		}
	};

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the ordered broadcast here before handling it.
			abortBroadcast();
			showNewMsg();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mExitTime = 0;
		EMManager.getInstance().activityResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login request is handled. Results other than RESULT_OK and
		// LoginActivity.RESULT_BACK are ignored, and posting to handler runs changeTab after this
		// callback returns.
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				handler.sendEmptyMessage(LOGIN_SUCCESS_CODE);
			} else if (resultCode == LoginActivity.RESULT_BACK) {
				handler.sendEmptyMessage(LOGIN_FAILED_CODE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every callback only logs; group events change no state here.
	 */
	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

			LoggerUtil.d(TAG, "收到加入群聊的邀请--->" + groupName);

		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

			LoggerUtil.d(TAG, "群聊邀请被接受");

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

			LoggerUtil.d(TAG, "群聊邀请被拒绝");

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {

			LoggerUtil.d(TAG, "当前用户被管理员移除出群聊");

		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {

			LoggerUtil.d(TAG, "群聊被创建者解散");

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {

			LoggerUtil.d(TAG, "用户申请加入群聊，收到加群申请");

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {

			LoggerUtil.d(TAG, "加群申请被同意");

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

			LoggerUtil.d(TAG, "加群申请被拒绝");

		}
	}

	/**
	 * Last version response; null until a successful response arrives. The update dialogs and
	 * mDialogListener read it.
	 */
	AppVersion mAppVersion;

	public void checkAppVersion() {
		requestAppUpdate();
	}

	private boolean isMustUpdate = false;

	private HttpRequestCallBack<AppVersion> mAppUpdateListener = new HttpRequestCallBack<AppVersion>() {

		@Override
		public void onRequestSuccess(AppVersion response, boolean cached) {
			if (response != null) {
				handleUpdate(response);
			}
			saveUpdateRequestTime();

		}

		@Override
		public void onRequestFailed(VolleyError error) {
			saveUpdateRequestTime();
		}
	};

	private void requestAppUpdate() {
		JSONObject params = new JSONObject();
		// The session key is sent even when empty, so the check also runs for logged-out users.
		params.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.CHECK_APP_VERSION,
				params, mAppUpdateListener, AppVersion.class);
	}

	private void handleUpdate(AppVersion response) {
		mAppVersion = response;
		// Nothing happens when the client is already on the latest version. Otherwise the
		// must-version decides between the forced and the normal dialog.
		if (!AppUtils.isLatestVersion(mAppVersion.getClientVersion(), this)) {
			boolean must = AppUtils.mustUpdate(mAppVersion.getMustVersion(),
					this);
			if (must) {
				handleForceUpdate();
			} else {
				handleNormalUpdate();
			}
		}
	}

	private void handleNormalUpdate() {
		if (!DeviceUtils.isWifiConnected(getApplicationContext())) {// 不是wifi
		} else {
			// The normal prompt needs a wifi connection and more than UPDATE_DIFF days since it
			// was last shown. It is posted DIALOG_SHOW_DIFF ms later.
			if (getUpdateTimeDiff() > UPDATE_DIFF) {
				mHandler.sendEmptyMessageDelayed(SHOW_NORMAL_WINDOW,
						DIALOG_SHOW_DIFF);
			}
		}
	}

	/**
	 * what-codes for mHandler, kept separate from the login codes that handler uses.
	 */
	private int SHOW_NORMAL_WINDOW = 1;
	private int SHOW_FORCE_WINDOW = 2;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_NORMAL_WINDOW) {
				showNormalWindow();
			} else if (msg.what == SHOW_FORCE_WINDOW) {
				showForceWindow(true);
			}
		};
	};

	private PopUpDialog.DialogClickListener mDialogListener = new PopUpDialog.DialogClickListener() {

		@Override
		public void onRightClicked() {

			// Opens the download URL in whatever app handles ACTION_VIEW. When the installed
			// version is below the must-version, the activity is also finished.
			if (mAppVersion != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mAppVersion.getDownloadUrl()));
				startActivity(intent);
				if (AppUtils.mustUpdate(mAppVersion.getMustVersion(),
						MainActivity.this)) {
					finish();
				}
			}
		}

		@Override
		public void onLeftClicked() {
		}
	};

	private void showNormalWindow() {
		PopUpDialog dialog = new PopUpDialog(this);
		dialog.setOutsideTouchable(true);
		dialog.setListener(mDialogListener);
		dialog.setTitle("更新提醒");
		dialog.setContent(mAppVersion.getUpdateDes());
		dialog.setLeftButtonText("稍后提醒");
		dialog.setRightButtonText("立即更新");
		dialog.show(findViewById(android.R.id.content));
		// Stores today's date so that getUpdateTimeDiff holds the next normal prompt back for
		// several days, and marks a new version as available.
		saveUpdateTime();
		AppUtils.saveHasNewVersion(this, true);
	}

	private void showForceWindow(boolean save) {
		PopUpDialog dialog = new PopUpDialog(this);
		// Sets no left button text and passes false to setOutsideTouchable, leaving the right
		// "update now" button as the way forward.
		dialog.setOutsideTouchable(false);
		dialog.setListener(mDialogListener);
		dialog.setTitle("对不起，App无法启动");
		dialog.setContent("你的应用太久没更新，建议你更新后使用！");
		dialog.setRightButtonText("立即更新");
		dialog.show(findViewById(android.R.id.content));
		if (save) {
			AppUtils.saveHasNewVersion(this, true);
		}
	}

	private void handleForceUpdate() {
		// Posted through mHandler, so the forced dialog opens DIALOG_SHOW_DIFF ms later and then
		// saves the has-new-version flag.
		mHandler.sendEmptyMessageDelayed(SHOW_FORCE_WINDOW, DIALOG_SHOW_DIFF);
	}

	private long getUpdateTimeDiff() {
		long diff;
		String lastupdate = SharedPreferenceUtils.getSharedPreferences(
				"last_update_time", this);
		// With no stored date it returns UPDATE_DIFF + 1 = 4, which passes the > UPDATE_DIFF
		// check, so the first normal prompt is never held back.
		if (StringUtil.isNullOrEmpty(lastupdate)) {
			diff = UPDATE_DIFF + 1;
			return diff;
		}
		// Uses the same yyyy-MM-dd pattern that saveUpdateTime writes, so both strings given to
		// AppUtils.getTwoDay share one format.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date());
		diff = AppUtils.getTwoDay(today, lastupdate);
		return diff;
	}

	private void saveUpdateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date());
		SharedPreferenceUtils.setSharedPreferences(
				"last_update_time", today, this);
	}

	private long getUpdateRequestTimeDiff() {

		long diff;
		String lastupdate = SharedPreferenceUtils.getSharedPreferences(
				"last_update_request_time", this);
		if (StringUtil.isNullOrEmpty(lastupdate)) {
			diff = UPDATE_REQUEST_DIFF + 1;
			return diff;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date());
		diff = AppUtils.getTwoDay(today, lastupdate);
		return diff;

	}

	private void saveUpdateRequestTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(new Date());
		SharedPreferenceUtils.setSharedPreferences(
				"last_update_request_time", today, this);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void showNewMsg() {
		String sessionKey = ZMQApplication.getInstance().getSessionKey();
		// Logged-out users get neither the dot nor a message refresh for incoming messages.
		if (!StringUtil.isNullOrEmpty(sessionKey)) {
			showContactTip();
			if (mContactsFragment != null) {
				mContactsFragment.refreshMsg();
			}
		}
	}

	private void showContactTip() {
		// No dot while the contacts tab is shown, since its content is already on screen.
		if (mIndex != TAB_CONTACTS) {
			mNewMsgTipImg.setVisibility(View.VISIBLE);
		}
	}

	private void hideContactTip() {
		mNewMsgTipImg.setVisibility(View.GONE);
	}

	/**
	 * Exposes mIndex, the tab shown now or the one kept while login is pending.
	 */
	public int getTab() {
		return mIndex;
	}

	private void showBindMobileDialog() {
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
				// Opens ReBindMobileActivity in TYPE_BIND mode; the dialog is dismissed first, so
				// it does not stay behind the new screen.
				Intent intent = new Intent(MainActivity.this,
						ReBindMobileActivity.class);
				intent.putExtra("type", ReBindMobileActivity.TYPE_BIND);
				startActivity(intent);
			}
		});
		dialog.show();
	}

}

/*
 * Settings screen that routes account, privacy, feedback, about and update rows and handles
 * logout. On open it fetches app settings, whose model drives the version row and the about page;
 * until that arrives, update and about taps do nothing. Logout goes through a confirmation dialog,
 * shows mLoadingView and calls LoginManager; onResult then, on HTTP 200, logs out of chat,
 * reinitialises DRSdk, quits the application session, restarts MainActivity on the reward tab,
 * notifies QUIT_URI observers and finishes. The loading view is dismissed on result, error or
 * pause.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.login.LoginManager;
import com.norlatro.zhimaiquan.model.AppSettingModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.view.LoadingView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;
import com.yql.dr.sdk.DRSdk;

import java.net.HttpURLConnection;

/**
 * 个人中心--设置
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = SettingActivity.class.getSimpleName();

	private RelativeLayout mAccountLayout,mVersionUpdateLayout, mPrivacyLayout, mFeedBackLayout, mAboutLayout;
	private Button mLogoutBtn;

	String appVersion;
	private TextView mUpdateNotice;
	int mCount = 0;
	LoadingView mLoadingView;
	AppSettingModel mSettingModel;
	/**
	 * Stays false until settings arrive, so taps on the version row before then are ignored.
	 */
	private boolean canUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		init();
		setTitleContent(R.string.setting);
		requestSettings();
		mLoadingView = new LoadingView(getApplicationContext());
		// A session key means the user is logged in, so the logout button is shown; otherwise it
		// keeps the visibility set in the layout.
		if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {//没有登出
			mLogoutBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCount = 0;

	}

	@Override
	public void onResult(int action, ResponseData data) {
		// The loading view is dismissed whatever the response code is; only code 200 goes on to
		// tear down the session.
		if (mLoadingView != null) {
			mLoadingView.dismiss();
		}
		if (data.code == HttpURLConnection.HTTP_OK) {
			// Checked before quit() below, so chat logout runs only while the session key is still
			// present.
			if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {	
				EMManager.getInstance().logout();
			}
			DRSdk.initialize(getBaseContext(), false, "");
			ZMQApplication.getInstance().quit();
			AppUtils.startMainActivity(this,MainActivity.TAB_REWARD);
			// Content observers registered on QUIT_URI are told the user has quit.
			getContentResolver().notifyChange(ZMQApplication.QUIT_URI, null);
			finish();
		}
	}
	
	@Override
	public void onError() {
		super.onError();
		showToast("网络异常");
		if(mLoadingView!=null){
			mLoadingView.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_layout:
			// Account and privacy pages need a session; without a session key the tap opens login
			// instead.
			if (!StringUtil.isNullOrEmpty((ZMQApplication.getInstance().getSessionKey()))) {
				startActivity(new Intent(this, AccountSafeActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.privacy_layout:
			if (!StringUtil.isNullOrEmpty((ZMQApplication.getInstance().getSessionKey()))) {
				startActivity(new Intent(this, PrivacySettingActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.verison_update_layout:
			if(canUpdate){
				startUpdate();
			}
			break;
		case R.id.suggest_layout:
			startActivity(new Intent(this, UserFeedbackActivity.class));
			break;
		case R.id.about_layout:
			// The about page URL comes from the settings model, so the tap does nothing until the
			// settings request succeeds.
			if(mSettingModel!=null){
				AppUtils.startWebViewActivity(this, mSettingModel.getClientClient(), getString(R.string.about_zmq));
			}
			break;
		case R.id.logout:
			showLogoutDialog();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mAccountLayout = (RelativeLayout) findViewById(R.id.account_layout);
		mVersionUpdateLayout = (RelativeLayout) findViewById(R.id.verison_update_layout);
		mPrivacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
		mFeedBackLayout = (RelativeLayout) findViewById(R.id.suggest_layout);
		mAboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		mLogoutBtn = (Button) findViewById(R.id.logout);
		appVersion = AppUtils.getCurrentVersionName(getApplicationContext());
		mUpdateNotice = (TextView)findViewById(R.id.update_notice);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mVersionUpdateLayout.setOnClickListener(this);
		mPrivacyLayout.setOnClickListener(this);
		mFeedBackLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		mAccountLayout.setOnClickListener(this);
	}

	/**
	 * The session key is sent as is, possibly empty when logged out.
	 */
	private void requestSettings() {
		JSONObject object = new JSONObject();
		object.put("sessionKey",ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.APP_SETTINGS, object, mResonseListener, AppSettingModel.class);
	}

	private HttpRequestCallBack<AppSettingModel> mResonseListener = new HttpRequestCallBack<AppSettingModel>(){

		@Override
		public void onRequestSuccess(AppSettingModel response, boolean cached) {
			// A null response leaves mSettingModel null and canUpdate false, so the update and
			// about rows stay inert.
			if (response != null) {
				mSettingModel = response;
				bindView();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}
	};
	
	private void bindView() {
		// Enables the version row whether or not an update exists; startUpdate decides again at
		// tap time.
		canUpdate = true;
		
		if(AppUtils.isLatestVersion(mSettingModel.getClientVersion(),this)){
			mUpdateNotice.setText(getString(R.string.app_version_latest));
		}else{
			// The span covers the whole of "New!", from 0 to its length 4, in orange.
			String highlightNewString = "New!";
			mUpdateNotice.setText(StringUtil.setSpan(this,highlightNewString,0,highlightNewString.length(),getResources().getColor(R.color.orange),Spannable.SPAN_INCLUSIVE_EXCLUSIVE));
		}
	}
	
	private void startUpdate() {
		if(mSettingModel!=null){
			// If the installed version is current, a toast is shown; otherwise the download URL is
			// opened with a VIEW intent.
			if(AppUtils.isLatestVersion(mSettingModel.getClientVersion(),this)){
				Toast.makeText(this, R.string.app_version_latest, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(mSettingModel.getDownloadUrl()));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed on pause so the loading view does not stay over the screen while it is hidden.
		if (mLoadingView != null) {
			mLoadingView.dismiss();
		}
	}

	private void logout() {
		if (mLoadingView != null) {
			// Shown over the activity's content root for the duration of the logout request.
			mLoadingView.show(findViewById(android.R.id.content));
		}
		new LoginManager(this).logout(5);
	}

	private void showLogoutDialog() {
		AlertDialog.Builder builder;
		// The holo light theme constant is only available from API 11, so older devices use the
		// default builder.
		if (Build.VERSION.SDK_INT > 10) {
			// 构建一个风格的dialog
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("退出账号");
		// Only the confirm button starts logout; cancel just closes the dialog.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logout();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}

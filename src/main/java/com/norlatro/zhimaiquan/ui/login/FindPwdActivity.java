/*
 * Drives a three-step password reset screen (phone number, SMS code, new password), showing one
 * layout at a time and tracking the current step in mType. On creation it pre-fills the phone
 * number from the intent and requests an image-code token, showing the image-code row only if the
 * response asks for it. Each LoginManager request carries an action id (0 checks the mobile, 7
 * sends the code, 9 checks the code, 8 resets the password), and onResult switches on that id to
 * move to the next step. A successful reset stores the returned session and user, logs in to
 * EMManager and closes the screen. A Timer counts down the resend button on the UI thread.
 */
package com.norlatro.zhimaiquan.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.login.LoginManager;
import com.norlatro.zhimaiquan.model.LoginResultModel;
import com.norlatro.zhimaiquan.model.VerifyCodeModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 *
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra holding the phone number to pre-fill; onCreate reads its length, so callers
	 * must supply it.
	 */
	public static final String PHONE_NUMBER_KEY = "phone_number";

	// title
	private RelativeLayout mTitleLayout;
	// 输入手机号码的布局
	private LinearLayout mPhoneLayout;
	private TextView mPhoneNumTipText;
	private EditText mPhoneNumEdit;
	private Button mPhoneNextBtn;
	// 输入验证码的布局
	private LinearLayout mVerifyCodeLayout;
	private TextView mVerifyCodeText;
	private EditText mVerifyCodeEdit;
	private Button mSendAgainBtn, mVerifyNextBtn;
	// 重置密码的布局
	private LinearLayout mPwdLayout;
	private EditText mPwdEdit;
	private Button mLoginBtn;

	private ImageView mClearPhoneImg, mClearPwdImg;

	// 验证码图片的布局
	private LinearLayout mVerifyCodeImgLayout;
	private EditText mVerifyCodeImgEdit;
	private ImageView mVerifyCodeImg;
	// 刷新验证码
	private ImageView mRefreshImg;

	/**
	 * Current step; the back button and the back key use it to step back one layout instead of
	 * leaving.
	 */
	private LayoutType mType = LayoutType.PHONE;

	/**
	 * Token from the image-code response, used in the image URL and sent with every forgetPwd
	 * request.
	 */
	private String token = "";
	/**
	 * Image code captured when Next is pressed on the phone step and reused by the resend button.
	 */
	private String verifyCodeImg;

	// 验证码
	private int verifyCodeDelay = 60;
	/**
	 * Ticks start after DELAY and repeat every DELAY, so the countdown shows 60 after one second,
	 * then 59, and so on.
	 */
	private Timer timer = null;
	private static final long DELAY = 1000;// 一秒后开始执行定时器
	private String mPhoneNum;// 输入的手机号
	private String mVerifyCode;// 输入的验证码
	private String mNewPwd;// 输入的密码
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd);
		init();
		setTitleContent(R.string.find_psd);
		// Decides where a successful reset goes: FROM_TYPE_OTHER finishes the login screen, any
		// other value opens the main screen.
		type = getIntent().getIntExtra("from_type", LoginActivity.FROM_TYPE_MAIN);
		mLeftImg.setImageResource(R.drawable.icon_tit_back2);
		mTitleLayout.setBackgroundColor(getResources().getColor(R.color.orange));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mPhoneNum = getIntent().getStringExtra(PHONE_NUMBER_KEY);
		mPhoneNumEdit.setText(mPhoneNum);
		// Puts the cursor after the pre-filled number.
		mPhoneNumEdit.setSelection(mPhoneNum.length());
		// Asks whether an image code is required; mVerifyCodeCallBack stores the token and may
		// show the image row.
		getVerifyCode(HttpRequestURL.IS_VERIFY_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void initView() {
		// title
		mTitleLayout = (RelativeLayout) findViewById(R.id.title);
		// phone
		mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		mPhoneNumTipText = (TextView) findViewById(R.id.phone_tip);
		mPhoneNumEdit = (EditText) findViewById(R.id.phone_num);
		mPhoneNextBtn = (Button) findViewById(R.id.phone_next);
		// verify code
		mVerifyCodeLayout = (LinearLayout) findViewById(R.id.verify_layout);
		mVerifyCodeText = (TextView) findViewById(R.id.verify_code_tip);
		mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		mSendAgainBtn = (Button) findViewById(R.id.send_again);
		mVerifyNextBtn = (Button) findViewById(R.id.verify_code_next);
		// password
		mPwdLayout = (LinearLayout) findViewById(R.id.pwd_layout);
		mPwdEdit = (EditText) findViewById(R.id.password);
		mLoginBtn = (Button) findViewById(R.id.login);

		mClearPhoneImg = (ImageView) findViewById(R.id.clear_phone);
		mClearPwdImg = (ImageView) findViewById(R.id.clear_pwd);

		// 验证码图片
		mVerifyCodeImgLayout = (LinearLayout) findViewById(R.id.verify_code_img_layout);
		mVerifyCodeImgEdit = (EditText) findViewById(R.id.verify_code_img_edit);
		mVerifyCodeImg = (ImageView) findViewById(R.id.verify_code_img);
		mRefreshImg = (ImageView) findViewById(R.id.refresh_verify_code);

		// Each Next button starts disabled until its watcher sees input.
		mPhoneNextBtn.setEnabled(false);
		mPhoneNumEdit.addTextChangedListener(mPhoneWatcher);

		mLoginBtn.setEnabled(false);
		mPwdEdit.addTextChangedListener(mPwdWatcher);

		mVerifyNextBtn.setEnabled(false);
		mVerifyCodeEdit.addTextChangedListener(mVerifyCodeWatcher);

		// The image watcher re-evaluates the phone Next button, so typing either field can enable
		// it.
		mVerifyCodeImgEdit.addTextChangedListener(mVerifyCodeImgWatcher);

		String phoneTip = getString(R.string.find_tip_text);
		int len = phoneTip.length();
		SpannableStringBuilder phone = new SpannableStringBuilder(phoneTip);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// Colours the last five characters of the tip; a tip shorter than five characters would
		// give a negative start.
		phone.setSpan(span, len - 5, len,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mPhoneNumTipText.setText(phone);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mPhoneNextBtn.setOnClickListener(this);
		mSendAgainBtn.setOnClickListener(this);
		mVerifyNextBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mClearPhoneImg.setOnClickListener(this);
		mClearPwdImg.setOnClickListener(this);
		mRefreshImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Steps back one layout, or closes the screen when already on the phone step; onKeyDown
		// repeats this for the back key.
		case R.id.left_btn:
			switch (mType) {
			case PHONE:
				finish();
				break;
			case VERIFY_CODE:
				mVerifyCodeLayout.setVisibility(View.GONE);
				mPhoneLayout.setVisibility(View.VISIBLE);
				mType = LayoutType.PHONE;
				break;
			case PASSWORD:
				mPwdLayout.setVisibility(View.GONE);
				mVerifyCodeLayout.setVisibility(View.VISIBLE);
				mType = LayoutType.VERIFY_CODE;
				break;
			}
			break;
		case R.id.phone_next:
			mPhoneNum = mPhoneNumEdit.getText().toString().trim();
			verifyCodeImg = mVerifyCodeImgEdit.getText().toString().trim();
			// Only the length floor and the leading '1' are checked: "12345" fails the first test,
			// "23456789012" fails the second, and a longer number starting with 1 passes.
			if (mPhoneNum.length() < 11) {
				showToast("请输入11位手机号码");
			} else if (!mPhoneNum.startsWith("1")) {
				showToast("请输入正确的手机号码");
			} else {
				// Action 0; on success onResult sends the SMS code with action 7.
				new LoginManager(this).checkMobile(0, mPhoneNum);
			}
		    break;
		case R.id.send_again:
			// Restarts the countdown before requesting, so the button is disabled while the new
			// code is sent with the stored phone, token and image code.
			startTimer();
			new LoginManager(this).forgetPwd(7,
					mPhoneNum, token, verifyCodeImg);
		    break;
		case R.id.verify_code_next:
			// Disabled to stop duplicate checks; onResult and onError enable it again.
			mVerifyNextBtn.setEnabled(false);
			mVerifyCode = mVerifyCodeEdit.getText().toString().trim();
			new LoginManager(this).checkVerifyCode(9, mPhoneNum,
					mVerifyCode);
		    break;
		case R.id.login:
			mNewPwd = mPwdEdit.getText().toString().trim();
			// Length is checked after trimming, so "  abc  " counts as 3 and is rejected.
			if (mNewPwd.length() < 6) {
				showToast("密码长度至少6位");
			} else {
				// The same password is passed twice, together with the SMS code that passed action
				// 9.
				mLoginBtn.setEnabled(false);
				new LoginManager(this).resetPassword(8, mPhoneNum,
						mNewPwd, mNewPwd, mVerifyCode);
			}
		    break;
		case R.id.refresh_verify_code:
			getVerifyCode(HttpRequestURL.VERIFY_CODE);
		    break;
		case R.id.clear_phone:
			mPhoneNumEdit.setText("");
		    break;
		case R.id.clear_pwd:
			mPwdEdit.setText("");
		    break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the phone step the key falls through to the superclass, so the PHONE case below never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && mType != LayoutType.PHONE) {
			switch (mType) {
			case PHONE:
				break;
			case VERIFY_CODE:
				mVerifyCodeLayout.setVisibility(View.GONE);
				mPhoneLayout.setVisibility(View.VISIBLE);
				mType = LayoutType.PHONE;
				break;
			case PASSWORD:
				mPwdLayout.setVisibility(View.GONE);
				mVerifyCodeLayout.setVisibility(View.VISIBLE);
				mType = LayoutType.VERIFY_CODE;
				break;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
		// Both buttons are enabled on every result, because the verify and reset clicks disable
		// them before their requests.
		mVerifyNextBtn.setEnabled(true);
		mLoginBtn.setEnabled(true);
		
		// Failures only show a toast; the code check uses a fixed string resource instead of the
		// server message.
		if (data.code != ResponseCode.HTTP_SUCCESS) {
			switch (action) {
			case 0:
				showToast(data.message);
				break;
			case 7:
			case 8:
				showToast (data.message);
				break;
			case 9:
				showToast(R.string.check_verify_code_failed);
				break;
			}
		} else {
			switch (action) {
			case 0:
				// Only false leads on to sending the code; true shows the not-registered toast.
				boolean isUnregistered = (Boolean) data.data;
				if (!isUnregistered) {
					new LoginManager(this).forgetPwd(7, mPhoneNum,
							token, verifyCodeImg);
				} else {
					showToast("该手机号码未注册");
				}
				break;
			case 7:
				toVerifyCode();
				break;
			case 9:
				mVerifyCodeLayout.setVisibility(View.GONE);
				mPwdLayout.setVisibility(View.VISIBLE);
				mType = LayoutType.PASSWORD;
				break;
			case 8:
				showToast("修改密码成功");
				
				// The reset response logs the user in: session key and user info are saved,
				// observers of LOGIN_URI are notified, then EMManager logs in.
				LoginResultModel resultModel = (LoginResultModel) data.data;
				ZMQApplication.getInstance().setSessionKey(resultModel.getSessionKey());
				ZMQApplication.getInstance().saveUserInfo(resultModel.getUser());
				getContentResolver().notifyChange(ZMQApplication.LOGIN_URI, null);
				EMManager.getInstance().login(ZMQApplication.getInstance());
				
				// Uses the static LoginActivity.mActivity reference when the screen was opened
				// from elsewhere.
				if (type == LoginActivity.FROM_TYPE_OTHER) {
					LoginActivity.mActivity.finish();
				} else {
					AppUtils.startMainActivity(this, MainActivity.TAB_ME);
				}
				finish();
				break;
			}
		}
	}

	@Override
	public void onError() {
		super.onError();
		mVerifyNextBtn.setEnabled(true);
		mLoginBtn.setEnabled(true);
	}

	/**
	 * Any running timer is cancelled first, which also resets the count to 60, so repeated resends
	 * never run two countdowns.
	 */
	private void startTimer() {
		if (timer != null) {
			cancelTimer();
		}
		timer = new Timer();
		// TimerTask runs on a background thread, so every view change is posted through
		// runOnUiThread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				FindPwdActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String text = getResources().getString(
								R.string.send_again_time);
						mSendAgainBtn.setEnabled(false);
						mSendAgainBtn.setTextColor(getResources().getColor(
								R.color.gray_text));
						mSendAgainBtn.setText(String.format(text,
								verifyCodeDelay));
						mSendAgainBtn
								.setBackgroundResource(R.drawable.bg_inp_nor);
						// The button shows the count before this check, so 0 is displayed for one
						// tick before cancelTimer restores it: 61 ticks in all.
						if (verifyCodeDelay <= 0) {
							cancelTimer();
							return;
						}
						verifyCodeDelay--;
					}
				});

			}
		}, DELAY, DELAY);
	}

	/**
	 * Resets button look, text and count to 60; also called from startTimer to clear an earlier
	 * countdown.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		mSendAgainBtn.setEnabled(true);
		mSendAgainBtn.setTextColor(getResources().getColor(R.color.orange));
		mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_hov);
		mSendAgainBtn.setText(getResources().getString(R.string.send_again));
		verifyCodeDelay = 60;
	}

	/**
	 * Called after action 7 succeeds: starts the countdown, shows the tip with the phone's last
	 * four digits and switches to the code layout.
	 */
	private void toVerifyCode() {
		startTimer();
		// For a phone number like 13800001234 this takes "1234".
		String phone = mPhoneNum.substring(mPhoneNum.length() - 4,
				mPhoneNum.length());
		String sending = getString(R.string.send_verify_code_tip);
		sending = String.format(sending, phone);
		SpannableStringBuilder send = new SpannableStringBuilder(sending);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		// Fixed offsets 14 to 18 colour four characters of the formatted tip, so the resource text
		// must keep the digits at that position.
		send.setSpan(span, 14, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mVerifyCodeText.setText(send);
		mPhoneLayout.setVisibility(View.GONE);
		mVerifyCodeLayout.setVisibility(View.VISIBLE);
		mType = LayoutType.VERIFY_CODE;
	}

	// 获取图片验证码
	private void getVerifyCode(HttpRequestURL url) {
		// An empty JSON body is sent to either the initial check URL or the refresh URL; both
		// answers go to mVerifyCodeCallBack.
		HttpRequestManager.sendRequest(url, new JSONObject(),
				mVerifyCodeCallBack, VerifyCodeModel.class);
	}

	/**
	 * Stores the new token and loads the matching image for it; the row is only made visible,
	 * never hidden again here.
	 */
	private HttpRequestCallBack<VerifyCodeModel> mVerifyCodeCallBack = new HttpRequestCallBack<VerifyCodeModel>() {

		@Override
		public void onRequestSuccess(VerifyCodeModel response, boolean isCached) {
			Boolean isVerifyCode = response.getIsVerifyCode();
			token = response.getToken();
			// A null flag is treated as false.
			if (isVerifyCode != null && isVerifyCode.booleanValue()) {
				mVerifyCodeImgLayout.setVisibility(View.VISIBLE);
			}

			ImageLoadManager.getInstance().loadImage(mVerifyCodeImg,
					"http://api.jobnet.example/verifyCode?token=" + token,
					0);
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}

	};

	/**
	 * Shows the clear icon whenever the phone field has text.
	 */
	private TextWatcher mPhoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phone = mPhoneNumEdit.getText().toString().trim();
			String verifyCode = mVerifyCodeImgEdit.getText().toString();
			if (phone.length() > 0) {
				mClearPhoneImg.setVisibility(View.VISIBLE);
			} else {
				mClearPhoneImg.setVisibility(View.GONE);
			}
			// Enables Next when the phone is filled and either the image code is filled or its row
			// is hidden.
			if (phone.length() > 0 && (verifyCode.length() > 0
					|| mVerifyCodeImgLayout.getVisibility() != View.VISIBLE)) {
				mPhoneNextBtn.setEnabled(true);
			} else {
				mPhoneNextBtn.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Any non-blank password enables the button; the six-character minimum is checked only on
	 * click.
	 */
	private TextWatcher mPwdWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String pwd = mPwdEdit.getText().toString().trim();
			if (pwd.length() > 0) {
				mClearPwdImg.setVisibility(View.VISIBLE);
				mLoginBtn.setEnabled(true);
			} else {
				mClearPwdImg.setVisibility(View.GONE);
				mLoginBtn.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Any non-blank code enables the code Next button.
	 */
	private TextWatcher mVerifyCodeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String code = mVerifyCodeEdit.getText().toString().trim();
			if (code.length() > 0) {
				mVerifyNextBtn.setEnabled(true);
			} else {
				mVerifyNextBtn.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher mVerifyCodeImgWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Enables next from the image code alone. mPhoneWatcher requires the phone and, while
			// the image code is shown, the image code too; whichever watcher fires last decides the
			// button state.
			String verifyCode = mVerifyCodeImgEdit.getText().toString().trim();
			if (verifyCode.length() != 0) {
				mPhoneNextBtn.setEnabled(true);
			} else {
				mPhoneNextBtn.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Declared in the order PHONE, PASSWORD, VERIFY_CODE, but the screen moves PHONE to
	 * VERIFY_CODE to PASSWORD.
	 */
	private enum LayoutType {
		PHONE, PASSWORD, VERIFY_CODE
	}

}

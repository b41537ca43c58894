/*
 * Drives a two-step sign-up screen. The first step takes the phone number, password, optional
 * image code and invite code; the second takes the SMS code and submits registration. On creation
 * it asks whether an image code is needed, and mVerifyCodeCallBack stores the returned token and
 * shows the image-code row. Pressing next validates the input and starts a chain of LoginManager
 * requests that report back through onResult by action number. Action 0 checks the phone, which
 * then sends a code as action 2. Success on action 2 switches layouts and starts a resend
 * countdown, and action 3 is the registration itself. mType records the visible step so back
 * navigation can return to the phone step instead of closing.
 */
package com.norlatro.zhimaiquan.ui.login;

import android.content.Intent;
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
import android.widget.Toast;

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
import com.norlatro.zhimaiquan.model.RegisterModel;
import com.norlatro.zhimaiquan.model.VerifyCodeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**    
 *     
 * <p>注册页面</p>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Period in milliseconds used as both the first delay and the repeat interval of the resend
	 * countdown.
	 */
	private static final long DELAY = 1000;
	
	/**
	 * Which step layout is visible; the back key and the title back arrow both branch on it.
	 */
	private static enum LayoutType {
		PHONE, VERIFY_CODE
	};
	
	private EditText mPhoneNumEdit;
	private EditText mPwdEdit;
	private EditText mVerifyCodeEdit;
	private EditText mInviteCodeEdit;
	private EditText mVerifyCodeImgEdit;
	
	private ImageView mClearPhoneImg;
	private ImageView mClearPwdImg;
	private ImageView mVerifyCodeImg;
	private ImageView mClearInviteImg;
	
	private LinearLayout mVerifyCodeImgLayout;
	private LinearLayout mPhoneLayout;
	private LinearLayout mVerifyCodeLayout;
	
	private Button mNextBtn;
	private Button mSendAgainBtn;
	private Button mLoginBtn;
	
	private TextView mVerifyCodeText;
	
	private ImageView mRefreshImg;
	
	private RelativeLayout mTitleLayout;
	
	/**
	 * Set to VERIFY_CODE only by toVerifyCode and back to PHONE only by the two back handlers.
	 */
	private LayoutType mType = LayoutType.PHONE;
	
	/**
	 * Captured from the fields when next is pressed and reused by the later send-code and register
	 * requests.
	 */
	private String mPhoneNum = "";
	private String mPassword = "";
	private String mVerifyCode = "";
	/**
	 * Set from each verify-code response and sent with every send-code request, together with the
	 * typed image code.
	 */
	private String token = "";
	private String inviteCode = "";
	
	/**
	 * Seconds shown on the resend button; lowered once per timer tick and reset to 60 by
	 * cancelTimer.
	 */
	private int verifyCodeDelay = 60;
	
	/**
	 * Non-null only while a countdown runs; startTimer checks it so a second call does not start a
	 * second timer.
	 */
	private Timer timer = null;
	/**
	 * Origin marker read from the "from_type" extra and handed on to TaskPromptActivity after
	 * registration.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		init();
		// Defaults to LoginActivity.FROM_TYPE_MAIN when the caller sets no extra.
		type = getIntent().getIntExtra("from_type", LoginActivity.FROM_TYPE_MAIN);
			
		setTitleContent(R.string.regist_new_user);
		mLeftImg.setImageResource(R.drawable.icon_tit_back2);
		mTitleLayout.setBackgroundColor(getResources().getColor(R.color.orange));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		
		// Asks whether an image code is required; the answer arrives in mVerifyCodeCallBack.
		getVerifyCode(HttpRequestURL.IS_VERIFY_CODE);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the countdown so no further ticks post button updates after the activity is
		// gone.
		if(null != timer) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	public void initView() {
		
		
		mTitleLayout = (RelativeLayout)findViewById(R.id.title);
		
		mPhoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
		
		mPhoneNumEdit = (EditText)findViewById(R.id.phone_number);
		mPwdEdit = (EditText)findViewById(R.id.password);
		mNextBtn = (Button)findViewById(R.id.next);
		
		mVerifyCodeLayout = (LinearLayout)findViewById(R.id.verify_layout);
		
		mVerifyCodeText = (TextView)findViewById(R.id.verify_code_tip);
		mVerifyCodeEdit = (EditText)findViewById(R.id.verify_code);
		mSendAgainBtn = (Button)findViewById(R.id.send_again);
		
		
		mLoginBtn = (Button)findViewById(R.id.login);
		
		mClearPhoneImg = (ImageView)findViewById(R.id.clear_phone);
		mClearPwdImg = (ImageView)findViewById(R.id.clear_pwd);
		
		mVerifyCodeImgLayout = (LinearLayout)findViewById(R.id.verify_code_img_layout);
		mVerifyCodeImgEdit = (EditText)findViewById(R.id.verify_code_img_edit);
		mVerifyCodeImg = (ImageView)findViewById(R.id.verify_code_img);
		mRefreshImg = (ImageView)findViewById(R.id.refresh_verify_code);
		
		// Phone and password share mWatcher, which toggles their clear icons and the next button.
		mPhoneNumEdit.addTextChangedListener(mWatcher);
		mPwdEdit.addTextChangedListener(mWatcher);
		mVerifyCodeImgEdit.addTextChangedListener(mVerifyCodeImgWatcher);
		mVerifyCodeEdit.addTextChangedListener(mVerifyCodeWatcher);
		
		// Both buttons start disabled; the watchers enable them once the required fields have
		// text.
		mNextBtn.setEnabled(false);
		mLoginBtn.setEnabled(false);
		
		mInviteCodeEdit = (EditText)findViewById(R.id.invite_code);
		mClearInviteImg = (ImageView)findViewById(R.id.clear_invite_code);
		
		mInviteCodeEdit.addTextChangedListener(mInviteCodeWatcher);
		
		
	}
	/**
	 * 添加点击监听
	 */
	@Override
	public void setOnclickListener() {
		
		mLeftImg.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mSendAgainBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mClearPhoneImg.setOnClickListener(this);
		mClearPwdImg.setOnClickListener(this);
		mRefreshImg.setOnClickListener(this);
		mClearInviteImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			
			// On the verify step the title back arrow returns to the phone step; on the phone step
			// it closes the activity.
			switch (mType) {
			case VERIFY_CODE:
				mVerifyCodeLayout.setVisibility(View.GONE);
				mPhoneLayout.setVisibility(View.VISIBLE);
				mType = LayoutType.PHONE;
				break;

			default:
				finish();
				break;
			}
			break;
			
		case R.id.next:
			// 第一步的下一步
			mPhoneNum = mPhoneNumEdit.getText().toString().trim();
			mPassword = mPwdEdit.getText().toString().trim();
			verifyCodeImg = mVerifyCodeImgEdit.getText().toString().trim();
			inviteCode = mInviteCodeEdit.getText().toString().trim();
			
			// Each check stops at the first failure with a toast; e.g. "23456789012" passes the
			// length check but fails the leading "1" check.
			if(!verifyPassword()) {
				Toast.makeText(getApplicationContext(), R.string.regist_pwd, Toast.LENGTH_SHORT).show();
				break;
			}
			
			if(mPhoneNum.length() < 11) {
				showToast("请输入11位手机号码");
				break;
			}
			
			if(mPassword.length() < 6) {
				showToast("密码长度至少6位");
				break;
			}
			
			if(!mPhoneNum.startsWith("1")) {
				showToast("请输入正确的手机号码");
				break;
			}
			
			// Stays disabled until onResult or onError re-enables it, so repeated taps cannot send
			// duplicate phone checks.
			mNextBtn.setEnabled(false);
			
			//检查手机号是否已经注册
			new LoginManager(this).checkMobile(0, mPhoneNum);
			
			break;
			
		case R.id.login:
			//最后一步完成，注册
			mLoginBtn.setEnabled(false);
			
			// Registration is action 3; the button stays disabled and the loading dialog stays up
			// until onResult answers.
			mVerifyCode = mVerifyCodeEdit.getText().toString().trim();
			
			showLoadingDialog();
			
			//执行注册
			new LoginManager(this).register(3, mPhoneNum, mPassword, mPassword, mVerifyCode, inviteCode);
			
			break;
			
		case R.id.clear_phone:
			//清空手机号
			mPhoneNumEdit.setText("");
			break;
			
		case R.id.send_again:
			//重新发送验证码
			startTimer();
			// Resending starts a new countdown and reuses the token and image code from the phone
			// step; its result arrives as action 2.
			new LoginManager(this).sendVerifyCode(2, mPhoneNum, token, verifyCodeImg);
			break;
			
		// Requests a fresh image code; the callback replaces the token and reloads the image.
		case R.id.refresh_verify_code:
			//获取验证码
			getVerifyCode(HttpRequestURL.VERIFY_CODE);
			break;
			
		case R.id.clear_pwd:
			//清空密码
			mPwdEdit.setText("");
			break;
			
		case R.id.clear_invite_code:
			mInviteCodeEdit.setText("");
			break;
		}
	}
	
	/**
	 * 验证密码是否合理
	 * @return 密码是否合理
	 */
	private boolean verifyPassword() {
		
		// Accepts 6 to 16 non-whitespace characters; e.g. "abc 123" fails because of the space.
		String pattern = "[\\S]{6,16}";
		
		return StringUtil.isNullOrEmpty(mPassword) || mPassword.matches(pattern);
	}
	
	/**
	 * 返回键：验证码界面时回到手机号界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		// On the verify step the back key returns to the phone step and is consumed; otherwise
		// default handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mType != LayoutType.PHONE) {
				switch (mType) {
				case VERIFY_CODE:
					mVerifyCodeLayout.setVisibility(View.GONE);
					mPhoneLayout.setVisibility(View.VISIBLE);
					mType = LayoutType.PHONE;
					break;

				default:
					break;
				}
				flag = true;
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
		// Every response, success or not, dismisses the dialog and re-enables both buttons before
		// dispatching on the action number.
		dismissLoadingDialog();
		
		mNextBtn.setEnabled(true);
		mLoginBtn.setEnabled(true);
		
		// Any non-success code shows the server's message, whatever the action.
		if(data.code != ResponseCode.HTTP_SUCCESS) {
			showToast(data.message);
		}else {
			switch (action) {
			case 0:
				//检查手机号是否已经注册
				Boolean isUnregistered = (Boolean) data.data;
				
				// For action 0 the payload is a Boolean that is true when the number is free,
				// which triggers the code send as action 2.
				if(isUnregistered) {
					new LoginManager(this).sendVerifyCode(2, mPhoneNum,token,verifyCodeImg);
				}else {
					showToast("手机号码已注册");
				}
				break;

			case 2:
				//发送验证码成功，转入下一个布局
				toVerifyCode();
				break;
				
			case 3:
				//注册成功
				showToast("注册成功");
				
				// For action 3 the payload is a RegisterModel; its session key and user are stored
				// app-wide, and LOGIN_URI observers are notified before leaving.
				RegisterModel registerModel = (RegisterModel)data.data;
				
				String sessionKey = registerModel.getSessionKey();
				ZMQApplication.getInstance().setSessionKey(sessionKey);
				ZMQApplication.getInstance().saveUserInfo(registerModel.getUser());
				
				getContentResolver().notifyChange(ZMQApplication.LOGIN_URI, null);
				
				// Passes the model and origin marker to the task prompt, then starts chat login
				// and closes both the login screen and this one.
				Intent intent = new Intent(this, TaskPromptActivity.class);
				intent.putExtra(TaskPromptActivity.REGISTER_MESSAGE_KEY, registerModel);
				intent.putExtra("from_type", type);
				startActivity(intent);

				EMManager.getInstance().login(ZMQApplication.getInstance());

				LoginActivity.mActivity.finish();
				
				finish();
				
				break;
				
			default:
				break;
			}
		}
		
	}
	/**
	 * 请求错误的回调
	 */
	@Override
	public void onError() {
		// Re-enables the buttons that were disabled on submit so the user can retry.
		super.onError();
		mNextBtn.setEnabled(true);
		mLoginBtn.setEnabled(true);
	}
	/**
	 * 开启计时器
	 */
	private void startTimer() {
		// The guard stops stacked timers, e.g. when toVerifyCode runs after a resend has already
		// started one.
		if(null == timer) {
			
			timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					// TimerTask runs on a background thread, so the button updates are posted to
					// the UI thread.
					RegisterActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							String format = getResources().getString(R.string.send_again_time);
							mSendAgainBtn.setEnabled(false);
							mSendAgainBtn.setTextColor(getResources().getColor(R.color.gray_text));
							mSendAgainBtn.setText(String.format(format, verifyCodeDelay));
							mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_nor);
							
							// Trace: the first tick, after 1 s, shows 60, then 59, and so on; the
							// tick showing 0 cancels, about 61 seconds in all.
							if(verifyCodeDelay <= 0) {
								
								cancelTimer();
								return;
							}
							verifyCodeDelay --;

						}
					});
				}
			}, DELAY, DELAY);
			
		}
	}
	/**
	 * 取消计时器
	 */
	private void cancelTimer() {
		
		// Restores the button's enabled colour, background and text, and resets the count to 60
		// for the next countdown.
		if(null != timer) {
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
	 * 跳转到验证码界面
	 */
	public void toVerifyCode() {

		startTimer();
		
		//处理数字橙色
		String num = mPhoneNum.substring(mPhoneNum.length()-4, mPhoneNum.length());
		// Fills the tip with the last four digits of the phone, e.g. 13812345678 gives 5678.
		String text = String.format(getString(R.string.send_verify_code_tip), num);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 14, 18 ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mVerifyCodeText.setText(ssb);
		
		mVerifyCodeEdit.requestFocus();
		// Swaps the step layouts and records VERIFY_CODE so the back handlers can undo the swap.
		mPhoneLayout.setVisibility(View.GONE);
		mVerifyCodeLayout.setVisibility(View.VISIBLE);
		
		mVerifyCodeEdit.requestFocus();
		
		mType = LayoutType.VERIFY_CODE;
	}
	
	/**
	 * 手机号和密码输入监听
	 */
	private TextWatcher mWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String phone = mPhoneNumEdit.getText().toString().trim();
			String pwd = mPwdEdit.getText().toString().trim();
			String verifyCode = mVerifyCodeImgEdit.getText().toString().trim();
			
			if(StringUtil.isNullOrEmpty(phone)) {
				mClearPhoneImg.setVisibility(View.GONE);
			}else{
				mClearPhoneImg.setVisibility(View.VISIBLE);
			}
			
			if(StringUtil.isNullOrEmpty(pwd)) {
				mClearPwdImg.setVisibility(View.GONE);
			}else{
				mClearPwdImg.setVisibility(View.VISIBLE);
			}
			
			// Next needs phone and password non-empty, and the image code too while it is shown.
			// The image-code watcher applies the same rule, so typing in any of the three fields
			// updates the button.
			if(phone.length() == 0 || pwd.length() == 0 || (verifyCode.length() == 0
					&& mVerifyCodeImgLayout.getVisibility() == View.VISIBLE)) {
				mNextBtn.setEnabled(false);
			}else{
				mNextBtn.setEnabled(true);
			}
			
			// Moves focus to the password once 11 characters are entered, the length that next
			// requires.
			if(phone.length() == 11) {
				mPwdEdit.requestFocus();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Applies the same next-button rule as mWatcher when the image code changes, but without the
	 * visibility test.
	 */
	private TextWatcher mVerifyCodeImgWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String phone = mPhoneNumEdit.getText().toString().trim();
			String pwd = mPwdEdit.getText().toString().trim();
			String verifyCode = mVerifyCodeImgEdit.getText().toString().trim();
			
			if(phone.length() == 0 || pwd.length() == 0 || verifyCode.length() == 0) {
				mNextBtn.setEnabled(false);
			}else{
				mNextBtn.setEnabled(true);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Enables login as soon as the SMS code has any non-blank text.
	 */
	private TextWatcher mVerifyCodeWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String code = mVerifyCodeEdit.getText().toString().trim();
			
			if(code.length() > 0) {
				mLoginBtn.setEnabled(true);
			}else{
				mLoginBtn.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Image code captured on next and reused by every send-code request.
	 */
	private String verifyCodeImg;
	private HttpRequestCallBack<VerifyCodeModel> mVerifyCodeCallBack = new HttpRequestCallBack<VerifyCodeModel>() {

		@Override
		public void onRequestSuccess(VerifyCodeModel response, boolean cached) {
			
			// A null flag is treated like false and leaves the image-code row as it is.
			Boolean isVerifyCode = response.getIsVerifyCode();
			
			token = response.getToken();
			
			if(null != isVerifyCode && isVerifyCode) {
				mVerifyCodeImgLayout.setVisibility(View.VISIBLE);
			}
			// The image URL carries the current token, so each refresh shows the image tied to the
			// new token.
			ImageLoadManager.getInstance().loadImage(mVerifyCodeImg, "http://api.app.example/verifyCode?token="+token,0);
		}

		// Failures are ignored; the token and image-code row keep their previous state.
		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	/**
	 * Used for the first check and for refreshes, with an empty JSON body; results go to
	 * mVerifyCodeCallBack.
	 */
	private void getVerifyCode(HttpRequestURL url) {
		HttpRequestManager.sendRequest(url, new JSONObject(), mVerifyCodeCallBack, VerifyCodeModel.class);
	}
	
	/**
	 * Only toggles the invite code's clear icon; the invite code plays no part in enabling next.
	 */
	private TextWatcher mInviteCodeWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String code = mInviteCodeEdit.getText().toString();
			if(StringUtil.isNullOrEmpty(code)) {
				mClearInviteImg.setVisibility(View.GONE);
			}else {
				mClearInviteImg.setVisibility(View.VISIBLE);
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
}

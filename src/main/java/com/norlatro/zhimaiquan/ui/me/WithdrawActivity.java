/*
 * Runs a two-step withdrawal: the user picks a bank and enters a card number, then confirms with a
 * verification code. Next sends a code request with action 118; its success reply in onResult
 * records the card number, switches type from TYPE_BANK to TYPE_VERIFY_CODE, swaps the visible
 * layouts and starts the resend countdown. The withdraw button sends action 119 with the chosen
 * bank, the stored card number and the code, and onResult opens WithdrawResultActivity with the
 * outcome. The type field decides whether back and the title's left button close the screen or
 * return to the bank step.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.model.WithdrawResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我要提现
 * 
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shortest accepted card number after trimming: with 10 characters Next stays disabled, with
	 * 11 or more it is enabled once a bank name is shown.
	 */
	private static final int MIN_LENGTH = 11;
	private LinearLayout mBankInfoLayout;
	private TextView mPersonalNameText;
	private ImageView mTipImg;
	private TextView mMoneyText;
	private LinearLayout mBankNameLayout;// 选择银行
	private TextView mBankNameText;
	private EditText mBankCardEdit;
	private ImageView mClearImg;
	private Button mNextBtn;
	
	private LinearLayout mVerifyCodeLayout;
	private TextView mVerifyTipText;
	private EditText mVerifyCodeEdit;
	private Button mSendAgainBtn;
	private Button mWithdrawBtn;

	public static final String REWARD_KEY = "reward";
	public static final String USER_NAME_KEY = "user_name";
	public static final int CHOOSE_BANK_REQUEST_CODE = 100;
	
	// 实际提交的字段
	private String bankCard;
	/**
	 * Amount from the REWARD_KEY extra, shown with String.valueOf, so 10 displays as "10.0" and a
	 * missing extra as "0.0". It is not part of the withdraw call.
	 */
	private double reward;
	private final static int TYPE_BANK = 0;
	private final static int TYPE_VERIFY_CODE = 1;
	/**
	 * TYPE_BANK while the bank layout is visible, TYPE_VERIFY_CODE after toVerifyCodeView;
	 * onResult, onClick and onKeyDown all branch on it.
	 */
	private int type = TYPE_BANK;
	private BankModel  mBankModel;// 选择的银行model
	private static final long DELAY = 1000;

	// 延迟时间60秒
	private int verifyCodeDelay = 60;
	/**
	 * Countdown timer for the resend button; non-null only while a countdown runs, and startTimer
	 * replaces it rather than adding a second one.
	 */
	private Timer timer = null;
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw);

		init();
		setTitleContent(R.string.i_need_withdraw);
		mNextBtn.setEnabled(false);// 默认不能点击
		userName = getIntent().getStringExtra(USER_NAME_KEY);
		reward = getIntent().getDoubleExtra(REWARD_KEY, 0);

		mPersonalNameText.setText(userName);
		mMoneyText.setText(String.valueOf(reward));
	
		// The stored flag defaults to true, so the prompt dialog opens on the first visit only and
		// the flag is then turned off; the tip icon can still open it later.
		boolean isFirst = SharedPreferenceUtils.getSharedPreferences("first_withdraw", WithdrawActivity.this, true);
		if(isFirst){//第一次的时候显示
		    showPromptDialog();
		    SharedPreferenceUtils.setSharedPreferences("first_withdraw", false, WithdrawActivity.this);
		}
		
	}

	/**
	 * The withdraw button is recomputed from the code field before any branching. This undoes the
	 * disabling done on click, for every reply, including action 118.
	 */
	@Override
	public void onResult(int action, ResponseData result) {
		// 最好是判断条件优先，然后放开按钮点击事件
		mWithdrawBtn.setEnabled(!StringUtil.isNullOrEmpty(mVerifyCodeEdit.getText().toString().trim()));
		int code = result.code;
		// 根据code，进行逻辑操作
		if (action == 119) {
			// Both outcomes open WithdrawResultActivity, told apart by the boolean "result" extra;
			// this screen is not finished.
			if (code == ResponseCode.HTTP_SUCCESS) {
				// 提现成功了，生成弹窗
				WithdrawResultModel model = (WithdrawResultModel) result.data;
				Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivity.class);
				intent.putExtra("result", true);
				intent.putExtra("withdraw_result", model);
				startActivity(intent);
			} else {
				// 提现失败，显示失败弹窗
				String msg = result.message;
				Intent intent = new Intent(WithdrawActivity.this, WithdrawResultActivity.class);
				intent.putExtra("result", false);
				intent.putExtra("error_message", msg);
				startActivity(intent);
			}

		} else if (action == 118) {
			// A 118 success while already on the code page, after Send again, changes no layout;
			// that click has already restarted the countdown.
			if (code == ResponseCode.HTTP_SUCCESS) {
				if (type == TYPE_BANK) {// 仅在银行卡页时进入验证码页
					toVerifyCodeView();
				}
			} else {
				showToast(result.message);
			}
		}
	}

	/**
	 * On a failed request the withdraw button is re-enabled under the same rule as in onResult, so
	 * it does not stay disabled.
	 */
	@Override
	public void onError() {
		super.onError();
		// 恢复点击
		mWithdrawBtn.setEnabled(!StringUtil.isNullOrEmpty(mVerifyCodeEdit.getText().toString().trim()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw:// 最终的提现按钮
			mWithdrawBtn.setEnabled(false);// 为了保证一次点击
			String verifyCode = mVerifyCodeEdit.getText().toString().trim();
			// mBankModel is set only in onActivityResult and bankCard only in toVerifyCodeView, so
			// both come from the bank step, not from the current fields.
			new MeManager(this).withdraw(119, mBankModel.getCode(), mBankModel.getName(), bankCard, verifyCode);
			break;

		// Send again restarts the countdown at once, without waiting for the reply; after Next,
		// the countdown starts only on a successful reply.
		case R.id.send_again:
			getVerifyCode();
			startTimer();
			break;

		case R.id.next:
			getVerifyCode();
			break;
			
		// Same two-step handling as onKeyDown: on the code page it returns to the bank page
		// without finishing, and the entered code and the running countdown are left as they are.
		case R.id.left_btn:
			if(type == TYPE_BANK){
				finish();
			}else{//验证码到输入卡号、银行
				type = TYPE_BANK;
				mBankInfoLayout.setVisibility(View.VISIBLE);
				mVerifyCodeLayout.setVisibility(View.GONE);
			}
			
			break;
			
			
		case R.id.tip_icon:
		    showPromptDialog();
			break;
			
		case R.id.bank_name_layout:
			startActivityForResult(new Intent(WithdrawActivity.this, ChooseBankActivity.class), CHOOSE_BANK_REQUEST_CODE);
			break;
			
		case R.id.clear:
			mBankCardEdit.setText("");
			break;
					
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mBankInfoLayout = (LinearLayout) findViewById(R.id.bank_info_layout);
		mPersonalNameText = (TextView) findViewById(R.id.user_name);
		mTipImg = (ImageView) findViewById(R.id.tip_icon);

		mMoneyText = (TextView) findViewById(R.id.money);
		mBankNameLayout = (LinearLayout) findViewById(R.id.bank_name_layout);
		mBankNameText = (TextView) findViewById(R.id.bank_name);
		mBankCardEdit = (EditText) findViewById(R.id.bank_card);
		mClearImg = (ImageView) findViewById(R.id.clear);
		mNextBtn = (Button) findViewById(R.id.next);
		
		// The watcher is also attached to the bank name, so the setText in onActivityResult
		// re-evaluates the Next button.
		mBankNameText.addTextChangedListener(mWatcher);
		mBankCardEdit.addTextChangedListener(mWatcher);
		
		mVerifyCodeLayout = (LinearLayout) findViewById(R.id.verify_layout);
		mVerifyTipText = (TextView) findViewById(R.id.verify_code_tip);
		mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		mSendAgainBtn = (Button) findViewById(R.id.send_again);
		mWithdrawBtn = (Button) findViewById(R.id.withdraw);
		mVerifyCodeEdit.addTextChangedListener(mVerifyCodeWatcher);
		mWithdrawBtn.setEnabled(false);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mBankNameLayout.setOnClickListener(this);
		mClearImg.setOnClickListener(this);
		mSendAgainBtn.setOnClickListener(this);
		mWithdrawBtn.setOnClickListener(this);
		mTipImg.setOnClickListener(this);
		
	}

	/**
	 * On every change to either view it recomputes the clear icon and the Next button from the
	 * trimmed card number and the bank name.
	 */
	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String bankCard = mBankCardEdit.getText().toString().trim();
			
			
			String bankName = mBankNameText.getText().toString();
			if (StringUtil.isNullOrEmpty(bankCard)) {
				mClearImg.setVisibility(View.GONE);

			} else {
				mClearImg.setVisibility(View.VISIBLE);
			}
			
			// 卡号、银行名都不为空且卡号长度足够时才可进行下一步
			if(StringUtil.isNullOrEmpty(bankCard) || StringUtil.isNullOrEmpty(bankName) || bankCard.length() < MIN_LENGTH){
				mNextBtn.setEnabled(false);
				mNextBtn.setBackgroundResource(R.drawable.bg_but_disabled);
			}else{
				mClearImg.setVisibility(View.VISIBLE);
				mNextBtn.setEnabled(true);
				mNextBtn.setBackgroundResource(R.drawable.bg_but_empasize);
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
	 * Enables the withdraw button and its highlighted background whenever the trimmed code is
	 * non-empty; any length counts.
	 */
	private TextWatcher mVerifyCodeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String verifyCode = mVerifyCodeEdit.getText().toString().trim();
			if(StringUtil.isNullOrEmpty(verifyCode)){
				mWithdrawBtn.setEnabled(false);
				mWithdrawBtn.setBackgroundResource(R.drawable.bg_but_disabled);
			}else{
				mWithdrawBtn.setEnabled(true);
				mWithdrawBtn.setBackgroundResource(R.drawable.bg_but_empasize);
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
	 * The back key is consumed in both steps, so super only sees other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键盘
			if (type == TYPE_BANK) {
				finish();
			}else{
			    type = TYPE_BANK;
			    mBankInfoLayout.setVisibility(View.VISIBLE);
		        mVerifyCodeLayout.setVisibility(View.GONE);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its task no longer posts updates to the views of a destroyed
		// activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the bank picked in ChooseBankActivity from the "bank_info" extra; a cancelled pick
		// keeps the previous bank.
		if(requestCode == CHOOSE_BANK_REQUEST_CODE && resultCode == RESULT_OK){
		    mBankModel = (BankModel) data.getSerializableExtra("bank_info");
		    if(mBankModel  != null){
		    	mBankNameText.setText(mBankModel.getName());
		    }
		}
	}

	private void getVerifyCode() {
		new MeManager(this).sendVerifyCode(118);
	}
	
	private void toVerifyCodeView(){
		type = TYPE_VERIFY_CODE;
		// The card number is captured here, so an edit made later is not sent unless the user goes
		// back and passes Next again.
		bankCard = mBankCardEdit.getText().toString().trim();
		mBankInfoLayout.setVisibility(View.GONE);
		mVerifyCodeLayout.setVisibility(View.VISIBLE);
		startTimer();
		String phoneNum = ZMQApplication.getInstance().getUserInfoModel()
				.getUsrMobile();
		// Only the last four characters of the stored mobile number go into the tip; a number
		// ending in 5678 shows 5678. The coloured span covers the fixed range 14 to 18 and is not
		// computed from the text.
		String text = String.format(
				getString(R.string.send_verify_code_tip), phoneNum.substring(
						phoneNum.length() - 4, phoneNum.length()));
		SpannableStringBuilder ssb = StringUtil.setSpan(this, text,
				R.color.orange, 14, 18);
		mVerifyTipText.setText(ssb);
	}

	/**
	 * 开始重新发送的倒计时
	 */
	private void startTimer() {
		// cancelTimer also resets verifyCodeDelay to 60, so a restarted countdown always begins
		// from 60.
		if (timer != null) {// 如果有定时器，取消
			cancelTimer();
		}

		timer = new Timer();
		// First tick after DELAY, then every DELAY ms. TimerTask runs on a background thread, so
		// the view updates are posted with runOnUiThread. The button shows 60 at one second and 0
		// at 61 seconds, and that tick calls cancelTimer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String format = getResources().getString(R.string.send_again_time);
						mSendAgainBtn.setEnabled(false);
						mSendAgainBtn.setTextColor(getResources().getColor(R.color.gray_text));
						mSendAgainBtn.setText(String.format(format, verifyCodeDelay));
						mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_nor);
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
	 * Restores the enabled orange resend button and resets the count; it runs on the last tick and
	 * before any new countdown.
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
		verifyCodeDelay = 60;// 还原
	}
	
	/**
	 * 弹出提示框
	 */
	private void showPromptDialog(){
		// A new dialog is built on each call, and only the close image gets a click listener.
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.dialog_withdraw_prompt);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close);
		TextView alterBtn = (TextView) dialog.findViewById(R.id.check_tip);
		closeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}	
	
}

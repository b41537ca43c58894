/*
 * Walks the user through binding a bank card across three screens held in one activity: the
 * current holder and card, a bank choice with a card number field, and an SMS code entry. The type
 * field records which screen is showing; doNext and doBack swap the three layouts' visibility and
 * move type forward or back, and both the title back button and the back key go through doBack. A
 * bank chosen in ChooseBankCardActivity moves the first screen to the second, and a successful
 * auth request moves the second to the code screen and starts a 60-second resend countdown.
 * Confirming sends the holder's details, bank code, spaceless card number and code, and a reply
 * with a non-zero flag opens a dialog leading to MyBankCardActivity.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AuthUserResponseModel;
import com.norlatro.zhimaiquan.model.BankListItemModel;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.model.BindBankCardResponseModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.view.BankInfoView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class EditBankCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three screens in the order doNext walks them; only the layout matching the current value
	 * is left visible.
	 */
	private enum LayoutType {
		TYPE_BIND,
		TYPE_EDIT,
		TYPE_VERIFY_CODE
	}
	
	/**
	 * Sent with both chooser launches and checked in onActivityResult to recognise the bank
	 * picker's reply.
	 */
	private static final int CHOOSE_BANK_REQUEST_CODE = 100;
	
	private LayoutType type = LayoutType.TYPE_BIND;
	
//	第一个界面的布局	
	private LinearLayout mBindLayout;
	private TextView mNameText;
	private TextView mIDNumText;
	private BankInfoView mBankLayout;
	private Button mBindBtn;
	
//	第二个界面的布局
	private LinearLayout mBindLayout2;
	private TextView mNameText2;
	private TextView mIDNumText2;
	private BankInfoView mBankLayout2;
	private EditText mBankCardNumEdit2;
	private ImageView mClearBankCardImg;
	private Button mBindBtn2;
	
//	第三个界面的布局
	private LinearLayout mVerifyCodeLayout;
	private TextView mPhoneTipText;
	private EditText mVerifyCodeEdit;
	private Button mSendAgainBtn;
	private Button mConfirmBtn;
	
	/**
	 * Holder and card passed in under KEY_BANK_INFO; it may be null, in which case the first
	 * screen stays blank, but bindRequest reads its name and ID number without a check.
	 */
	private BankListItemModel mData;
	/**
	 * Bank picked in the chooser; onActivityResult sets it in the same step that first shows the
	 * second screen, and the bank_layout2 click and bindRequest both read its code.
	 */
	private BankModel mChooseBankInfo;
	
	private static final long DELAY = 1000;
	/**
	 * Seconds shown on the resend button; the timer counts it down from 60 to 0 and cancelTimer
	 * sets it back to 60.
	 */
	private int verifyCodeDelay = 60;
	private Timer timer = null;

	public final static String KEY_BANK_INFO = "bank_info";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_bank_card);
		init();
		setTitleContent("绑定银行卡");
		// initData writes into views looked up during setup, so the extra is read and shown only
		// after setContentView and init.
		mData = (BankListItemModel)getIntent().getSerializableExtra(KEY_BANK_INFO);
		initData();
	}
	
	@Override
	public void initView() {
//		第一个界面
		mBindLayout = (LinearLayout)findViewById(R.id.bind_layout);
		mNameText = (TextView)findViewById(R.id.name);
		mIDNumText = (TextView)findViewById(R.id.ID_num);
		mBankLayout = (BankInfoView)findViewById(R.id.bank_layout1);
		mBindBtn = (Button)findViewById(R.id.bind);
		
//		第二个界面
		mBindLayout2 = (LinearLayout)findViewById(R.id.bind_layout2);
		mNameText2 = (TextView)findViewById(R.id.name2);
		mIDNumText2 = (TextView)findViewById(R.id.ID_num2);
		mBankLayout2 = (BankInfoView)findViewById(R.id.bank_layout2);
		mBankCardNumEdit2 = (EditText)findViewById(R.id.bank_card2);
		mClearBankCardImg = (ImageView)findViewById(R.id.clear_bank_card2);
		mBindBtn2 = (Button)findViewById(R.id.bind2);
		
//		第三个界面
		mVerifyCodeLayout = (LinearLayout)findViewById(R.id.verify_layout);
		mPhoneTipText = (TextView)findViewById(R.id.verify_code_tip);
		mVerifyCodeEdit = (EditText)findViewById(R.id.verify_code);
		mSendAgainBtn = (Button)findViewById(R.id.send_again);
		mConfirmBtn = (Button)findViewById(R.id.complete_bind);
		
		// Both watchers are attached here so the buttons they enable follow every edit of the two
		// fields.
		mBankCardNumEdit2.addTextChangedListener(mBankCardWatcher);
		mVerifyCodeEdit.addTextChangedListener(mVerifyCodeWatcher);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mBindBtn.setOnClickListener(this);
		mBankLayout2.setOnClickListener(this);
		mClearBankCardImg.setOnClickListener(this);
		mBindBtn2.setOnClickListener(this);
		mSendAgainBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind:
			Intent intent1 = new Intent(EditBankCardActivity.this, ChooseBankCardActivity.class);
			if(mData != null) {
				// The current card's bank code goes to the chooser only when a card was passed in;
				// the second screen's launch below always passes the chosen bank's code.
				intent1.putExtra("bank_code", mData.getBankCode());
			}
			startActivityForResult(intent1, CHOOSE_BANK_REQUEST_CODE);
			break;
			
		case R.id.bank_layout2:
			Intent intent2 = new Intent(EditBankCardActivity.this, ChooseBankCardActivity.class);
			intent2.putExtra("bank_code", mChooseBankInfo.getCode());
			startActivityForResult(intent2, CHOOSE_BANK_REQUEST_CODE);
			break;
		
		case R.id.clear_bank_card2:
			mBankCardNumEdit2.setText("");
			break;
			
		case R.id.bind2:
			authUserRequest();
			break;
		
		case R.id.send_again:
			// Resending repeats the auth request; in the code screen its success calls doNext,
			// which does nothing there, so the countdown has to be started here.
			authUserRequest();
			startTimer();
			break;
			
		case R.id.left_btn:
			doBack();
			break;
		
		case R.id.complete_bind:
			bindRequest();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it steps to the previous screen, and the activity only finishes from
		// the first screen.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CHOOSE_BANK_REQUEST_CODE && resultCode == RESULT_OK) {
			// Only the first pick advances the screen; a later pick from the second screen just
			// refreshes the bank shown there.
			if(type == LayoutType.TYPE_BIND) {
				doNext();
			}
			mChooseBankInfo = (BankModel)data.getSerializableExtra("bank_info");
			initBankInfo();
		}
	}
	
	/**
	 * 初始化第一个界面的数据
	 */
	private void initData() {
		if(mData != null) {
			mNameText.setText(mData.getName());
			mNameText2.setText(mData.getName());
			mIDNumText.setText(mData.getCipIdNumber());
			mIDNumText2.setText(mData.getCipIdNumber());
			mBankLayout.setData(mData, true, true);
		}
	}
	
	/**
	 * 初始化第二个界面的银行信息
	 */
	private void initBankInfo() {
		// BankInfoView takes a BankListItemModel, so the chosen bank's code is wrapped in a fresh
		// model with no other fields set.
		BankListItemModel model = new BankListItemModel();
		model.setBankCode(mChooseBankInfo.getCode());
		mBankLayout2.setData(model, false, true);
	}
	
	/**
	 * 点击返回
	 */
	private void doBack() {
		switch (type) {
		case TYPE_BIND:
			finish();
			break;
		case TYPE_EDIT:
			type = LayoutType.TYPE_BIND;
			mBindLayout.setVisibility(View.VISIBLE);
			mBindLayout2.setVisibility(View.GONE);
			break;
			
		case TYPE_VERIFY_CODE:
			type = LayoutType.TYPE_EDIT;
			mVerifyCodeLayout.setVisibility(View.GONE);
			mBindLayout2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	private void doNext() {
		switch (type) {
		case TYPE_BIND:
			type = LayoutType.TYPE_EDIT;
			mBindLayout.setVisibility(View.GONE);
			mBindLayout2.setVisibility(View.VISIBLE);
			break;
			
		case TYPE_EDIT:
			type = LayoutType.TYPE_VERIFY_CODE;
			mBindLayout2.setVisibility(View.GONE);
			mVerifyCodeLayout.setVisibility(View.VISIBLE);
			// Entering the code screen starts the countdown at once, so the resend button stays
			// disabled until it runs out.
			startTimer();
			break;

		default:
			break;
		}
	}
	
	private void startTimer() {
		// The null check keeps a second timer from starting while a countdown is live, and
		// cancelTimer nulls the field so the next start works.
		if(timer == null) {
			timer = new Timer();
			// Timer ticks run on a background thread, so every button change is posted to the UI
			// thread; the first tick comes one second after scheduling and then one each second.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The tick after the one that showed 0 lets cancelTimer restore the
							// label, so 0 stays visible and the reset count is not decremented.
							if(verifyCodeDelay < 0) {
								cancelTimer();
								return;
							}
							String format = getResources().getString(R.string.send_again_time);
							mSendAgainBtn.setEnabled(false);
							mSendAgainBtn.setTextColor(getResources().getColor(R.color.gray_text));
							mSendAgainBtn.setText(String.format(format, verifyCodeDelay));
							mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_nor);
							verifyCodeDelay--;
						}
					});
				}
			}, DELAY, DELAY);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the ticks so none posts work against the button after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		mSendAgainBtn.setEnabled(true);
		mSendAgainBtn.setTextColor(getResources().getColor(R.color.orange));
		mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_hov);
		mSendAgainBtn.setText(getResources().getString(R.string.send_again));
		// Resetting here means the next startTimer counts again from 60.
		verifyCodeDelay = 60;
	}
	
	/**
	 * Regroups the card number into blocks of four digits split by spaces while keeping the cursor
	 * next to the same digit. beforeTextChanged counts the old spaces and empties the buffer,
	 * onTextChanged fills it with the new text and sets isChanged, and afterTextChanged rebuilds
	 * and rewrites the text.
	 */
	private TextWatcher mBankCardWatcher = new TextWatcher() {

		private char temp[];
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;
		private StringBuffer buffer = new StringBuffer();
		int spaceNum = 0;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The bind button and the clear icon are enabled only while the field holds text, so
			// an empty card number cannot be sent.
			if(StringUtil.isNullOrEmpty(s.toString())) {
				mClearBankCardImg.setVisibility(View.GONE);
				mBindBtn2.setBackgroundResource(R.drawable.bg_corner_2dp_gray0);
				mBindBtn2.setClickable(false);
				mBindBtn2.setEnabled(false);
			} else {
				mClearBankCardImg.setVisibility(View.VISIBLE);
				mBindBtn2.setBackgroundResource(R.drawable.bg_orange_selector_2dp);
				mBindBtn2.setClickable(true);
				mBindBtn2.setEnabled(true);
			}
			onTextLength = s.length();
			buffer.append(s.toString());
			// Texts of three or fewer characters need no space. The isChanged test also breaks the
			// loop: setText in afterTextChanged calls back in here while isChanged is still true,
			// which clears it, so the nested afterTextChanged skips the rewrite.
			if(onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
				//字符变化
				isChanged = true;
			} else {
				isChanged = false;
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			beforeTextLength = s.length();
			if(buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			//计算空格
			spaceNum = 0;
			for (int i = 0; i < s.length(); i++) {
				if(s.charAt(i) == ' ') {
					spaceNum++;
				}
			}
		}		
		
		@Override
		public void afterTextChanged(Editable s) {
			if(isChanged) {
				location = mBankCardNumEdit2.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if(buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}
				//插入' '
				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Inserting shifts later characters, so spaces fall after every four digits:
					// 16 digits become "1234 5678 9012 3456", and index 19 is reached only with 17
					// or more digits.
					if(index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}
				// The cursor moves right by the number of spaces gained. Typing a fifth digit into
				// "1234" leaves the cursor at 5 with spaceNum 0; one space is inserted, so the
				// cursor ends at 6, after the new digit.
				if(konggeNumberC > spaceNum) {
					location += (konggeNumberC - spaceNum);
				}
				
				temp = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), temp, 0);
				String str = buffer.toString();
				// The result is clamped to the new text, because setSelection needs a position
				// within it.
				if(location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}
				
				mBankCardNumEdit2.setText(str);
				Editable etable = mBankCardNumEdit2.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	};
	
	private TextWatcher mVerifyCodeWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The confirm button is enabled only while a code has been typed.
			if(!StringUtil.isNullOrEmpty(s.toString())) {
				mConfirmBtn.setBackgroundResource(R.drawable.bg_orange_selector_2dp);
				mConfirmBtn.setClickable(true);
				mConfirmBtn.setEnabled(true);
			} else {
				mConfirmBtn.setBackgroundResource(R.drawable.bg_corner_2dp_gray0);
				mConfirmBtn.setClickable(false);
				mConfirmBtn.setEnabled(false);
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
	 * 显示错误信息
	 * @param msg 错误信息
	 * @param bindSuccess 绑卡成功与否
	 */
	private void showErrorDialog(String msg, final boolean bindSuccess) {
		final Dialog dialog = new Dialog(EditBankCardActivity.this, R.style.alert_dialog);
		dialog.setContentView(R.layout.dialog_withdraw_error);
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		TextView confirm = (TextView)dialog.findViewById(R.id.confirm);
		
		title.setText(msg);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only after a successful bind does confirming open the card list and close this
				// activity.
				if(bindSuccess) {
					startActivity(new Intent(EditBankCardActivity.this, MyBankCardActivity.class));
					finish();
				}
			}
		});
		// The success dialog cannot be cancelled, so the only way out is the confirm button and
		// its move to the card list.
		if(bindSuccess) {
			dialog.setCancelable(false);
		}
		dialog.show();
	}
	
//------------------------------------------- 网络请求数据 ----------------------------------------------------------//
	
	private HttpRequestCallBack<AuthUserResponseModel> authUserCallBack = new HttpRequestCallBack<AuthUserResponseModel>() {

		@Override
		public void onRequestSuccess(AuthUserResponseModel response, boolean cached) {
			// A zero flag ends the request without feedback; any other flag shows the returned
			// mobile number in the code tip and advances, which from the second screen starts the
			// countdown.
			int flag = response.getFlag();
			if(flag == 0) {
				return;
			}
			mPhoneTipText.setText(String.format(getString(R.string.bind_bank_verify_code_tip), response.getMobile()));
			doNext();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorDialog(getErrorMsg(error), false);
		}
		
	};
	
	private void authUserRequest() {
		JSONObject request = new JSONObject();
		// Only the session key is sent; the holder's mobile comes back in the reply.
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.AUTH_USER_URL, request, authUserCallBack, AuthUserResponseModel.class);
	}
	
	private HttpRequestCallBack<BindBankCardResponseModel> bindCallBack = new HttpRequestCallBack<BindBankCardResponseModel>() {

		@Override
		public void onRequestSuccess(BindBankCardResponseModel response, boolean cached) {
			dismissLoadingDialog();
			int flag = response.getFlag();
			// The loading dialog is closed first on every reply; only a non-zero flag shows the
			// returned message in the success dialog, while a zero flag leaves the user on the
			// code screen with no message.
			if(flag != 0) {
				showErrorDialog(response.getPromptMessage(), true);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorDialog(getErrorMsg(error), false);
		}
	};
	
	private void bindRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("name", mData.getName());
		request.put("idNumber", mData.getIdNumber());
		request.put("bankCode", mChooseBankInfo.getCode());
		// The spaces added by the card watcher are only for display and are removed before
		// sending; the code is trimmed of outer whitespace.
		request.put("cardNumber", mBankCardNumEdit2.getText().toString().replace(" ", ""));
		request.put("smsVerifyCode", mVerifyCodeEdit.getText().toString().trim());
		request.put("requestType", "3");
		HttpRequestManager.sendRequest(HttpRequestURL.BIND_BANK_CARD_URL, request, bindCallBack, BindBankCardResponseModel.class);
	}
}

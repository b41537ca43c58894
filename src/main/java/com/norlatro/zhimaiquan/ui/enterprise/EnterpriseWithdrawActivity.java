/*
 * Lets an enterprise withdraw its balance to a bank card. The available amount and company name
 * arrive as intent extras, the bank is picked in ChooseBankCardActivity and comes back through
 * onActivityResult, and the card number is regrouped into blocks of four as it is typed. Tapping
 * withdraw runs the field checks in onClick in a fixed order, and once every one passes, request()
 * posts the form. The HTTP callback then opens EnterpriseWithdrawResultActivity with the outcome.
 * mChooseBankInfo is the shared state tying these steps together: request() reads its code and
 * name, so it must be set before a withdrawal is sent.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.model.EnterpriseWithdrawResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.ChooseBankCardActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 企业端提现
 */
public class EnterpriseWithdrawActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra keys read in onCreate; toResult reuses them when filling the result screen, which
	 * reads the same literal keys.
	 */
	public static final String KEY_MONEY = "money";
	public static final String KEY_COMPANY_NAME = "company_name";
	/**
	 * Request code matched in onActivityResult to pick out the bank chooser's reply from other
	 * results.
	 */
	private static final int CHOOSE_BANK_REQUEST_CODE = 100;
	// 可提现金额
	private TextView mMoneyText;
	// 公司名称
	private TextView mCompanyText;
	// 选择银行按钮
	private LinearLayout mChooseLayout;
	private ImageView mBankIcoImg;
	private TextView mBankNameText;
	private EditText mBankCardEdit;
	// 提现金额
	private EditText mWithdrawMoneyEdit;
	// 账号密码
	private EditText mPwdEdit;
	// 提现按钮
	private Button mWithdrawBtn;
	// 选择的银行信息
	private BankModel mChooseBankInfo;
	// 可提现金额
	private String money;
	// 公司名称
	private String companyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_withdraw);

		init();

		setTitleContent("提现");

		money = getIntent().getStringExtra(KEY_MONEY);
		companyName = getIntent().getStringExtra(KEY_COMPANY_NAME);

		mMoneyText.setText(money + "元");
		mCompanyText.setText(companyName);
	}

	@Override
	public void initView() {
		mMoneyText = (TextView) findViewById(R.id.money);
		mCompanyText = (TextView) findViewById(R.id.company);
		mChooseLayout = (LinearLayout) findViewById(R.id.choose_bank_layout);
		mBankIcoImg = (ImageView) findViewById(R.id.bank_ico);
		mBankNameText = (TextView) findViewById(R.id.bank_name);
		mBankCardEdit = (EditText) findViewById(R.id.card_num);
		mWithdrawMoneyEdit = (EditText) findViewById(R.id.withdraw_money);
		mPwdEdit = (EditText) findViewById(R.id.pwd);
		mWithdrawBtn = (Button) findViewById(R.id.withdraw);

		// The watcher regroups the card number while the user types; request() strips those spaces
		// again before sending.
		mBankCardEdit.addTextChangedListener(mBankCardWatcher);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mChooseLayout.setOnClickListener(this);
		mWithdrawBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == CHOOSE_BANK_REQUEST_CODE) {
			// The chooser returns a BankModel under "bank_info". Its code also selects a drawable
			// named ico_bank_ plus the code, looked up by name at runtime.
			mChooseBankInfo = (BankModel) data.getSerializableExtra("bank_info");
			mBankIcoImg.setImageResource(getResources().getIdentifier("ico_bank_" + mChooseBankInfo.getCode(),
					"drawable", getPackageName()));
			mBankNameText.setText(mChooseBankInfo.getName());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.choose_bank_layout:
				Intent intent = new Intent(this, ChooseBankCardActivity.class);
				// The current bank code is sent only once a bank has been chosen; on the first
				// visit only the type is passed.
				intent.putExtra("type", ChooseBankCardActivity.TYPE_ENTERPRISE);
				if (mChooseBankInfo != null)
					intent.putExtra("bank_code", mChooseBankInfo.getCode());
				startActivityForResult(intent, CHOOSE_BANK_REQUEST_CODE);
				break;
			case R.id.withdraw:
				// Checks run in this order and stop at the first failing one, so each tap shows at
				// most one toast.
				if (mChooseBankInfo == null) {
					showToast("请选择提现银行");
				} else if (StringUtil.isNullOrEmpty(mBankCardEdit.getText().toString().trim())) {
					showToast("请输入银行卡号");
				} else if (StringUtil.isNullOrEmpty(mWithdrawMoneyEdit.getText().toString().trim())) {
					showToast("请输入提现金额");
				} else if (!isNumber(mWithdrawMoneyEdit.getText().toString().trim())) {
					showToast("请输入正确的提现金额");
				} else if (Double.parseDouble(mWithdrawMoneyEdit.getText().toString().trim()) + 2 > Double
						.parseDouble(money)) {
					showToast("提现金额过大，每笔提现需收取2元手续费");
				} else if (StringUtil.isNullOrEmpty(mPwdEdit.getText().toString().trim())) {
					showToast("请输入职脉圈账号密码");
				} else {
					request();
				}
				break;
		}
	}

	/**
	 * Keeps the card number in space-separated groups of four. beforeTextChanged records the old
	 * length and how many spaces it held. onTextChanged copies the new text into buffer and
	 * decides whether to reformat. afterTextChanged rebuilds the string and moves the cursor past
	 * any spaces it added.
	 */
	private TextWatcher mBankCardWatcher = new TextWatcher() {

		private char[] tempChar;

		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;

		private StringBuffer buffer = new StringBuffer();

		int spaceNum = 0;

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			beforeTextLength = text.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			spaceNum = 0;
			for (int j = 0; j < text.length(); j++) {
				if (text.charAt(j) == ' ') {
					spaceNum++;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// No reformat when the length is unchanged, for text of three characters or fewer, or
			// when isChanged is already set. The last case is the nested callback fired by setText
			// in afterTextChanged; it returns here and leaves isChanged false, so the nested
			// afterTextChanged does nothing.
			if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = mBankCardEdit.getSelectionEnd();
				int index = 0;
				// Removes every existing space so the grouping is rebuilt from bare characters.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int spaceNumberC = 0;
				// Inserting at indices 4, 9, 14 and 19 of the growing buffer gives groups of four,
				// so "123456789" becomes "1234 5678 9" with two spaces added. Characters past the
				// sixteenth stay in one trailing group.
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						spaceNumberC++;
					}
					index++;
				}
				// Typing 9 into "1234 5678", which holds one space, puts the selection end at 10.
				// The two spaces now present move it to 11, the end of "1234 5678 9".
				if (spaceNumberC > spaceNum) {
					location += (spaceNumberC - spaceNum);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamps the cursor into the new text so setSelection gets a valid offset.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// setText fires the watcher again while isChanged is still true, which is what
				// makes that nested pass return early. The flag is cleared only afterwards.
				mBankCardEdit.setText(str);
				Editable etable = mBankCardEdit.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	};

	/**
	 * Any string Double.parseDouble accepts counts as a number, including a leading sign or
	 * exponent forms such as "1e3".
	 */
	private boolean isNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Called only after onClick's checks pass, so mChooseBankInfo is non-null here. The amount is
	 * sent as the trimmed text, not as the parsed number.
	 */
	private void request() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("amt", mWithdrawMoneyEdit.getText().toString().trim());
		// The grouping spaces added by the watcher are removed before sending.
		request.put("accountNumber", mBankCardEdit.getText().toString().replace(" ", ""));
		request.put("bankCode", mChooseBankInfo.getCode());
		request.put("bankName", mChooseBankInfo.getName());
		request.put("password", mPwdEdit.getText().toString().trim());

		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_CASH_URL, request, callBack,
				EnterpriseWithdrawResultModel.class);
	}

	/**
	 * Success finishes this screen after opening the result. Failure leaves it open beneath the
	 * result screen, so closing that screen returns to the filled-in form.
	 */
	private HttpRequestCallBack<EnterpriseWithdrawResultModel> callBack = new HttpRequestCallBack<EnterpriseWithdrawResultModel>() {

		@Override
		public void onRequestSuccess(EnterpriseWithdrawResultModel response, boolean cached) {
			dismissLoadingDialog();
			toResult(EnterpriseWithdrawResultActivity.TYPE_SUCCESS, response, "");
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			toResult(EnterpriseWithdrawResultActivity.TYPE_FAIL, null, getErrorMsg(error));
		}
	};

	/**
	 * On failure, response is null and only the type and the error message are added. On success,
	 * the message is empty.
	 */
	private void toResult(int type, EnterpriseWithdrawResultModel response, String message) {
		Intent intent = new Intent(this, EnterpriseWithdrawResultActivity.class);
		intent.putExtra(EnterpriseWithdrawResultActivity.KEY_TYPE, type);
		if (response != null) {
			intent.putExtra(KEY_MONEY, response.getAmt());
			intent.putExtra(KEY_COMPANY_NAME, response.getCompanyName());
			intent.putExtra(EnterpriseWithdrawResultActivity.KEY_TIME, response.getArriveTime());
		}
		intent.putExtra(EnterpriseWithdrawResultActivity.KEY_MESSAGE, message);
		startActivity(intent);
	}
}

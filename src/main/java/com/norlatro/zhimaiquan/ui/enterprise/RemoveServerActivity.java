/*
 * Lets a user end a recruitment service, or hand it over to another mobile number, after
 * re-entering a password. Each action button opens a dialog that collects the input, shows a
 * loading dialog and sends a JSON request through HttpRequestManager. The matching callback field
 * dismisses the loading dialog and swaps the main layout for a success or failure layout. The
 * visibility of these layouts is the state shared by onClick and onKeyDown: back and "try again"
 * return from a failure layout to the main one, while success layouts offer a way to MainActivity.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ExchangeModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

// 解除招聘服务
public class RemoveServerActivity extends BaseActivity implements
		OnClickListener {

	private Button bt_exchangeServe;// 转让服务按钮
	private Button bt_removeServe;// 解除服务按钮
	private LinearLayout remove_fail_layout;// 解除服务失败布局
	private LinearLayout remove_success_layout;// 解除服务成功布局
	/**
	 * Both result handlers hide this layout, and every path back from a failure layout makes it
	 * visible again.
	 */
	private LinearLayout remove_main_layout;// 解除服务最外层布局
	private LinearLayout exchange_fail_layout;// 转让服务失败布局
	private LinearLayout exchange_success_layout;// 转让服务成功布局
	private TextView tx_userCompany;// 公司名称
	private TextView remove_error_tv;// 解除失败信息
	private TextView exchange_error_tv;// 转让失败信息

	// 再试一次，返回首页按钮
	private Button bt_backMain;// 解除服务
	private Button bt_again;// 解除服务
	private Button bt_exchange_backMain;// 转让服务
	private Button bt_exchange_again;// 转让服务

	// 弹出框
	private Dialog removeDialog; // 解除对话框
	/**
	 * Both dialogs are rebuilt on each button press; the fields keep the latest instance so its
	 * inner listeners can dismiss it.
	 */
	private Dialog exchangeDialog; // 转让对话框

	/**
	 * Read from the "companyName" intent extra in initView, and only copied to the header when
	 * non-empty.
	 */
	private String companyName; // 公司名称
	// 显示信息
	private TextView exchange_name;
	private TextView exchange_account;
	private TextView exchange_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_serve);
		init();
		setTitleContent("解除招聘服务");
	}

	/**
	 * Left empty; replies for this screen arrive through mRemoveCall and mExchangeCall instead.
	 */
	@Override
	public void onResult(int action, ResponseData responseData) {

	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		// 解除招聘服务布局
		bt_exchangeServe = (Button) findViewById(R.id.bt_exchangserve);
		bt_removeServe = (Button) findViewById(R.id.bt_removeserve);
		tx_userCompany = (TextView) findViewById(R.id.user_company);
		// 转让招聘服务布局
		exchange_account = (TextView) findViewById(R.id.exchange_account);
		exchange_date = (TextView) findViewById(R.id.exchange_date);
		exchange_name = (TextView) findViewById(R.id.exchange_name);
		// 最外层布局
		remove_main_layout = (LinearLayout) findViewById(R.id.remove_main_layout);
		remove_success_layout = (LinearLayout) findViewById(R.id.remove_success_layout);
		remove_fail_layout = (LinearLayout) findViewById(R.id.remove_fail_layout);
		exchange_fail_layout = (LinearLayout) findViewById(R.id.exchange_fail_layout);
		exchange_success_layout = (LinearLayout) findViewById(R.id.exchange_success_layout);
		remove_error_tv = (TextView) findViewById(R.id.remove_error_tv);
		exchange_error_tv = (TextView) findViewById(R.id.exchange_error);
		// 解除或者转让
		bt_backMain = (Button) findViewById(R.id.bt_backmain);
		bt_again = (Button) findViewById(R.id.bt_again);
		// 重新转让或返回首页
		bt_exchange_again = (Button) findViewById(R.id.bt_exchange_again);
		bt_exchange_backMain = (Button) findViewById(R.id.bt_exchang_backmain);

		companyName = getIntent().getStringExtra("companyName");
		// With an empty name, the company view keeps whatever text the layout defines.
		if (!companyName.isEmpty()) {
			tx_userCompany.setText(companyName);
		}
		Log.i("companyName", companyName);
	}

	/**
	 * The activity is the single listener for every button, and onClick dispatches on the view id.
	 */
	@Override
	public void setOnclickListener() {
		// 点击头部的按钮
		mLeftImg.setOnClickListener(this);
		// 点击按钮
		bt_exchangeServe.setOnClickListener(this);
		bt_removeServe.setOnClickListener(this);
		// 解除服务或者转让服务
		bt_backMain.setOnClickListener(this);
		bt_again.setOnClickListener(this);
		bt_exchange_again.setOnClickListener(this);
		bt_exchange_backMain.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:// 返回按钮

			// A visible failure layout is closed back to the main layout; in any other state,
			// including a success layout, the activity finishes.
			if (remove_fail_layout.getVisibility() == View.VISIBLE) {
				remove_fail_layout.setVisibility(View.GONE);
				remove_main_layout.setVisibility(View.VISIBLE);

			} else if (exchange_fail_layout.getVisibility() == View.VISIBLE) {
				exchange_fail_layout.setVisibility(View.GONE);
				remove_main_layout.setVisibility(View.VISIBLE);
			} else
				finish();
			break;
		case R.id.bt_removeserve:// 解除服务按钮
			showRemoveDialog();
			break;
		case R.id.bt_exchangserve:// 转让服务按钮
			showExchangeDialog();
			break;

		// Only restores the main layout; the user must press the action button again, so no
		// request is resent here.
		case R.id.bt_exchange_again:// 转让失败,再试一次
			exchange_fail_layout.setVisibility(View.GONE);
			remove_main_layout.setVisibility(View.VISIBLE);
			break;

		case R.id.bt_exchang_backmain:// 成功返回首页
			// Starts MainActivity without finishing this activity or adding intent flags.
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.bt_again:// 解除服务失败,再试一次
			remove_fail_layout.setVisibility(View.GONE);
			remove_main_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_backmain: // 解除服务，返回首页
			startActivity(new Intent(this, MainActivity.class));
			break;

		default:
			break;
		}

	}

	// 解除招聘服务弹出框
	private void showRemoveDialog() {
		// A new dialog is built each time, so the password field always starts empty.
		removeDialog = new Dialog(this, R.style.alert_dialog);
		removeDialog.setContentView(R.layout.remove_serve_dialog);

		Button ensureButton = (Button) removeDialog.findViewById(R.id.bt_ensure);
		Button cancelButton = (Button) removeDialog.findViewById(R.id.bt_cancel);
		final EditText code_et = (EditText) removeDialog
				.findViewById(R.id.secret_edit);
		ensureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String psw = code_et.getText().toString();
				// 判断密码
				if (!TextUtils.isEmpty(code_et.getText())) {
					// The loading dialog shown here is dismissed by the callback on both success
					// and failure.
					showLoadingDialog();
					removeServe(code_et.getText().toString());
					removeDialog.dismiss();
				} else {
					showToast("请输入密码");
				}

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				removeDialog.dismiss();
			}
		});
		removeDialog.show();
	}

	// 转让招聘服务弹出框
	private void showExchangeDialog() {
		exchangeDialog = new Dialog(this, R.style.alert_dialog);
		exchangeDialog.setContentView(R.layout.exchange_dialog);

		Button ensureButton = (Button) exchangeDialog
				.findViewById(R.id.bt_ensure);
		Button cancelButton = (Button) exchangeDialog
				.findViewById(R.id.bt_cancel);
		final EditText code_et = (EditText) exchangeDialog
				.findViewById(R.id.secret_edit);
		final EditText phoneNumber_et = (EditText) exchangeDialog
				.findViewById(R.id.phonenumber_edit);
		ensureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = phoneNumber_et.getText().toString();
				String psw = code_et.getText().toString();
				// The phone number is checked before the password, so with both empty only the
				// phone prompt appears.
				if (TextUtils.isEmpty(phoneNumber_et.getText())) { // 手机号码不能为空
					showToast("请输入手机号");
				} else if (TextUtils.isEmpty(code_et.getText())) {
					showToast("请输入密码");
				} else {
					showLoadingDialog();
					// The number is sent exactly as typed, with no format check.
					exchaneServe(phoneNumber, psw);
					exchangeDialog.dismiss();
				}

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				exchangeDialog.dismiss();

			}
		});
		exchangeDialog.show();
	}

	// 提示框
	@SuppressLint("NewApi")
	public void showWarnDialog(String msg) {
		AlertDialog.Builder builder = null;
		// The themed Builder constructor is only used above GINGERBREAD_MR1 (API 10); older
		// devices get the default theme.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			builder = new AlertDialog.Builder(RemoveServerActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(RemoveServerActivity.this);
		}
		builder.setTitle("提示");
		builder.setMessage(msg);
		// The listener does nothing, so pressing the button simply closes the dialog through
		// AlertDialog's default behaviour.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.create().show();
	}

	// 根据解除的结果判断，显示不同的界面
	private void OnRemoveIsOk(boolean isSucceed) {

		// 成功
		if (isSucceed) {
			// Only the main layout is hidden; the other result layouts are not touched, because
			// they are only ever shown from the main layout.
			remove_main_layout.setVisibility(View.GONE);
			remove_success_layout.setVisibility(View.VISIBLE);
		} else { // 失败
			remove_main_layout.setVisibility(View.GONE);
			remove_fail_layout.setVisibility(View.VISIBLE);
		}

	}

	// 根据转让的结果判断，显示不同的界面
	private void OnExchangeIsOK(boolean isSucceed) {
		// 成功
		if (isSucceed) {
			// Uses the same main layout as removal, so a handover result replaces the whole screen
			// in the same way.
			remove_main_layout.setVisibility(View.GONE);
			exchange_success_layout.setVisibility(View.VISIBLE);
		} else { // 失败
			remove_main_layout.setVisibility(View.GONE);
			exchange_fail_layout.setVisibility(View.VISIBLE);
		}
	}

	/***************************************************************************************
	 ***************************************************************************************
	 * NETWORK
	 */

	// 移除服务
	private void removeServe(String psw) {
		// The body carries only the password; the reply is typed as a String that the success
		// callback never reads.
		JSONObject request = new JSONObject();
		request.put("password", psw);
		HttpRequestManager.sendRequest(HttpRequestURL.REMOVE_SERVER_URL,
				request, mRemoveCall, String.class);
	}

	// 转让服务
	private void exchaneServe(String phoneNumber, String psw) {

		JSONObject request = new JSONObject();
		// Sent as {"password": ..., "mobile": ...}; the reply is parsed into an ExchangeModel.
		request.put("password", psw);
		request.put("mobile", phoneNumber);
		HttpRequestManager.sendRequest(HttpRequestURL.EXCHANGE_SERVER_URL,
				request, mExchangeCall, ExchangeModel.class);
	}

	/*********************************** CALLBACK ****************************************/
	private HttpRequestCallBack<String> mRemoveCall = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			OnRemoveIsOk(true);
		}

		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			OnRemoveIsOk(false);
			// The failure text is the fixed prefix "原因：" followed by the message getErrorMsg
			// returns for the Volley error.
			remove_error_tv.setText("原因：" + getErrorMsg(error));
		}
	};

	private HttpRequestCallBack<ExchangeModel> mExchangeCall = new HttpRequestCallBack<ExchangeModel>() {

		@Override
		public void onRequestSuccess(ExchangeModel response, boolean cached) {
			// The success layout is shown first and then filled with the recipient's name, phone
			// and time from the reply; the loading dialog is closed last.
			OnExchangeIsOK(true);
			exchange_name.setText(response.getConnectName());
			exchange_account.setText(response.getConnectphone());
			exchange_date.setText(response.getConnectTime());
			dismissLoadingDialog();

		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// Unlike the removal callback, the layout is switched before the loading dialog is
			// dismissed; both calls still run.
			OnExchangeIsOK(false);
			dismissLoadingDialog();
			exchange_error_tv.setText("原因：" + getErrorMsg(error));

		}
	};

	/**
	 * Mirrors the title bar's left button: back from a failure layout is consumed and returns to
	 * the main layout; otherwise the default handling runs.
	 */
	public boolean onKeyDown(int keyCod, KeyEvent event) {
		if (keyCod == KeyEvent.KEYCODE_BACK) {
			if (remove_fail_layout.getVisibility() == View.VISIBLE) {
				remove_fail_layout.setVisibility(View.GONE);
				remove_main_layout.setVisibility(View.VISIBLE);
				return true;

			} else if (exchange_fail_layout.getVisibility() == View.VISIBLE) {
				exchange_fail_layout.setVisibility(View.GONE);
				remove_main_layout.setVisibility(View.VISIBLE);
				return true;
			}
		}

		return super.onKeyDown(keyCod, event);

	}
}

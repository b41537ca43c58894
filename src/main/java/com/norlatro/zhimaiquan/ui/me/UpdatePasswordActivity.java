/*
 * Lets the signed-in user change their password by checking three fields in order and, when all
 * pass, posting the old, new and confirmation passwords to the update endpoint. A loading dialog
 * covers the request; success shows a toast and closes the screen, while failure shows the server
 * error and leaves the entered text in place.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class UpdatePasswordActivity extends BaseActivity implements
		OnClickListener {
	private TextView mPhoneText;
	private EditText mOldPwdEdit, mNewPwdEdit, mConfirmPwdEdt;
	private Button mCompleteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		init();
		setTitleContent("重设新密码");
		// The mobile number is only shown; request() does not send it.
		mPhoneText.setText(ZMQApplication.getInstance().getUserInfoModel()
				.getUsrMobile());
	}

	@Override
	public void initView() {
		mPhoneText = (TextView) findViewById(R.id.phone);
		mOldPwdEdit = (EditText) findViewById(R.id.old_pwd);
		mNewPwdEdit = (EditText) findViewById(R.id.new_pwd);
		mConfirmPwdEdt = (EditText) findViewById(R.id.confirm_pwd);
		mCompleteBtn = (Button) findViewById(R.id.complete);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int whatAction, ResponseData data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			UpdatePasswordActivity.this.finish();
			break;
		case R.id.complete:
			// Checks stop at the first failure, each with its own toast: old password empty, then
			// under 6 characters, new password empty, then under 6, confirmation empty, then new
			// and confirmation unequal. For example, a 5-character old password gives the length
			// message even when the other fields are blank. The confirmation's length is not
			// checked on its own, because it must equal the new password, which has already passed
			// the 6-character check.
			if (mOldPwdEdit.getText().toString().length() == 0) {
				showToast("请输入原密码");
			} else if (mOldPwdEdit.getText().toString().length() < 6) {
				showToast("原密码长度不能小于6位");
			} else if (mNewPwdEdit.getText().toString().length() == 0) {
				showToast("请输入新密码");
			} else if (mNewPwdEdit.getText().toString().length() < 6) {
				showToast("新密码长度不能小于6位");
			} else if (mConfirmPwdEdt.getText().toString().length() == 0) {
				showToast("请再次输入新密码");
			} else if (!StringUtil.equals(mNewPwdEdit.getText().toString(),
					mConfirmPwdEdt.getText().toString())) {
				showToast("两次输入的密码不一致");
			} else {
				request();
			}
			break;
		default:
			break;
		}
	}

	private void request() {
		showLoadingDialog();
		JSONObject json = new JSONObject();
		json.put("oldpassword", mOldPwdEdit.getText().toString());
		json.put("password", mNewPwdEdit.getText().toString());
		json.put("password1", mConfirmPwdEdt.getText().toString());
		HttpRequestManager.sendRequest(HttpRequestURL.UPDATE_PWD_URL, json,
				callBack, String.class);
	}

	private HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String data, boolean IsCache) {
			// The dialog opened in request() is dismissed on both outcomes.
			dismissLoadingDialog();
			showToast("修改成功");
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

}

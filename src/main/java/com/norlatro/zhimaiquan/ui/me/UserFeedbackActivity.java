/*
 * Collects free-text feedback with an optional phone number and posts it, along with device
 * details, to the feedback endpoint. A text watcher caps the content at mMaxNumInput characters
 * and switches the submit view's background between one style for blank text and another for
 * non-blank text. Submitting needs at least two characters. While the request runs, the submit
 * view is disabled, and both callbacks enable it again; the success path also closes the screen.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 商业版用户反馈
 * 
 */
public class UserFeedbackActivity extends Activity implements TextWatcher {

	EditText mTxInput;
	EditText mPhoneNum;
	TextView submit;
	private static String TAG = UserFeedbackActivity.class.getSimpleName();
	/**
	 * Length cap enforced in afterTextChanged; zero or less turns the cap off.
	 */
	private int mMaxNumInput = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set, so this call comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_user_feedback);
		initContent();
	}

	private void initContent() {
		mTxInput = (EditText) findViewById(R.id.comment);
		mPhoneNum = (EditText) findViewById(R.id.phone_num);
		submit = (TextView) findViewById(R.id.do_comment);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmitComment();
			}
		});
		mTxInput.addTextChangedListener(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	HttpRequestCallBack<Object> mAddFeedBackListener = new HttpRequestCallBack<Object>() {

		@Override
		public void onRequestSuccess(Object data, boolean IsCache) {
			LoggerUtil.d(TAG, "add feedback, onRequestSuccess called!");
			Toast.makeText(getApplicationContext(),
					R.string.add_feedback_success, Toast.LENGTH_SHORT).show();
			submit.setEnabled(true);
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			LoggerUtil.d(TAG, "add feedback, onRequestFailed called!");
			submit.setEnabled(true);
			Toast.makeText(getApplicationContext(),
					R.string.add_feedback_failed, Toast.LENGTH_SHORT).show();
		}
	};

	private void requestAddFeedBack() {
		Context context = getApplicationContext();
		JSONObject json = new JSONObject();
		json.put("content", mTxInput.getText().toString());
		String mobile = mPhoneNum.getText().toString();
		if (StringUtil.isNullOrEmpty(mobile)) {
			// 如没有填手机号，自动获取
			mobile = DeviceUtils.getPhoneNum(context);
		}
		json.put("mobile", mobile);
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());

		// Resolution is sent as width*height, e.g. 1080*1920, or as an empty string when no
		// metrics come back.
		DisplayMetrics dm = DeviceUtils.getDisplayInfo(context);
		StringBuffer buffer = new StringBuffer();
		if (dm != null) {
			buffer.append(dm.widthPixels).append("*").append(dm.heightPixels);
		}
		json.put("dev_resolution", buffer.toString());
		json.put("dev_net", DeviceUtils.getNetWorkInfo(context));
		json.put("dev_city", DeviceUtils.getCurrentCity(context));
		json.put("qd_name", DeviceUtils.getAppLabel());// 渠道
		json.put("app_version", DeviceUtils.getAppVersion(context));

		// Disabled so that a second tap cannot send the same feedback while the first request is
		// pending.
		submit.setEnabled(false);
		HttpRequestManager.sendRequest(HttpRequestURL.ADD_FEEDBACK_URL, json,
				mAddFeedBackListener, Object.class);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The cursor is read before trimming so that the deletion removes the characters just
		// before it, the ones just typed or pasted, rather than the end of the text.
		int selectionStart = mTxInput.getSelectionStart();
		int selectionEnd = mTxInput.getSelectionEnd();
		// Editing s inside the watcher fires the watchers again; detaching first keeps this method
		// from re-entering, and the watcher is attached again at the end.
		mTxInput.removeTextChangedListener(this);
		setSubmitButtonState();
		// Each pass deletes one character before the cursor. With the cursor after the last of 502
		// characters, the passes delete at 501 and then at 500, leaving 500 characters with the
		// cursor at 500.
		while (mMaxNumInput > 0 && s.toString().length() > mMaxNumInput) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		mTxInput.setSelection(selectionStart);
		mTxInput.addTextChangedListener(this);
	}

	private void setSubmitButtonState() {
		String content = mTxInput.getText().toString();
		// Only the background changes and the view stays clickable, so length is checked again in
		// doSubmitComment.
		if (StringUtil.isNullOrEmpty(content) || content.trim().length() <= 0) {
			submit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_corner_2dp_app));
		} else {
			submit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_corner_2dp_orange));
		}
	}

	private void doSubmitComment() {
		String content = mTxInput.getText().toString();
		// Rejects empty or one-character text, counting spaces, so "ok" passes and "a" does not.
		if (content.length() <= 1) {
			Toast.makeText(getApplicationContext(),
					R.string.feedback_length_limit, Toast.LENGTH_SHORT).show();
			return;
		}
		requestAddFeedBack();
	}

}

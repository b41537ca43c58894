/*
 * Lets a user write and submit a comment on a company named in the launching Intent. It needs a
 * company id ("extra_long", not -1) and a non-empty name ("extra_string"), and finishes without a
 * layout if either is missing. A text watcher restyles the submit button around a 5-character
 * minimum and trims input over a 500-character limit. Submitting disables the button and posts the
 * id, session key and text. Success shows a toast and closes the screen. Failure shows a toast and
 * enables the button again.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.norlatro.zhimaiquan.ui.company.model.CompanyAddCommentResponse;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

public class CompanyCommentActivity extends Activity implements TextWatcher {
	private static final String TAG = CompanyCommentActivity.class.getSimpleName();

	private String mCompanyName;
	private long mCompanyId;
	/**
	 * The limit applies to trimmed length, and a value of 0 or less turns trimming off.
	 */
	private int mMaxNumInput = 500;
	
	EditText mTxInput;
	TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if (intent != null) {
			mCompanyId = intent.getLongExtra("extra_long", -1);
			if (mCompanyId == -1) {
				finish();
			} else {
				mCompanyName = intent.getStringExtra("extra_string");
				if (StringUtil.isNullOrEmpty(mCompanyName)) {
					finish();
				} else {
					// The layout is set only after both extras are valid, so initContent's lookups
					// never run on a finishing activity.
					setContentView(R.layout.activity_company_comment);
					initContent();
				}
			}
		} else {
			finish();
		}
	}
	
	private void initContent() {
		TextView nameTxt = (TextView) findViewById(R.id.company_name);
		nameTxt.setText(mCompanyName);
		
		mTxInput = (EditText) findViewById(R.id.comment);
		
		submit = (TextView) findViewById(R.id.do_comment);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSubmitComment();
			}
		});
		
		mTxInput.addTextChangedListener(this);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
        int selectionStart = mTxInput.getSelectionStart();
        int selectionEnd = mTxInput.getSelectionEnd();
        // The watcher is detached while the text is edited below, so the deletes do not call
        // afterTextChanged again; it is reattached at the end.
        mTxInput.removeTextChangedListener(this);
        setSubmitButtonState();
        // trim input beyond the limit, one character before the cursor at a time
        while (mMaxNumInput > 0 && s.toString().trim().length() > mMaxNumInput) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        // Puts the cursor back where the deletions left it.
        mTxInput.setSelection(selectionStart);
        mTxInput.addTextChangedListener(this);
	}
	
	private void setSubmitButtonState() {
		String commentText = mTxInput.getText().toString();
		// Uses trimmed length, so five spaces keep the inactive background.
		if (StringUtil.isNullOrEmpty(commentText) || commentText.trim().length() < 5) {
			submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_app));
		} else {
			submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_orange));
		}
	}
	
	private void doSubmitComment() {
		String commentText = mTxInput.getText().toString();
		// Checks untrimmed length and ignores the button style, so a click on a short comment only
		// shows a toast.
		if (commentText.length() < 5) {
			Toast.makeText(getApplicationContext(), R.string.company_comment_less, Toast.LENGTH_SHORT).show();
		} else {
			// Disabling the button blocks repeat submits until the failure callback enables it
			// again; on success the activity finishes.
			submit.setEnabled(false);
			requestAddComment();
		}
	}
	
	HttpRequestCallBack<CompanyAddCommentResponse> mAddCommentListener = new HttpRequestCallBack<CompanyAddCommentResponse>() {

		@Override
		public void onRequestSuccess(CompanyAddCommentResponse result,
				boolean isCache) {
			LoggerUtil.d(TAG, "add comment, onRequestSuccess called!");
			Toast.makeText(getApplicationContext(), R.string.company_comment_success, Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			submit.setEnabled(true);
			LoggerUtil.d(TAG, "add comment, onRequestFailed called!");
			Toast.makeText(getApplicationContext(), R.string.company_comment_failed, Toast.LENGTH_SHORT).show();
		}
	};
	
	private void requestAddComment() {
		JSONObject req = new JSONObject();
		req.put("companyIdx", mCompanyId);
		// The session key is read from the application at send time.
		req.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		req.put("content", mTxInput.getText().toString());
		req.put("contentImgUrl", "");
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_ADD_COMMENT_URL, req, 
				mAddCommentListener, CompanyAddCommentResponse.class);
	}
	
}

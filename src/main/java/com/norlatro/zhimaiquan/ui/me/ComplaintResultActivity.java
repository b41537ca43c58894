/*
 * Shows the outcome of a complaint: a success layout with the complaint and handling times from
 * the passed ComplaintResultModel, or a failure layout, chosen by the RESULT_KEY boolean. The
 * launch in ComplaintActivity sets only COMPLAIN_RESULT_KEY, so that path shows success. Buttons
 * either close the screen or, from success, open DeliveredPostActivity.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ComplaintResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

/***
 * 申诉：提交投诉后显示的界面。
 * 
 */
public class ComplaintResultActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String RESULT_KEY = "result";
	public static final String COMPLAIN_RESULT_KEY = "complain_result";

	private boolean result;
	
	private LinearLayout mSuccessLayout;
	private Button mConfirmBtn;
	private LinearLayout mFaildLayout;
	private Button mSubmitAgainBtn;
	private Button mBackBtn;
	private TextView mSuggestFeedbackText;
	private TextView mComplaintTimeText;
	private TextView mComplaintHandleTimeText;

	private ComplaintResultModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_result);
		init();

		// Defaults to true, so a missing extra shows the success layout.
		result = getIntent().getBooleanExtra(RESULT_KEY, true);
		mData = (ComplaintResultModel) getIntent().getSerializableExtra(COMPLAIN_RESULT_KEY);
		
		// Runs after init() because it fills views looked up in initView.
		initData();
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// Finishes after starting DeliveredPostActivity, so going back does not return to this
			// result.
			startActivity(new Intent(this, DeliveredPostActivity.class));
			finish();
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.confirm_again_btn:
			finish();
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mSuccessLayout = (LinearLayout) findViewById(R.id.success_layout);
		mComplaintTimeText = (TextView) findViewById(R.id.complaint_time);
		mComplaintHandleTimeText = (TextView) findViewById(R.id.complaint_handle_time);
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
		mFaildLayout = (LinearLayout) findViewById(R.id.faild_layout);
		mSubmitAgainBtn = (Button) findViewById(R.id.confirm_again_btn);
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mSuggestFeedbackText = (TextView) findViewById(R.id.suggest_feedback);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mSubmitAgainBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		// The feedback text has no case in onClick, so its clicks fall to default.
		mSuggestFeedbackText.setOnClickListener(this);
	}
	
	private void initData() {
		if(result) {
			setTitleContent(R.string.complaint_success);
			mSuccessLayout.setVisibility(View.VISIBLE);
			
			// With no model, the two time views keep the layout's text.
			if(mData != null) {
				mComplaintTimeText.setText(mData.complaintsTime);
				mComplaintHandleTimeText.setText(mData.processingTime);
			}
		} else {
			setTitleContent(R.string.complaint_faild);
			mFaildLayout.setVisibility(View.VISIBLE);
		}
	}
}

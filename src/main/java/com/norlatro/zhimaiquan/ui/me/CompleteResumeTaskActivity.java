/*
 * Shows the user's resume completion rate and the task coins earned out of the total, and sends
 * the user either to edit the resume or to log in. Data is requested in onResume whenever a
 * session key exists, so it refreshes each time the screen returns, e.g. after editing.
 * taskCallBack then fills the three texts; failures are ignored and the layout values remain.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ResumeTaskModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/***
 * 完善简历的任务开始显示的界面。
 * 
 */
public class CompleteResumeTaskActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mResumePercentText;
	private TextView mHasGetTaskCoinText;
	private TextView mAllTaskCoinText;
	private Button mCompleteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_resume_task);
		init();
		setTitleContent(R.string.complete_resume_task);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a session key no request is made and the texts stay as laid out.
		if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
				.getSessionKey()))
			taskRequest();
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_resume:
			// Logged-in users go to resume editing and others to LoginActivity; onResume loads the
			// data once they return with a session.
			if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance()
					.getSessionKey()))
				startActivity(new Intent(this, EditResumeActivity.class));
			else
				startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mResumePercentText = (TextView) findViewById(R.id.percent);
		mHasGetTaskCoinText = (TextView) findViewById(R.id.coin);
		mAllTaskCoinText = (TextView) findViewById(R.id.all_coin);
		mCompleteBtn = (Button) findViewById(R.id.complete_resume);

	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
	}
	
	private HttpRequestCallBack<ResumeTaskModel> taskCallBack = new HttpRequestCallBack<ResumeTaskModel>() {

		@Override
		public void onRequestSuccess(ResumeTaskModel response, boolean cached) {
			initData(response);
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}
	};

	private void initData(ResumeTaskModel response) {
		mResumePercentText.setText(response.getRate());
		mHasGetTaskCoinText.setText(String.valueOf(response.getNowPrize()));
		// Earned and total coins are shown in two views, e.g. nowPrize 20 and prizeAll 100 give
		// "20" and "/100".
		mAllTaskCoinText.setText("/" + response.getPrizeAll());
	}

	private void taskRequest() {
		JSONObject request = new JSONObject();
		// The session key is the only request field; answers from RESUME_TASK_URL are parsed into
		// ResumeTaskModel.
		request.put("sessionKey",
				ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.RESUME_TASK_URL, request,
				taskCallBack, ResumeTaskModel.class);
	}

}

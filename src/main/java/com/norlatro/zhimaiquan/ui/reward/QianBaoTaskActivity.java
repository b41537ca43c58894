/*
 * Shows one reward task with a fixed banner image and turns a single button into the next step for
 * that task's state. If a session key exists, taskRequest loads the task into mData through
 * taskCallBack, and initData maps mData's status to the status text and the button label. A button
 * click either sends the user to log in, asks the server for the task through getTaskRequest,
 * opens the task URL in a web view, or shares that URL to the WeChat timeline. A successful login
 * result runs taskRequest again.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.sns.SNSShareManager;
import com.norlatro.zhimaiquan.model.QBTaskModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class QianBaoTaskActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTaskStatusText;
	private Button mShareBtn;
	/**
	 * onActivityResult matches this code to reload the task after the user logs in.
	 */
	private static final int LOGIN_REQUEST_CODE = 100;
	
	private ImageView mImg;
	
	/**
	 * Latest task from the server. It stays null until taskRequest succeeds, and while it is null
	 * a button click does nothing beyond the login check.
	 */
	private QBTaskModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qb_task);
		init();
		setTitleContent(R.string.qb_task_title);
		
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves the
		// banner's memory. The purgeable flags let older platforms reclaim the pixel data.
		BitmapFactory.Options opt = new BitmapFactory.Options();  
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(R.raw.pic_qbrw);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is,null,opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		mImg.setImageBitmap(bitmap);
		
		
		// Without a session key the server call is skipped, so the button keeps its layout label
		// and mData stays null until login succeeds.
		if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
			taskRequest();
		}	
	}

	@Override
	public void initView() {
		mTaskStatusText = (TextView) findViewById(R.id.task_status);
		mShareBtn = (Button) findViewById(R.id.share);
		mImg = (ImageView) findViewById(R.id.image);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.share:
			if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
				startActivityForResult(new Intent(this,LoginActivity.class), LOGIN_REQUEST_CODE);
			} else if(mData != null) {
				// This routing mirrors initData: "-1" requests the task from the server, "0", "1"
				// and "3" open the task page, and every other status, including "2", shares the
				// task.
				if(StringUtil.equals(mData.getStatus(), "-1")) {
					getTaskRequest();
				} else if(StringUtil.equals(mData.getStatus(), "0")
						|| StringUtil.equals(mData.getStatus(), "1")
						|| StringUtil.equals(mData.getStatus(), "3")) {
					doTask();
				} else {
					shareToWeiXin();
				}
			}
			break;
		}
	}
	
	private void initData() {
		if(mData != null) {
			mTaskStatusText.setText(mData.getStatusDes());
			if(StringUtil.equals(mData.getStatus(), "-1")) {
				mShareBtn.setText("领取任务");
			} else if(StringUtil.equals(mData.getStatus(), "0") 
					|| StringUtil.equals(mData.getStatus(), "1")
					|| StringUtil.equals(mData.getStatus(), "3")) {
				
				mShareBtn.setText("去做任务");
			} else if(StringUtil.equals(mData.getStatus(), "2")) {
				mShareBtn.setBackgroundResource(R.drawable.selector_bg_green);
				mShareBtn.setText("分享任务到朋友圈");
			}
		}
	}
	
	private void doTask() {
		Intent intent = new Intent(this,WebViewActivity.class);
		// Opens mData's URL with the screen title, and pull-to-refresh is turned off.
		intent.putExtra("extra_string_url", mData.getUrl());
		intent.putExtra("extra_string", getString(R.string.qb_task_title));
		intent.putExtra("can_refresh", false);
		startActivity(intent);
	}
	
	private void shareToWeiXin() {
		// The task title is passed as both the share title and the description, with the app logo
		// as the thumbnail.
		SNSShareManager.getInstance(this).shareToWeiXin(mData.getUrl(), mData.getTitle(), mData.getTitle(), R.drawable.ico_lhdl_qblogo, SNSShareManager.SHARE_TO_SCENE_TIME_LINE);
	}

	private HttpRequestCallBack<QBTaskModel> taskCallBack = new HttpRequestCallBack<QBTaskModel>() {

		@Override
		public void onRequestSuccess(QBTaskModel response, boolean cached) {
			mData = response;
			initData();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// Only messages with the "error:" prefix are shown, with the prefix removed, e.g.
			// "error:xyz" becomes "xyz". Null, empty or other messages fail without any feedback.
			String errorMsg = error.getMessage();
			if (!StringUtil.isNullOrEmpty(errorMsg)
					&& errorMsg.startsWith("error:")) {
				errorMsg = errorMsg
						.substring("error:".length());
				showToast(errorMsg);
			}
		}
	};
	
	private HttpRequestCallBack<QBTaskModel> getTaskCallBack = new HttpRequestCallBack<QBTaskModel>() {

		@Override
		public void onRequestSuccess(QBTaskModel response, boolean cached) {
			// Only the status and the status text are copied. mData is non-null here because
			// getTaskRequest runs only when mData exists, so doTask still uses the URL and title
			// from the first load.
			mData.setStatus(response.getStatus());
			mData.setStatusDes(response.getStatusDes());
			initData();
			doTask();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			String errorMsg = error.getMessage();
			if (!StringUtil.isNullOrEmpty(errorMsg)
					&& errorMsg.startsWith("error:")) {
				errorMsg = errorMsg
						.substring("error:".length());
				showToast(errorMsg);
			}
		}
	};
	
	private void taskRequest() {
		JSONObject object = new JSONObject();
		object.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());

		HttpRequestManager.sendRequest(HttpRequestURL.TASK_PLAY_QB_URL, object,
				taskCallBack, QBTaskModel.class);
	}
	
	private void getTaskRequest() {
		JSONObject object = new JSONObject();
		object.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());

		HttpRequestManager.sendRequest(HttpRequestURL.GET_QB_TASK_URL, object,
				getTaskCallBack, QBTaskModel.class);
	}
	
	/**
	 * A cancelled or failed login leaves the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
			taskRequest();
		} 
	}
}

/*
 * Shows one pending group join request and lets the user accept or refuse it. onCreate reads the
 * request id from the intent and fetches its details once. The detail callback then fills in the
 * ring header, name, intro and validation message. Agree or refuse sends the same id to the
 * process endpoint with a mode value, and the screen closes only when the server reports flag 1.
 */
package com.norlatro.zhimaiquan.ui.contacts;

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
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.EditGroupResultModel;
import com.norlatro.zhimaiquan.model.GroupRequestModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 圈子验证
 */
public class GroupAuthActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key holding the request id as a long.
	 */
	public static final String KEY_REQUEST_ID = "request_id";

	private RoundImageView mHeaderImg;
	private TextView mNameText;
	private TextView mIntroText;
	private TextView mAuthInfoText;
	private Button mRefuseBtn;
	private Button mAgreeBtn;

	/**
	 * Id of the request on screen. It is -1 when the extra is missing, and that value is still
	 * sent in both requests.
	 */
	private long requestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_auth);
		this.init();
		this.setTitleContent("圈子验证");
		requestId = this.getIntent().getLongExtra(KEY_REQUEST_ID, -1);
		// Called only here, not in onResume, so the details load once per activity instance.
		this.detailRequest();
	}

	@Override
	public void initView() {
		mHeaderImg = (RoundImageView) this.findViewById(R.id.header);
		mNameText = (TextView) this.findViewById(R.id.name);
		mIntroText = (TextView) this.findViewById(R.id.intro);
		mAuthInfoText = (TextView) this.findViewById(R.id.auth_info);
		mRefuseBtn = (Button) this.findViewById(R.id.refuse_btn);
		mAgreeBtn = (Button) this.findViewById(R.id.agree_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRefuseBtn.setOnClickListener(this);
		mAgreeBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.refuse_btn:
				// Refuse sends mode 2 and agree sends mode 1, both through progressRequest.
				this.progressRequest(2);
				break;
			case R.id.agree_btn:
				this.progressRequest(1);
				break;
			case R.id.left_btn:
				this.finish();
				break;
			default:
				break;
		}
	}

	private void initData(GroupRequestModel data) {
		// The header image loads only for a non-empty URL, with the default group drawable as
		// placeholder; otherwise the layout's own image stays.
		if (!StringUtil.isNullOrEmpty(data.getRingHeadImg())) {
			ImageLoadManager.getInstance().loadImage(mHeaderImg, data.getRingHeadImg(), R
					.drawable.ico_im_mrqz);
		}
		mNameText.setText(data.getRingName());
		mIntroText.setText(data.getRingIntro());
		mAuthInfoText.setText(data.getValidMsg());
	}

	private void detailRequest() {
		this.showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		params.put("requestId", requestId);
		HttpRequestManager.sendRequest(HttpRequestURL.GROUP_REQUEST_DETAIL_URL, params,
				detailRequestCallBack, GroupRequestModel.class);
	}

	private HttpRequestCallBack<GroupRequestModel> detailRequestCallBack = new HttpRequestCallBack<GroupRequestModel>() {

		@Override
		public void onRequestSuccess(GroupRequestModel data, boolean cached) {
			dismissLoadingDialog();
			if (data != null) {
				initData(data);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private HttpRequestCallBack<EditGroupResultModel> progressCallBack = new HttpRequestCallBack<EditGroupResultModel>() {

		@Override
		public void onRequestSuccess(EditGroupResultModel data, boolean cached) {
			dismissLoadingDialog();
			// The screen closes only on flag 1. Any other flag or a null body just dismisses the
			// dialog and leaves both buttons usable for another try.
			if (data != null && data.getFlag() == 1) {
				GroupAuthActivity.this.finish();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * Sends the session key, the request id read in onCreate and the chosen mode as "mod". The
	 * loading dialog stays up until progressCallBack dismisses it on success or failure.
	 */
	public void progressRequest(int type) {
		this.showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		params.put("requestId", requestId);
		params.put("mod", type);
		HttpRequestManager.sendRequest(HttpRequestURL.PROCESS_GROUP_REQUEST_URL, params,
				progressCallBack, EditGroupResultModel.class);
	}
}

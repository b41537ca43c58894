/*
 * Shows an incoming friend request passed in through the intent and lets the user agree to it or
 * refuse it. Either button sends the request id and a mod code to the server. The mod is also
 * stored in a field so the callback can tell which answer it belongs to. After an agree that the
 * server accepts, the returned friend version is saved to the local user database, and the screen
 * then closes. A refusal closes on any non-null response.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AddFriendResultModel;
import com.norlatro.zhimaiquan.model.FriendRequestModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class AuthFriendActivity extends BaseActivity implements OnClickListener {

	/**
	 * Extra key under which the caller puts the FriendRequestModel as a Serializable.
	 */
	public static final String KEY_REQUEST_INFO = "request_info";
	
	private RoundImageView mAvatarImg;
	private TextView mNameText;
	private TextView mPostText;
	private TextView mAuthInfoText;
	private Button mRefuseBtn;
	private Button mAgreeBtn;
	
	private FriendRequestModel mData;
	/**
	 * Holds the mod of the last request sent, and stays -1 until a button is pressed. The callback
	 * branches on this field, not on anything in the response.
	 */
	private int mod = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_friend);
		init();
		
		setTitleContent(R.string.auth_friend);
		// getSerializableExtra returns null when the extra is absent; initData then leaves the
		// layout as it is. processRequest reads the request id from mData, so the buttons rely on
		// this extra being present.
		mData = (FriendRequestModel) getIntent().getSerializableExtra(KEY_REQUEST_INFO);
		initData();
	}
	
	@Override
	public void initView() {
		mAvatarImg = (RoundImageView) findViewById(R.id.avatar);
		mNameText = (TextView) findViewById(R.id.name);
		mPostText = (TextView) findViewById(R.id.post);
		mAuthInfoText = (TextView) findViewById(R.id.auth_info);
		mRefuseBtn = (Button) findViewById(R.id.refuse_btn);
		mAgreeBtn = (Button) findViewById(R.id.agree_btn);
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.refuse_btn:
			// mod 2: refuse
			processRequest(2);
			break;
		case R.id.agree_btn:
			// mod 1: agree
			processRequest(1);
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		if (mData != null) {
			// The avatar is loaded only when there is an image URL; otherwise the layout's image
			// stays.
			if (!StringUtil.isNullOrEmpty(mData.getHeadImg())) {
				ImageLoadManager.getInstance().loadImage(mAvatarImg, 
						mData.getHeadImg(), R.drawable.ico_im_default);
			}
			mNameText.setText(mData.getName());
			// The intro and the validation message are optional, so each is set only when
			// non-empty and the layout text is kept otherwise.
			if (!StringUtil.isNullOrEmpty(mData.getBriefIntro())) {
				mPostText.setText(mData.getBriefIntro());
			}
			if (!StringUtil.isNullOrEmpty(mData.getValidMsg())){
				mAuthInfoText.setText(mData.getValidMsg());
			}
		}
	}
	
	private void processRequest(int mod) {
		// The mod is stored before sending because the callback arrives later and needs it. The
		// parameter shadows the field, hence this.
		this.mod = mod;
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("requestId", mData.getRequestId());
		request.put("mod", mod);
		
		HttpRequestManager.sendRequest(HttpRequestURL.REQUEST_FRIEND_PROCESS_URL, 
				request, processCallBack, AddFriendResultModel.class);
	}
	
	private HttpRequestCallBack<AddFriendResultModel> processCallBack = 
			new HttpRequestCallBack<AddFriendResultModel>() {

		@Override
		public void onRequestSuccess(AddFriendResultModel response,
				boolean cached) {
			// A null response does nothing, and the screen stays open.
			if (response != null) {
				if (mod == 1) {
					int flag = response.getFlag();
					// flag 0: agreeing failed, stay on this screen
					if (flag == 0) {
						return;
					}
					
					// Example: agreeing with flag 1 saves verNum and then finishes, while flag 0
					// has already returned above. Refusing with mod 2 skips this block and
					// finishes without checking the flag.
					int verNum = response.getVerNum();
					UserDbHelper.getInstance(AuthFriendActivity.this).updateFriendVersion(verNum);
				}
				
				finish();
			}
		}

		// On failure the screen stays open and the error message is shown.
		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
		}
	};

}

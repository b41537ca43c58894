/*
 * Lets the user send a friend request to the person passed in the launching intent under
 * FRIEND_INFO_KEY, together with an editable verification message. onCreate binds the views
 * through init, prefills the message, then shows the friend's avatar, name and brief intro. The
 * send button posts the session key, the friend's user id and the trimmed message. The screen
 * closes only when the server answers with flag 1.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.norlatro.zhimaiquan.model.AddFriendResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String FRIEND_INFO_KEY = "friend_info";
	
	private RoundImageView mAvatarImg;
	private TextView mNameText;
	private TextView mPostText;
	
	private EditText mAuthInfoEdit;
	
	/**
	 * The person the request goes to, read from the intent extra; it stays null when the extra is
	 * absent.
	 */
	private FriendModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		init();
		setTitleContent(R.string.authentication);
		// Prefills the message with a greeting followed by the current user's name, so the user
		// can send it as is or edit it.
		mAuthInfoEdit.setText("我是" + ZMQApplication.getInstance().getUserModel().getName());
		// Puts the cursor after the prefilled text so that typing appends to it; the index comes
		// from the trimmed text.
		mAuthInfoEdit.setSelection(mAuthInfoEdit.getText().toString().trim().length());
		// Read after the prefill and before initData, which leaves the avatar, name and post views
		// untouched when no friend was passed.
		mData = (FriendModel) getIntent().getSerializableExtra(FRIEND_INFO_KEY);
		initData();
	}

	@Override
	public void initView() {
		mAvatarImg = (RoundImageView) findViewById(R.id.avatar);
		mNameText = (TextView) findViewById(R.id.name);
		mPostText = (TextView) findViewById(R.id.post);
		mAuthInfoEdit = (EditText) findViewById(R.id.auth_info);
		
		setRightButtonText(R.string.send);
        
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			addFriendRequest();
			break;
		default:
			break;
		}
	}
	
	private void initData(){
		if(mData != null){
			ImageLoadManager.getInstance().loadImage(mAvatarImg, mData.getHeadImg(), R.drawable.ico_im_default);
			mNameText.setText(mData.getName());
			mPostText.setText(mData.getBriefIntro());
		}
	}
	
	private void addFriendRequest(){
		// Both callback paths dismiss this dialog, whether the request succeeds or fails.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		ZMQApplication app = ZMQApplication.getInstance();
		request.put("sessionKey", app.getSessionKey());
		request.put("friendUsrId", mData.getUsrId());
		String authInfo = mAuthInfoEdit.getText().toString().trim();
		// An empty or all-whitespace message leaves validMsg out of the request instead of sending
		// an empty string.
		if(!StringUtil.isNullOrEmpty(authInfo)){
			request.put("validMsg", authInfo);
		}
		HttpRequestManager.sendRequest(HttpRequestURL.REQUEST_FRIEND_URL, request, addFriendCallBack, AddFriendResultModel.class);
	}
	
	private HttpRequestCallBack<AddFriendResultModel> addFriendCallBack = new HttpRequestCallBack<AddFriendResultModel>() {

		@Override
		public void onRequestSuccess(AddFriendResultModel response, boolean cached) {
			dismissLoadingDialog();
			// Only flag 1 closes the screen. A null response or any other flag just hides the
			// dialog and keeps the typed message.
			if(response != null && response.getFlag() == 1){
				finish();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

}

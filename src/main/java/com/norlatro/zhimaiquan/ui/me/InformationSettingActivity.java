/*
 * Shows the per-friend settings for the user named in the "friend_id" extra. It loads whether that
 * user may read the resume and whether they are a friend, then lets the user flip the resume
 * switch, open a complaint about them, or delete them. resumeChoose holds the switch state;
 * changeResume draws it and informationSettingRequest sends it each time it flips. Deleting goes
 * through a confirmation dialog and then the server request, and only a reply with a nonzero flag
 * updates the local friend data and returns to the contacts tab.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AddFriendResultModel;
import com.norlatro.zhimaiquan.model.InformationModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;

/**
 * Title:InformationSettingActivity
 * &#64;Description:资料设置
 */
public class InformationSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mResumeImg;
	private LinearLayout mResumeLayout;
	private LinearLayout mComplainLayout;
	private long userId;
	/**
	 * True draws the on icon and is sent as isReadResume 1; the loaded value replaces it once the
	 * first reply arrives.
	 */
	private boolean resumeChoose = true;
	private Button mDelBtn;
	private HttpRequestCallBack<InformationModel> informationCallBack = new HttpRequestCallBack<InformationModel>() {
		@Override
		public void onRequestSuccess(InformationModel result, boolean resultCache) {
			if (result != null) {
				initData(result);
			}
		}

		// On failure nothing is loaded, so resumeChoose stays true and the first tap sends 0.
		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};
	private HttpRequestCallBack<AddFriendResultModel> deleteFriendCallBack = new HttpRequestCallBack<AddFriendResultModel>() {
		@Override
		public void onRequestSuccess(AddFriendResultModel result, boolean resultCache) {
			if (result != null) {
				int flag = result.getFlag();
				// A zero flag leaves the friend in place and keeps this screen open.
				if (flag != 0) {
				    int verNum = result.getVerNum();
		            // 更新好友列表版本号
	                UserDbHelper.getInstance(InformationSettingActivity.this).updateFriendVersion(verNum);
	                // 在本地数据库删除好友
	                FriendDbHelper.getInstance(InformationSettingActivity.this).deleteFriend(userId);
                    AppUtils.startMainActivity(InformationSettingActivity.this, MainActivity.TAB_CONTACTS);
                    finish();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_setting);
		init();
		setTitleContent(R.string.information_setting);
		// -1 when the extra is missing; it is still sent as heUserId.
		userId = getIntent().getLongExtra("friend_id", -1);
		informationRequest();
	}

	@Override
	public void initView() {
		mResumeLayout = (LinearLayout) findViewById(R.id.resume_layout);
		mResumeImg = (ImageView) findViewById(R.id.resume_img);
		mComplainLayout = (LinearLayout) findViewById(R.id.complain_layout);
		mDelBtn = (Button) findViewById(R.id.del);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mResumeLayout.setOnClickListener(this);
		mComplainLayout.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int task, ResponseData result) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.resume_layout:
			// The switch is flipped and redrawn before the request is sent. That request has no
			// callback, so its reply changes nothing on screen.
			resumeChoose = !resumeChoose;
			changeResume();
			informationSettingRequest();
			break;
		case R.id.complain_layout:
		     intent = new Intent(this, FriendComplaintActivity.class);
             // Only "user_id" is passed, so the complaint names this user rather than a ring.
             intent.putExtra("user_id", userId);
             startActivity(intent);
			break;
        case R.id.del:
            showDelDialog();
            break;
		case R.id.left_btn:
			finish();
			break;
		}
	}
	
	private void initData(InformationModel model) {
		// 0 means off; any other value means on.
		if (model.getIsReadResume() == 0) {
			resumeChoose = false;
		} else {
			resumeChoose = true;
		}
		changeResume();
		// The delete button is only ever shown here and is never hidden.
		if (model.getIsFriend() == 1) {
		    mDelBtn.setVisibility(View.VISIBLE);
		}
	}
	
	private void changeResume() {
		mResumeImg.setImageResource(resumeChoose ? R.drawable.but_space_on
				: R.drawable.ico_space_off);
	}

	private void informationRequest() {
		JSONObject json = new JSONObject();
		json.put("heUserId", userId);
		HttpRequestManager.sendRequest(HttpRequestURL.MY_INFORMATION_SETTING_URL,
				json, informationCallBack, InformationModel.class);
	}
	
	private void informationSettingRequest() {
		JSONObject json = new JSONObject();
		json.put("heUserId", userId);
		// The boolean is sent as 1 or 0, matching the isReadResume value read in initData.
		json.put("isReadResume", resumeChoose ?1:0);
		HttpRequestManager.sendRequest(HttpRequestURL.INFORMATION_SETTING_URL,
				json, null, Object.class);
	}
	
	private void deleteFriendRequest() {
	    JSONObject json = new JSONObject();
	    json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
	    // This request sends the session key, while the two settings requests send only heUserId.
	    json.put("usrIdFriend", userId);
	    HttpRequestManager.sendRequest(HttpRequestURL.DELETE_FRIEND, json, deleteFriendCallBack, AddFriendResultModel.class);
	}
	
	private void showDelDialog() {
	    new AlertDialog.Builder(this)
    .setTitle("删除好友")
    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int whichButton) {
         // 请求服务器执行删除好友的操作
         deleteFriendRequest();
     }
 })
 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int whichButton) {
         dialog.dismiss();
     }
 }).create().show();
	}
}

/*
 * Shows the signed-in user's circles in two sections, created and joined, fetched from the server
 * each time the screen resumes. onResume sends the session key to the my-groups endpoint. The
 * callback hides the loading dialog and hands a non-null model to initData, which rebuilds the
 * container with one MyGroupLayout per non-empty section. The title-bar buttons and the search bar
 * open the create and search screens.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.MyGroupModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.MyGroupLayout;

import java.util.List;

/**
 * 我的群组界面
 */
public class MyGroupActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mSearchLayout;
	private LinearLayout mGroupLayout;
	
	/**
	 * Shared by every request from onResume. A null response only closes the dialog and leaves the
	 * sections already on screen unchanged.
	 */
	private HttpRequestCallBack<MyGroupModel> callBack = new HttpRequestCallBack<MyGroupModel>() {
		
		@Override
		public void onRequestSuccess(MyGroupModel response, boolean isCacheData) {
			dismissLoadingDialog();
			if (response != null) {
				initData(response);
			}
			
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group);
		init();
		setTitleContent("我的圈子");
		setRightText(R.color.right_setting, "创建圈子");
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the create or search screen reloads the lists.
		request();
		super.onResume();
	}
	
	@Override
	public void initView() {
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mGroupLayout = (LinearLayout) findViewById(R.id.group_layout);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
		
	}

	@Override
	public void onResult(int resId, ResponseData result) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
			
		case R.id.right_text:
			startActivity(new Intent(this, CreateGroupActivity.class));
			break;
			
		case R.id.search_layout:
			startActivity(new Intent(this, GroupSearchActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	private void initData(MyGroupModel response) {
		List<GroupInfoModel> myGroups = response.getCreateRings();
		List<GroupInfoModel> joinGroups = response.getJoinedRings();
		// Clearing first stops repeated reloads from stacking duplicate sections. If the response
		// has neither list, the container is left empty.
		if (mGroupLayout.getChildCount() > 0) {
			mGroupLayout.removeAllViews();
		}
		// Type 1 marks created circles and type 2 joined ones, each passed with its count field
		// from the response. For example, no created circles and four joined ones give a single
		// type 2 section.
		if (myGroups != null && myGroups.size() > 0) {
			addGroupView(1, myGroups, response.getCreateRingsCount());
		}
		if (joinGroups != null && joinGroups.size() > 0) {
			addGroupView(2, joinGroups, response.getJoinedRingsCount());
		}
	}
	
	private void addGroupView(int type, List<GroupInfoModel> list, int totalCount) {
		MyGroupLayout myGroup = new MyGroupLayout(this);
		myGroup.setData(type, list, totalCount);
		mGroupLayout.addView(myGroup);
	}
	
	
	
	// ------------------------------------请求方法-------------------------------
	private void request() {
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.MY_GROUPS_URL, jsonObject, callBack, MyGroupModel.class);
	}
}

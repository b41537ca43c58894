/*
 * Builds the full-time job category screen. request posts the session key, and on success initData
 * adds one CustomGridLayout per category to mRootLayout, placing the hot category first when the
 * server returns one. Each grid reports clicks with its position, and the shared listener
 * collapses the grid that was expanded before, so only one stays open. The search row opens
 * PostSearchActivity.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.PostSubListModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.listener.CustomOnClickListener;
import com.norlatro.zhimaiquan.ui.reward.view.CustomGridLayout;

public class RecruitActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mSearchLayout, mRootLayout;
	private ScrollView mScrollView;
	
	/**
	 * Relies on each grid's position being equal to its child index in mRootLayout. A click on a
	 * different grid removes the expanded view of the previously clicked grid, while a repeat
	 * click on the same grid leaves it open.
	 */
	private CustomOnClickListener mOnClickListener = new CustomOnClickListener() {
		
		@Override
		public void onClick(int position) {
			if(gridPosition != -1 && gridPosition != position) {
				((CustomGridLayout)mRootLayout.getChildAt(gridPosition)).removeExpandView();
			}
			gridPosition = position;
		}
	};
	
	/**
	 * -1 means no grid has been clicked yet.
	 */
	private int gridPosition = -1;
	
	/**
	 * Kept so addView can recognize the hot entry by reference, not by content.
	 */
	private PostSubModel mHotSubModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit);
		init();
		setTitleContent("全职招聘");
		request();
	}

	@Override
	public void initView() {
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mRootLayout = (LinearLayout) findViewById(R.id.layout);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_btn :
			finish();
			break;
		case R.id.search_layout :
			startActivity(new Intent(this, PostSearchActivity.class));
			break;
		}
	}
	
	private void initData(PostSubListModel model) {
		// Positions are handed out one after another from 0. With a hot entry and three
		// categories, the hot grid gets 0 and the others get 1, 2 and 3. Without a hot entry, the
		// categories start at 0.
		int pos = -1;
		PostSubModel hotSubModel = model.getHotJobTypeDto();
		mHotSubModel = hotSubModel;
		if(hotSubModel != null) {
			addView(model.getHotJobTypeDto(), ++pos);
		}
		
		for(PostSubModel postSubModel : model.getAllJobTypeDtoList()) {
			addView(postSubModel, ++pos);
		}
	}
	
	private void addView(PostSubModel model, int pos) {
		CustomGridLayout layout = new CustomGridLayout(this);
		// Index 0 gets the hot icon, only when it holds the hot entry.
		if(pos == 0 && model == mHotSubModel) {
			layout.setTitleIcon(R.drawable.ico_qzzp_hot);
		}
		layout.setScrollView(mScrollView);
		layout.setScreenHeight(getScreenHeight());
		layout.setData(model);
		layout.setPosition(pos);
		layout.setClickListener(mOnClickListener);
		mRootLayout.addView(layout);
	}

	private HttpRequestCallBack<PostSubListModel> callBack = new HttpRequestCallBack<PostSubListModel>() {

		@Override
		public void onRequestSuccess(PostSubListModel response, boolean cached) {
			dismissLoadingDialog();
			// A null body leaves the screen empty and shows no error.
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
	
	private void request() {
		showLoadingDialog();
		JSONObject object = new JSONObject();
		object.put("sessionKey",
				ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.JOB_TYPE_URL, object, callBack,
				PostSubListModel.class);
	}
}

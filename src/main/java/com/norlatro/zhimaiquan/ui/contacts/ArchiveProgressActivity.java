/*
 * Shows one user's achievement progress. onCreate reads the user id from the intent and sends a
 * single request. The callback fills the ranking header from the user info and appends one
 * progress view per returned row to a vertical layout. The data loads once per activity instance,
 * and a failed request leaves the screen empty.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ArchiveProgressListModel;
import com.norlatro.zhimaiquan.model.ArchiveProgressModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.ArchiveProgressView;
import com.norlatro.zhimaiquan.ui.contacts.view.RankingInfoView;

import java.util.List;

public class ArchiveProgressActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Extra key for the user id. A missing extra yields -1, which is sent to the server unchanged
	 * as usrId.
	 */
	public static final String KEY_USER_ID = "user_id";
	
	private RankingInfoView mRankInfoView;
	private LinearLayout mArchiveProgressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_progress);
		init();
		
		setTitleContent("成就进度");
		
		long userId = getIntent().getLongExtra(KEY_USER_ID, -1);
		// The request is sent only from onCreate, not onResume, so returning to this screen does
		// not refresh it.
		progressRequest(userId);
	}

	@Override
	public void initView() {
		mRankInfoView = (RankingInfoView) findViewById(R.id.rank_info_view);
		mArchiveProgressLayout = (LinearLayout) findViewById(R.id.archive_item_layout);
		
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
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

		default:
			break;
		}
	}
	
	private void initData(ArchiveProgressListModel model) {
		if (model != null) {
			// The header is filled even when the row list is null or empty.
			mRankInfoView.initData(model.getUsrInfo());
			List<ArchiveProgressModel> list = model.getRows();
			if (list != null && list.size() > 0) {
				for (ArchiveProgressModel m : list) {
					// Rows are appended rather than replacing old ones. Only one request is made
					// per instance, so the layout starts empty and the rows are not duplicated.
					mArchiveProgressLayout.addView(loadArchiveItemView(m));
				}
			}
		}
	}
	
	private View loadArchiveItemView(ArchiveProgressModel model) {
		// Each row gets a fresh ArchiveProgressView built from its model.
		ArchiveProgressView view = new ArchiveProgressView(this);
		view.loadView(model);
		return view;
	}
	
	private void progressRequest(long userId) {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("usrId", userId);
		HttpRequestManager.sendRequest(HttpRequestURL.RANK_PROGRESS_URL, request, 
				progressCallBack, ArchiveProgressListModel.class);
	}
	
	private HttpRequestCallBack<ArchiveProgressListModel> progressCallBack = 
			new HttpRequestCallBack<ArchiveProgressListModel>() {

		@Override
		public void onRequestSuccess(ArchiveProgressListModel response,
				boolean cached) {
			initData(response);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};
}

/*
 * Lists the achievement titles with an explanatory note above them. The needRefresh flag gates
 * loading: when it is set, onResume clears the old rows, requests the list and clears the flag.
 * setNeedRefresh sets the flag again so the next resume reloads. The success callback sets the
 * note and adds one ArchiveItemView per returned row.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ArchiveTitleListModel;
import com.norlatro.zhimaiquan.model.ArchiveTitleModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.ArchiveItemView;
import com.norlatro.zhimaiquan.ui.contacts.view.StrokeTextView;

import java.util.List;

public class ArchiveTitleActivity extends BaseActivity implements OnClickListener{

	private TextView mTitleExplainText;
	private LinearLayout mArchiveListLayout;
	private StrokeTextView mArchiveExplainText;
	
	/**
	 * It starts true so the first onResume performs the initial load.
	 */
	private boolean needRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive_title);
		init();
		
		setTitleContent("成就头衔");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh == true) {
			// Old rows must go before the new request, because initData only adds views; without
			// this, a reload would stack the new rows under the old ones.
			if (mArchiveListLayout.getChildCount() > 0) {
				mArchiveListLayout.removeAllViews();
			}
			archiveTitleRequest();
			// The flag is cleared as soon as the request is sent, not on success, so a failed load
			// is not retried until setNeedRefresh is called again.
			needRefresh = false;
		}
		
	}

	@Override
	public void initView() {
		mTitleExplainText = (TextView) findViewById(R.id.title_explain);
		mArchiveListLayout = (LinearLayout) findViewById(R.id.archive_list);
		mArchiveExplainText = (StrokeTextView) findViewById(R.id.explain_title);
		// The stroke colour comes from a resource and is set once, when the views are looked up.
		mArchiveExplainText.setStrokeColor(getResources().getColor(R.color.archive_explain_stroke));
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
	
	private void initData(ArchiveTitleListModel model) {
		if (model != null) {
			// The note is set even when there are no rows to show.
			mTitleExplainText.setText(model.getTitleNote());
			List<ArchiveTitleModel> list = model.getRows();
			if (list != null && list.size() > 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					ArchiveItemView view = new ArchiveItemView(this);
					view.initData(list.get(i));
					mArchiveListLayout.addView(view);
				}
			}
		}
	}
	
	/**
	 * This only marks the list as stale; the actual reload happens at the next onResume. For
	 * example, if it is called while this screen is in the background, returning to it clears the
	 * rows and fetches them again.
	 */
	public void setNeedRefresh() {
		needRefresh = true;
	}
	
	private HttpRequestCallBack<ArchiveTitleListModel> archiveTitleCallBack = 
			new HttpRequestCallBack<ArchiveTitleListModel>() {

		@Override
		public void onRequestSuccess(ArchiveTitleListModel response,
				boolean cached) {
			initData(response);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};
	
	private void archiveTitleRequest() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.RANK_TITLE_URL, request, 
				archiveTitleCallBack, ArchiveTitleListModel.class);
	}

}

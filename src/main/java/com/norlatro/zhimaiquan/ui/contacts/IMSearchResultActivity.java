/*
 * Shows the people the server finds for a query and search type handed over in the intent, and
 * lets the user open or add them. onCreate reads the extras, and every onResume sends
 * searchRequest, whose callback fills the list or shows the empty tip through setAdapter. Item
 * taps pick a screen from the row's status. addFriendRequest, called from the adapter, searches
 * again after a successful add so the rows are refreshed.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AddFriendResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.FriendsModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.AddMobileContactAdapter;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;

import java.util.List;

/**
 * The people SEARCH_FRIEND_URL finds for the query and type that IMSearchActivity hands on. As in
 * AddMobileContactActivity, a row with status 0 opens AuthenticationActivity and one with status 2
 * opens TinyResumeActivity; the row's add button sends REQUEST_FRIEND_URL.
 */
public class IMSearchResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra keys filled by IMSearchActivity.toResult: the query text and the search type.
	 */
	public static final String KEY_QUERY = "query";
	public static final String KEY_BIZ_TYPE = "biz_type";

	private ListView mListView;
	private LinearLayout mTipLayout;
	private AddMobileContactAdapter mAdapter;

	private String query;
	private String bizType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_search_result);
		init();
		// Read after init; both stay fixed for this screen's life and are resent on each search.
		query = getIntent().getStringExtra(KEY_QUERY);
		bizType = getIntent().getStringExtra(KEY_BIZ_TYPE);
		// The title shows the query itself.
		setTitleContent(query);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Searched again on every resume, so a request sent from AuthenticationActivity shows
		// on return.
		searchRequest();
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.list_view);
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mListView.setOnItemClickListener(mOnItemClickListener);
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

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows come from the search response, so every item is a FriendModel; statuses other
			// than 0 and 2 do nothing on tap.
			FriendModel model = (FriendModel) mAdapter.getItem(position);
			if (model.getStatus() == 0) {
				Intent intent = new Intent(IMSearchResultActivity.this, AuthenticationActivity.class);
				// AuthenticationActivity gets the whole model, while TinyResumeActivity gets only
				// the id and name.
				intent.putExtra("friend_info", model);
				startActivity(intent);
			} else if (model.getStatus() == 2) {
				Intent intent = new Intent(IMSearchResultActivity.this, TinyResumeActivity.class);
				intent.putExtra("user_id", model.getUsrId());
				intent.putExtra("user_name", model.getName());
				startActivity(intent);
			}
		}
	};

	private void setAdapter(List<FriendModel> list) {
		// A null or empty list shows the tip and hides the list; otherwise the reverse.
		boolean empty = list == null || list.isEmpty();
		mTipLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The adapter is built once, on the first answer, in search mode; later answers, such as
		// the one after each resume, only replace its data.
		if (mAdapter == null) {
			mAdapter = new AddMobileContactAdapter(this, true);
			mAdapter.setType(AddMobileContactAdapter.TYPE_SEARCH_FRIEND);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(list);
		}
	}

	private void searchRequest() {
		// Each search shows the loading dialog, and both callbacks dismiss it.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("query", query);
		request.put("bizType", bizType);
		HttpRequestManager.sendRequest(HttpRequestURL.SEARCH_FRIEND_URL, request, searchCallBack,
				FriendsModel.class);
	}

	private HttpRequestCallBack<FriendsModel> searchCallBack = new HttpRequestCallBack<FriendsModel>() {

		@Override
		public void onRequestSuccess(FriendsModel response, boolean cached) {
			dismissLoadingDialog();
			// A null response leaves the list as it was.
			if (response != null) {
				setAdapter(response.getRows());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * Called by the row's add button (AddMobileContactAdapter, TYPE_SEARCH_FRIEND). The results
	 * are searched again when the server answers with flag 1.
	 */
	public void addFriendRequest(FriendModel model) {
		// No loading dialog is shown here; the refresh after flag 1 shows one through
		// searchRequest.
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("friendUsrId", model.getUsrId());
		HttpRequestManager.sendRequest(HttpRequestURL.REQUEST_FRIEND_URL, request,
				addFriendCallBack, AddFriendResultModel.class);
	}

	private HttpRequestCallBack<AddFriendResultModel> addFriendCallBack = new HttpRequestCallBack<AddFriendResultModel>() {

		@Override
		public void onRequestSuccess(AddFriendResultModel response, boolean cached) {
			// Any other flag, or a null response, changes nothing on screen.
			if (response != null && response.getFlag() == 1) {
				searchRequest();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// Failures show the error but leave the list as it is.
			showErrorMsg(error);
		}
	};
}

/*
 * Lists the user's phone contacts as returned by the server, each with a friend status, and opens
 * a different screen for a tapped row depending on that status. Every onResume sends the
 * contact-list request with the session key. The success callback stores the rows in mDatas and
 * then either shows the empty tip or binds the rows through setAdapter. addFriendRequest posts a
 * friend request, and on success it reloads the list through the same getData path. The invite
 * button opens the share screen and closes this one.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.norlatro.zhimaiquan.ui.resume.RecommendContactActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class AddMobileContactActivity extends BaseActivity implements OnClickListener {

	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	
	private LinearLayout mTipLayout;
	private Button mInviteBtn;

	private AddMobileContactAdapter mAdapter;
	/**
	 * Holds the rows of the last response. Each load replaces the whole list rather than appending
	 * to it, and a null response keeps the previous list.
	 */
	private List<FriendModel> mDatas;
	
	/**
	 * mIsLoadMore and mPageIndex are changed only by the refresh listener; getData sends neither
	 * of them to the server.
	 */
	private boolean mIsLoadMore = false;
	private int mPageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_mobile_contact);
		init();
		
		setTitleContent(R.string.add_mobile_contact);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading here rather than in onCreate fetches the list again every time the screen
		// comes back to the front, including after returning from the screens opened from a row.
		getData();
	}

	@Override
	public void initView() {
		
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		mListView = mRefreshView.getRefreshableView();
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mRefreshView.setPullRefreshEnabled(false);
		mRefreshView.setScrollLoadEnabled(false);
		
		mListView.setDivider(getResources().getDrawable(R.color.line));
		mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
		mListView.setSelector(R.drawable.list_item_selector);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mInviteBtn = (Button) findViewById(R.id.invite_friend);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mInviteBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
	}
	
	/**
	 * Pull-down resets the page to 1 and pull-up advances it by one, but neither callback sends a
	 * request.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsLoadMore = true;
			mPageIndex = 1;
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsLoadMore = false;
			mPageIndex++;
			
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// mAdapter is non-null here, because rows are only on screen after setAdapter has
			// created and bound it.
			FriendModel model = (FriendModel) mAdapter.getItem(position);
			
			// A status other than 0 or 2 matches neither branch, so the tap does nothing.
			int status = model.getStatus();
			
			// 0: not yet a friend, 2: already a friend
			if (status == 0) {
				Intent intent = new Intent(AddMobileContactActivity.this, 
						AuthenticationActivity.class);
				// The whole FriendModel travels as an intent extra, so it has to stay Serializable
				// or Parcelable for putExtra to accept it.
				intent.putExtra("friend_info", model);
				startActivity(intent);
			} else if (status == 2) {
				Intent intent = new Intent(AddMobileContactActivity.this, 
						TinyResumeActivity.class);
				intent.putExtra("user_id", model.getUsrId());
				intent.putExtra("user_name", model.getName());
				startActivity(intent);
			}
		}
	};

	/**
	 * The adapter is created and attached on the first non-empty result. Later results only swap
	 * the list on the same adapter, so the ListView keeps one adapter across reloads; for example,
	 * the second onResume reuses it.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new AddMobileContactAdapter(this, false);
			mAdapter.setDataList(mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(mDatas);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
			
		case R.id.invite_friend:
			Intent intent = new Intent(this, RecommendContactActivity.class);
			intent.putExtra("share_type", RecommendContactActivity.TYPE_SHARE_APP);
			startActivity(intent);
			// Finishing after starting the share screen means back from there returns to the
			// screen below this one, not to this list.
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getData() {
		JSONObject reqauest = new JSONObject();
		// The body carries only the session key; no page number is sent.
		reqauest.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.CONTACT_LIST_URL, reqauest, getFriendsCallBack, FriendsModel.class);
	}

	private HttpRequestCallBack<FriendsModel> getFriendsCallBack = new HttpRequestCallBack<FriendsModel>() {

		@Override
		public void onRequestSuccess(FriendsModel response, boolean cached) {
			
			if (response != null) {
				mDatas = response.getRows();
			}
			
			// For an empty result the tip is made visible and the refresh view is hidden.
			if (mDatas == null || mDatas.size() == 0) {
				mTipLayout.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.GONE);
				return;
			}
			// A non-empty result reverses the empty case: the tip is hidden and the list shown,
			// which also undoes an earlier empty state.
			mTipLayout.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			setAdapter();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	/**
	 * The contact list is reloaded only when the server answers with flag 1. Any other flag or a
	 * null response changes nothing on screen, and a failure shows the error message.
	 */
	public void addFriendRequest(FriendModel model) {
		// The body is the session key plus the id of the user being asked.
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("friendUsrId", model.getUsrId());
		
		HttpRequestManager.sendRequest(HttpRequestURL.REQUEST_FRIEND_URL, 
				request, addFriendCallBack, AddFriendResultModel.class);
	}
	
	public HttpRequestCallBack<AddFriendResultModel> addFriendCallBack = new HttpRequestCallBack<AddFriendResultModel>() {

		@Override
		public void onRequestSuccess(AddFriendResultModel response,
				boolean cached) {
			if (response == null || response.getFlag() != 1) {
				return;
			}
			getData();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
		}
	};
}

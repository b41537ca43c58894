/*
 * Shows the user's system messages in a pull-to-refresh list, fetched ten per page from the
 * message-list endpoint with type 3. Pulling down sets isRefresh and reloads page 0, which
 * replaces the list, while pulling up clears it and asks for the next page, which is appended at
 * the end. msgRequest and msgCallBack share isRefresh, pageNo and loadedPageNo, so the callback
 * knows how to merge each page and where to put pageNo back on failure. Tapping a message opens it
 * in MsgWebViewActivity and marks it read in the list.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.MessageListItemModel;
import com.norlatro.zhimaiquan.model.MessageListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.SystemMessageAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 系统消息
 * 
 */
public class SystemMessageActivity extends BaseActivity implements
		OnClickListener {
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private SystemMessageAdapter mAdapter;
	private ImageView mTipImg;

	/**
	 * Mode of the pending request: true replaces the list with page 0, false appends the next
	 * page; the refresh listener sets it before calling msgRequest.
	 */
	private boolean isRefresh = true;
	/**
	 * Zero-based page for the next request, changed by msgRequest before sending rather than when
	 * the reply arrives.
	 */
	private int pageNo = 0;
	/**
	 * Last page number whose request succeeded; pageNo returns to it when a request fails.
	 */
	private int loadedPageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_msg);
		init();
		setTitleContent(R.string.msg_box_system);
		// The first load runs with isRefresh still true, so it asks for page 0.
		msgRequest();
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		mRefreshView.setScrollLoadEnabled(true);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.transparent));
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setSelector(R.color.transparent);
		mTipImg = (ImageView) findViewById(R.id.tip_img);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int whatAction, ResponseData data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

	private OnRefreshListener<ListView> mRefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = true;
			msgRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = false;
			msgRequest();
		}
	};

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			readMore(mAdapter.getItem(position)
					.getObjId());

			MessageListItemModel item = mAdapter
					.getItem(position);
			// Only an unread item (0) is set to 1 and redrawn, so the list shows it as read
			// straight away.
			int isRead = item.getIsRead();
			if (isRead == 0) {
				item.setIsRead(1);
				mAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * The first page received creates the adapter and fills it whatever isRefresh says; later
	 * pages replace or append depending on isRefresh.
	 */
	private void setAdapter(List<MessageListItemModel> list) {
		if (mAdapter == null) {
			mAdapter = new SystemMessageAdapter(this);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			if (isRefresh) {
				mAdapter.setDataList(list);
			} else {
				mAdapter.appendList(list);
			}
		}
	}

	private void msgRequest() {
		if (isRefresh) {
			pageNo = 0;
		} else {
			// A failed pull-up puts this back to loadedPageNo, so the next pull-up asks for the
			// same page again.
			pageNo++;
		}
		JSONObject json = new JSONObject();
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		json.put("type", 3);
		json.put("pageNo", pageNo);
		json.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_LIST_URL, json,
				msgCallBack, MessageListModel.class);
	}

	private HttpRequestCallBack<MessageListModel> msgCallBack = new HttpRequestCallBack<MessageListModel>() {

		@Override
		public void onRequestSuccess(MessageListModel data, boolean IsCache) {
			// One callback serves both gestures, so both refresh indicators are stopped.
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
			if (data != null) {
				loadedPageNo = pageNo;
				setAdapter(data.getMessageBoxList());
				// Scroll loading stops once the adapter holds as many messages as the server
				// reports: with 23 in total, pages 0, 1 and 2 give 10, 20, then 23 items, and only
				// the third reply turns it off.
				if (data.getTotalCounts() == mAdapter.getCount()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
				showTipImg();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			pageNo = loadedPageNo;
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
		}
	};

	/**
	 * Opens the message with the given object id in MsgWebViewActivity, using the system-message
	 * string as its title.
	 */
	public void readMore(long id) {
		Intent intent = new Intent(this, MsgWebViewActivity.class);
		intent.putExtra("obj_id", id);
		intent.putExtra("title", getString(R.string.msg_box_system));
		startActivity(intent);
	}

	/**
	 * Acts only after a pull-down or the first load: an empty list is swapped for the empty-state
	 * image, while pages appended by pull-up leave visibility unchanged.
	 */
	private void showTipImg() {
		if (isRefresh) {
			if (mAdapter.getCount() > 0) {
				mRefreshView.setVisibility(View.VISIBLE);
				mTipImg.setVisibility(View.GONE);
			} else {
				mRefreshView.setVisibility(View.GONE);
				mTipImg.setVisibility(View.VISIBLE);
			}
		}
	}

}

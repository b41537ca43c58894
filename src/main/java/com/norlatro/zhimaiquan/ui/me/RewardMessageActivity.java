/*
 * Shows a paged list of reward messages from the server, with pull-down refresh and pull-up
 * loading. onCreate and both refresh gestures set isRefresh and call msgRequest, and msgCallBack
 * reads the same flag to choose between resetting and advancing pageNo and between replacing and
 * appending adapter data. After each successful page, the callback turns scroll loading off once
 * the adapter holds totalCounts items, and on refreshes it swaps to an empty-state image when
 * nothing came back. Tapping a row opens a native detail screen and marks the row read locally, or
 * opens a web page for H5 messages.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.RewardMessageAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 赏金消息
 * 
 */
public class RewardMessageActivity extends BaseActivity implements View.OnClickListener {

	private RewardMessageAdapter mAdapter;
	private ListView mListView;
	private PullToRefreshListView mRefreshView;

	private ImageView mTipImg;

	/**
	 * Starts true so the first request from onCreate asks for page 0 and replaces, rather than
	 * appends to, the list.
	 */
	private boolean isRefresh = true;
	/**
	 * Last page that loaded successfully; msgRequest asks for pageNo + 1 on pull-up.
	 */
	private int pageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_msg);
		init();
		setTitleContent(R.string.msg_box_reward);
		msgRequest();
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		// Pull-up loading starts on; msgCallBack switches it off once every item is loaded and
		// back on otherwise.
		mRefreshView.setScrollLoadEnabled(true);
		mRefreshView.setOnRefreshListener(mRefreshListener);

		mListView = mRefreshView.getRefreshableView();
		// A transparent divider with zero height and a transparent selector leave row spacing and
		// press feedback to the row layouts.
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

	/**
	 * The first result creates and attaches the adapter whatever isRefresh says; later results
	 * replace the data on refresh or append it on load-more.
	 */
	private void setAdapter(List<MessageListItemModel> data) {
		if (mAdapter == null) {
			mAdapter = new RewardMessageAdapter(RewardMessageActivity.this);
			mAdapter.setDataList(data);
			mListView.setAdapter(mAdapter);
		} else {
			if (isRefresh) {
				mAdapter.setDataList(data);
			} else {
				mAdapter.appendList(data);
			}
		}
	}

	/**
	 * 请求消息
	 */
	private void msgRequest() {
		// Pull-down requests page 0, and pull-up requests the next page. The page number is kept
		// only once a result arrives, so pages go 0, 1, 2 and so on, with 10 items each.
		JSONObject requestObject = new JSONObject();
		requestObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		requestObject.put("type", 2);
		requestObject.put("pageNo", isRefresh ? 0 : pageNo + 1);
		requestObject.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_LIST_URL, requestObject, msgCallBack, MessageListModel.class);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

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

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no header, so the click position indexes the adapter directly.
			MessageListItemModel data = mAdapter.getItem(position);
			int isH5 = data.getIsH5();
			if (isH5 == 0) {// 自己的消息数据
				// Native messages open the reward detail by object id; the read flag is then
				// flipped locally only, without a server call, so the row redraws as read at once.
				toMyRewardDetail(data.getObjId());
				// 从没读变为已读
				int isRead = data.getIsRead();
				if (isRead == 0) {
					data.setIsRead(1);
					mAdapter.notifyDataSetChanged();
				}
			} else {// web消息
				// H5 messages hand their URL to the web view screen under the key it reads.
				Intent intent = new Intent(RewardMessageActivity.this, WebViewActivity.class);
				intent.putExtra("extra_string_url", data.getH5Url());
				startActivity(intent);
			}
		}
	};

	private HttpRequestCallBack<MessageListModel> msgCallBack = new HttpRequestCallBack<MessageListModel>() {
		@Override
		public void onRequestSuccess(MessageListModel response, boolean cached) {
			// Both completion calls are made because the callback does not track which gesture
			// started the request; the idle one is unaffected.
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();

			// A null response leaves pageNo unchanged, so the next pull-up asks for the same page
			// again.
			if (response != null) {
				if (isRefresh) {
					pageNo = 0;
				} else {
					// Advanced only after a page arrives: with pageNo 1, pull-up requests page 2
					// and success sets pageNo to 2.
					pageNo++;
				}
				setAdapter(response.getMessageBoxList());
				// 已全部加载，关闭上拉加载
				if (response.getTotalCounts() == mAdapter.getCount()) {
					// For example, totalCounts 25 equals the count after pages 0, 1 and 2 (10 + 10
					// + 5), so pull-up is disabled.
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}

				showTipImg();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure the list, pageNo and scroll-loading state are all kept as they were.
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
		}
	};

	private void toMyRewardDetail(long objId) {
		Intent intent = new Intent(RewardMessageActivity.this, MoneyRewardDetailActivity.class);
		intent.putExtra("obj_id", objId);
		startActivity(intent);
	}

	/**
	 * Only a refresh decides between the list and the empty-state image; a load-more leaves
	 * visibility as it is, since it cannot empty the list.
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

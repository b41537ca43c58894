/*
 * Paged list of rewards of one of two kinds, chosen by the TYPE_KEY extra. HOT_TYPE reads
 * REWARD_HOT_LIST_URL and any other value reads REWARD_HIGH_LIST_URL, both filtered by the
 * CITY_ID_KEY extra. The pull listener and the response callback share mPageIndex and mIsRefresh:
 * a pull-down reloads page 1 and replaces the rows, and a pull-up requests the next page and
 * appends it. Tapping a row opens RewardDetailActivity with that reward's idx.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.RewardsModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

public class RewardListActivity extends BaseActivity implements View.OnClickListener {
	public static final String TYPE_KEY = "type";
	public static final String CITY_ID_KEY = "city_id";
	
	public static final int HOT_TYPE = 0;
	public static final int TOP_TYPE = 1;
	
	private int mType = HOT_TYPE;
	/**
	 * Page number of the latest request, counted from 1. It is rolled back when a load-more
	 * request fails.
	 */
	private int mPageIndex = 1;
	
	private String mCityId;
	
	private PullToRefreshListView mRefreshView;
	
	private ListView mListView;
	
	private RewardAdapter mAdapter;
	
	/**
	 * Starts true so the first load from onCreate replaces the rows instead of appending to them.
	 * Requests are not tracked one by one, so this flag always reflects the most recent pull.
	 */
	private boolean mIsRefresh = true;
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			RewardModel data = mAdapter.getItem(position);
			Intent intent = new Intent(RewardListActivity.this,RewardDetailActivity.class);
			intent.putExtra("reward_id", data.getIdx());
			startActivity(intent);
		}
	};
	
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsRefresh = true;
			mPageIndex = 1;
			request(mPageIndex);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsRefresh = false;
			++mPageIndex;
			request(mPageIndex);
		}
	};
	
	private HttpRequestCallBack<RewardsModel> mResonseListener = new HttpRequestCallBack<RewardsModel>() {

		@Override
		public void onRequestSuccess(RewardsModel response, boolean cached) {
			// Both indicators are reset because the callback does not know which pull started the
			// request.
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			if (response != null) {
				bindView(response);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			// Undoes the increment from a failed pull-up so the next pull-up asks for the same
			// page again. For example, if page 3 fails, mPageIndex goes back to 2 and the next
			// pull-up requests 3. Page 1 is never rolled back.
			if (!mIsRefresh && mPageIndex > 1) {
				--mPageIndex;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_list);
		init();
		// One of the two titles below replaces this immediately.
		setTitleContent(R.string.zmq);
		mType = getIntent().getIntExtra(TYPE_KEY, HOT_TYPE);
		if(mType == HOT_TYPE) {
			setTitleContent("更多职位");
		} else {
			setTitleContent(R.string.top_reward);
		}
		mCityId = getIntent().getStringExtra(CITY_ID_KEY);
		
		request(mPageIndex);
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.reward_list);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mRefreshView.setScrollLoadEnabled(false);
		mListView = mRefreshView.getRefreshableView();
	
		mAdapter = new RewardAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.color.line));
		mListView.setDividerHeight((int) getResources().getDimension(
				R.dimen.one_px));
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(mItemClickListener);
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
		switch(v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}
	
	@Override
	public void onError() {
		super.onError();
	}
	
	private void request(int pageNo) {
		JSONObject object = new JSONObject();
		object.put("cityId", mCityId);
		object.put("pageNo", pageNo);
		// Each request asks for 30 rows.
		object.put("pageSize", 30);
		HttpRequestManager.sendRequest(mType == HOT_TYPE ? HttpRequestURL.REWARD_HOT_LIST_URL
				: HttpRequestURL.REWARD_HIGH_LIST_URL, object, mResonseListener, RewardsModel.class);
	}
	
	private void bindView(RewardsModel model) {
		// A pull-down result clears the old rows first, while a pull-up result is appended to
		// them.
		if (mIsRefresh) {
			mAdapter.setDataList(null);
		}
		// Rows come from newRewards, for both types.
		mAdapter.appendList(model.newRewards);
	}
}

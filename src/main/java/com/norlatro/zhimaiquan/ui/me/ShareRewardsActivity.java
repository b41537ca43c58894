/*
 * Shows share-task rewards: today's earned amount against its cap, tomorrow's amount, the amount
 * per share, the maximum number of shares, and a list of reward tasks. getData posts the session
 * key, mShareCallBack stores the task model and its list, and initData fills the texts and
 * adapter. Logged-out users see a button that starts login for a result; on success the list is
 * shown and data is fetched again. shareToWXSceneTimeline remembers the shared reward's idx, and a
 * change on SAVE_SHARE_SUCCESS_URI, or a SHARE_SUCCESS message, reports that idx through
 * saveShare, whose success refetches the data. The observer is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.sns.SNSShareManager;
import com.norlatro.zhimaiquan.model.ShareRewardModel;
import com.norlatro.zhimaiquan.model.ShareTaskModel;
import com.norlatro.zhimaiquan.model.ShareTaskResponseModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ShareRewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 个人中心--分享职位任务
 * 
 */
public class ShareRewardsActivity extends BaseActivity implements View.OnClickListener {

	private TextView mDayTotalRewardText, mDayGetRewardText, mTomorrowRewardText, mEachShareRewardText, mShareTimeText;
	private ImageView mGoldIconImg;
	private ListView mRewardListView;
	private ShareTaskModel mDatas;
	private ShareRewardAdapter mAdapter;
	private List<ShareRewardModel> mRewardsList;
	private LinearLayout mListViewLayout;
	private Button mGetTaskBtn;

	/**
	 * Matches the login result in onActivityResult.
	 */
	private static final int LOGIN_REQUEST_CODE = 100;
	private static final int SHARE_SUCCESS = 200;

	/**
	 * Set when a share starts and read by both the handler and the observer; it defaults to 0
	 * before any share.
	 */
	private long shareRewardIdx;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				saveShare(shareRewardIdx);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The Handler is created with the looper of the thread that builds the activity, so onChange
	 * runs on that thread.
	 */
	private  ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			saveShare(shareRewardIdx);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_rewards);
		init();
		setTitleContent("分享职位任务");
		// Registered before the first fetch and removed in onDestroy, so share notifications are
		// handled only while this screen exists.
		getContentResolver().registerContentObserver(ZMQApplication.SAVE_SHARE_SUCCESS_URI, false, mObserver);
		// Logged out shows only the get-task button; logged in shows the list. Data is fetched in
		// both cases.
		if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())){
			mGetTaskBtn.setVisibility(View.VISIBLE);
		}else{
			mListViewLayout.setVisibility(View.VISIBLE);
		}
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mObserver);
	}

	@Override
	public void initView() {
		mDayGetRewardText = (TextView) findViewById(R.id.today_get_reward);
		mDayTotalRewardText = (TextView) findViewById(R.id.today_total_reward);
		mGoldIconImg = (ImageView)findViewById(R.id.gold_icon);
		mTomorrowRewardText = (TextView) findViewById(R.id.tomorrow_get_reward);
		mEachShareRewardText = (TextView) findViewById(R.id.each_time_get_reward);
		mShareTimeText = (TextView) findViewById(R.id.day_share_time);
		mRewardListView = (ListView) findViewById(R.id.share_reward_list);
		mListViewLayout = (LinearLayout)findViewById(R.id.list_view_layout);
		mGetTaskBtn = (Button)findViewById(R.id.get_task);
		mRewardListView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mGetTaskBtn.setOnClickListener(this);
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
		case R.id.get_task:
			startActivityForResult(new Intent(this,LoginActivity.class), LOGIN_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// With a null or empty list the method returns early, so any list already on screen is
		// left as it is.
		if (mRewardsList == null || mRewardsList.size() == 0) {// 没有数据
			return;
		}

		if (mAdapter == null) {
			// The footer is added once, when the adapter is created and before setAdapter, which
			// older Android versions require; it is disabled so it cannot be clicked.
			mAdapter = new ShareRewardAdapter(this, mRewardsList);
			View footerView = LayoutInflater.from(this).inflate(R.layout.activity_share_rewards_footer, null);
			mRewardListView.addFooterView(footerView);
			footerView.setEnabled(false);
			footerView.setBackgroundColor(getResources().getColor(R.color.white));
			mRewardListView.setAdapter(mAdapter);

		} else {
			mAdapter.setData(mRewardsList);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initData() {
		if (mDatas != null) {
			// Objects.equals also treats two nulls as equal. For example, 3 earned of a cap of 3
			// shows the done text and hides the coin icon, while 1 of 3 shows "1" and "/3".
			if (java.util.Objects.equals(mDatas.getTodayHaveGeted(), mDatas.getTodayGeted())) { // 达到今日奖励的上限
				mDayGetRewardText.setText("");
				mDayTotalRewardText.setText("（"+getString(R.string.has_done)+"）");
				mGoldIconImg.setVisibility(View.GONE);
			} else {
				mDayGetRewardText.setText(String.valueOf(mDatas.getTodayHaveGeted()));
				mDayTotalRewardText.setText("/" + mDatas.getTodayGeted());
			}

			mTomorrowRewardText.setText(String.valueOf(mDatas.getTomorrowGeted()));
			mEachShareRewardText.setText(String.valueOf(mDatas.getEveryGeted()));
			mShareTimeText.setText(String.valueOf(mDatas.getMaxCompleted()));

			setAdapter();
		}
	}
	
	private HttpRequestCallBack<ShareTaskResponseModel> mShareCallBack = new HttpRequestCallBack<ShareTaskResponseModel>(){

		@Override
		public void onRequestSuccess(ShareTaskResponseModel response,boolean cached) {
			dismissLoadingDialog();
			// A null response keeps the previous mDatas, so initData redraws the data already
			// shown.
			if (response != null) {
				mDatas = response.getMyShareRewardDto();
			}

			if (mDatas != null) {
				mRewardsList = mDatas.getUserTaskRewardNewDtoList();
			}

			initData();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};

	private void getData() {
		showLoadingDialog();
		JSONObject object = new JSONObject();
		object.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.SHARE_REWARD_NEW_URL, object, mShareCallBack, ShareTaskResponseModel.class);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer sits at the position after the last row: with 4 rewards, rows are 0 to 3
			// and the footer is 4.
			if (position == mRewardsList.size()) {// 点击了listView的footer
				return;
			}else{
				ShareRewardModel model = mRewardsList.get(position);
				Intent i = new Intent(ShareRewardsActivity.this,RewardDetailActivity.class);
				i.putExtra("reward_id", model.getIdx());
				startActivity(i);
			}
		}
	};

	private HttpRequestCallBack<Object> mSaveShareCallBack = new HttpRequestCallBack<Object>() {

		@Override
		public void onRequestSuccess(Object object,boolean cached) {
			// A saved share changes the day's counts, so the whole screen is fetched again.
			getData();
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}
	};

	public void saveShare(long idx){
		JSONObject object = new JSONObject();
		object.put("sessionKey",ZMQApplication.getInstance().getSessionKey());
      	// The reward idx is the one remembered from the last started share.
      	object.put("rewardIdx", idx);

      	HttpRequestManager.sendRequest(HttpRequestURL.SAVE_SHARE_REWARD_URL, object, mSaveShareCallBack, Object.class);
	}

	public void shareToWXSceneTimeline(ShareRewardModel model){
		// The idx is stored before sharing so that the later success notification saves this
		// reward.
		this.shareRewardIdx = model.getIdx();
		SNSShareManager.getInstance(this).shareToWeiXin(model.getRecommendFriendUrl(),model.getRecommendTitle() ,model.getRecommendContent() , R.drawable.logo, SNSShareManager.SHARE_TO_SCENE_TIME_LINE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login started by the get-task button switches to the
		// list and refetches.
		if(requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK){
			mGetTaskBtn.setVisibility(View.GONE);
			mListViewLayout.setVisibility(View.VISIBLE);
			getData();
		}
	}
}

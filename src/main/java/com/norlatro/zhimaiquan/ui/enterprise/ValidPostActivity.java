/*
 * Lists the enterprise user's valid job posts in a paged pull-to-refresh list, filtered by one of
 * five post types chosen from a popup under the title. Loading is indirect: loadData collapses any
 * expanded row and posts a delayed message to mHandler, which then calls request, and the callback
 * replaces or appends the page depending on isLoadMore. Row actions open the edit or detail
 * screens, or send a refresh or offline request for one post. Those callbacks also collapse the
 * list and delay the adapter change by 400 ms through mHandler. operatePosition carries the row
 * index from the action to that delayed update, and each new action overwrites it.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.PostRefreshModel;
import com.norlatro.zhimaiquan.model.ValidPositionModel;
import com.norlatro.zhimaiquan.model.ValidRewardListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.ValidPostAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.view.slide.ActionSlideExpandableListView;
import com.norlatro.zhimaiquan.ui.enterprise.view.slide.ActionSlideExpandableListView.OnActionClickListener;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSlideListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class ValidPostActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message codes for mHandler, each marking a deferred step that runs after the list has been
	 * collapsed.
	 */
	private final static int OFFLINE_POST = 100;
	private final static int REFRESH_POST = 101;
	private final static int REFRESH_ITEM = 102;
	
	/**
	 * Filter codes sent as the "type" field of the list request and used to pick which popup entry
	 * is highlighted.
	 */
	private final static int FILTER_TYPE_ALL = 0;
	private final static int FILTER_TYPE_REWARD_FULL = 1;
	private final static int FILTER_TYPE_FREE_FULL = 2;
	private final static int FILTER_TYPE_REWARD_PART = 3;
	private final static int FILTER_TYPE_FREE_PART = 4;
	
	private ImageView mBackImg;
	private LinearLayout mTitleLayout;
	private TextView mTitleText;
	private PullToRefreshSlideListView mRefreshView;
	private ActionSlideExpandableListView mListView;
	
	private ValidPostAdapter mAdapter;
	
	/**
	 * True while the pending request is a pull-up page load; it decides append versus replace in
	 * setAdapter and whether a failure rolls pageNo back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Starts at 0, goes back to 0 on pull-down or a filter change, and rises by one on each
	 * pull-up.
	 */
	private int pageNo = 0;                //当前页码
	
	/**
	 * Index in the adapter's list of the row whose refresh or offline request is in flight, read
	 * later by mHandler, so it must be set before that request is sent; -1 until the first such
	 * action.
	 */
	private int operatePosition = -1;
	private int filterType = FILTER_TYPE_ALL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		
		// initView must run before loadData, because loadData uses mListView.
		initView();
		setOnclickListener();
		
		showLoadingDialog();
		loadData();
	}
	
	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.title);
		
		mRefreshView = (PullToRefreshSlideListView) findViewById(R.id.refresh_view);
		mRefreshView.setScrollLoadEnabled(true);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDividerHeight(0);
		// Registers the four row action buttons; clicks on them reach mActionClickListener with
		// the row position.
		mListView.setItemActionListener(mActionClickListener, R.id.see, R.id.edit,R.id.refresh,R.id.referrals);
	}
	
	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
	}
	
	/**
	 * Runs deferred work on the main thread. OFFLINE_POST removes row operatePosition and
	 * REFRESH_ITEM writes the new update time into it, so both rely on the list not having shifted
	 * in the meantime: an offline confirmed at position 3 deletes whatever sits at index 3 when
	 * the message arrives 400 ms later.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OFFLINE_POST:
				mAdapter.getData().remove(operatePosition);
				mAdapter.notifyDataSetChanged();
				break;
			case REFRESH_POST:
				request();
				break;
			case REFRESH_ITEM:
				String time = (String) msg.obj;
				mAdapter.getData().get(operatePosition).setUpdateTime(time);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Pull-down resets to the first page and replaces the list; pull-up moves to the next page and
	 * appends. Example: after pages 0 and 1 are shown, a pull-up asks for pageNo 2.
	 */
	private OnRefreshListener<ActionSlideExpandableListView> mRefreshListener = new OnRefreshListener<ActionSlideExpandableListView>() {
		
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
			isLoadMore = false;
			pageNo = 0;
			loadData();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
			isLoadMore = true;
			pageNo++;
			loadData();
		}
	};
	
	private ActionSlideExpandableListView.OnActionClickListener mActionClickListener = new OnActionClickListener() {
		
		@Override
		public void onClick(View itemView, View clickedView, int position) {
			// The model is read before the switch, so every action uses the item at the clicked
			// position.
			ValidPositionModel model = mAdapter.getItem(position);
			switch (clickedView.getId()) {
			case R.id.edit:  //编辑
				Intent intent = new Intent(ValidPostActivity.this, ReleasePostActivity.class);
				intent.putExtra("idx", model.getIdx());
				// A positive bounty opens the editor in reward mode; zero or less opens it in free
				// mode.
				intent.putExtra("type", model.getBounty() > 0 ? ReleasePostActivity.TYPE_REWARD : ReleasePostActivity.TYPE_FREE);
				startActivity(intent);
				break;
			case R.id.referrals: //下线
				showOfflineDialog(position);
				break;
			case R.id.see:
				Intent detailIntent;
				// Work nature id 2 gets the part-time detail screen and every other value the
				// reward detail screen; both receive the post idx under "reward_id".
				if(model.getWorkNatureId() == 2) {  //兼职
					detailIntent = new Intent(ValidPostActivity.this, PartTimeDetailActivity.class);
					detailIntent.putExtra("reward_id", model.getIdx());
				} else {
					detailIntent = new Intent(ValidPostActivity.this, RewardDetailActivity.class);
					detailIntent.putExtra("reward_id", model.getIdx());
				}
				startActivity(detailIntent);
				break;
			case R.id.refresh: //刷新
				// Stored for the REFRESH_ITEM step, which updates this row once the server
				// answers.
				operatePosition = position;
				refreshRequest(mAdapter.getData().get(position).getIdx());
				break;
			}
		}
	};
	
	/**
	 * Left empty; this screen's requests report through their own HttpRequestCallBack fields.
	 */
	@Override
	public void onResult(int action, ResponseData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.title_layout:
			showChooseView();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Collapses any expanded row first; the request itself is sent only after a 400 ms delay, from
	 * mHandler via REFRESH_POST.
	 */
	private void loadData() {
		mListView.collapse();
		mHandler.sendEmptyMessageDelayed(REFRESH_POST, 400L);
	}

	/**
	 * Sends the session key, the current filterType and pageNo, and a page size of 10; the result
	 * goes to mCallBack.
	 */
	private void request() {	
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("type", filterType);
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.VALID_REWARD_URL, request, mCallBack, ValidRewardListModel.class);
	}
	
	private HttpRequestCallBack<ValidRewardListModel> mCallBack = new HttpRequestCallBack<ValidRewardListModel>() {

		@Override
		public void onRequestSuccess(ValidRewardListModel response, boolean cached) {
			dismissLoadingDialog();
			// Both refresh indicators are ended, because the callback does not track which gesture
			// started the request.
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			if (response != null) {
				setAdapter(response.getList());
				// Scroll-loading stays on only while fewer items are shown than the server's
				// total. Example: 20 shown of 25 keeps it on, and once the third page brings 25 of
				// 25 it turns off.
				if(mAdapter.getCount() >= response.getPage().getTotalCounts()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			// A failed pull-up undoes its pageNo increment, so the next pull-up asks for the same
			// page again.
			if (isLoadMore) {
				pageNo--;
			}
			showErrorMsg(error);
		}
	};
	
	/**
	 * The first response creates the adapter whatever isLoadMore says. Later responses append on
	 * load-more, or else replace the list and scroll back to the top.
	 */
	private void setAdapter(List<ValidPositionModel> dataList) {
		if (mAdapter == null) {
			mAdapter = new ValidPostAdapter(this);
			mAdapter.setDataList(dataList);
			mListView.setAdapter(mAdapter);
		} else {
			if (isLoadMore) {
				mAdapter.appendList(dataList);
			} else {
				mAdapter.setDataList(dataList);
				mListView.setSelection(0);
			}
		}
	}
	
	private void showChooseView() {
		View view = LayoutInflater.from(this).inflate(R.layout.reward_filter_type_pop, null);
		final PopupWindow pw = new PopupWindow(view);
		final TextView allView = (TextView) view.findViewById(R.id.all);
		final TextView rewardFullView = (TextView) view.findViewById(R.id.reward_full);
		final TextView freeFullView = (TextView) view.findViewById(R.id.free_full);
		final TextView rewardPartView = (TextView) view.findViewById(R.id.reward_part);
		final TextView freePartView = (TextView) view.findViewById(R.id.free_part);
		
		// Highlights the entry for the current filter before the popup is shown.
		switch (filterType) {
		case FILTER_TYPE_ALL:
			allView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			allView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_FREE_FULL:
			freeFullView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			freeFullView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_FREE_PART:
			freePartView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			freePartView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_REWARD_FULL:
			rewardFullView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			rewardFullView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_REWARD_PART:
			rewardPartView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			rewardPartView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		}
		
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v){
				int type = -1;
				switch(v.getId()){
				case R.id.all:
					type = FILTER_TYPE_ALL;
					break;
				case R.id.free_full:
					type = FILTER_TYPE_FREE_FULL;
					break;
				case R.id.free_part:
					type = FILTER_TYPE_FREE_PART;
					break;
				case R.id.reward_full:
					type = FILTER_TYPE_REWARD_FULL;
					break;
				case R.id.reward_part:
					type = FILTER_TYPE_REWARD_PART;
					break;
				}
				// Choosing the active filter just closes the popup. A new one clears all five
				// highlights, marks the chosen entry, and reloads from page 0 in replace mode.
				if(type != filterType){
					filterType = type;
					allView.setBackgroundColor(getResources().getColor(R.color.transparent));
					allView.setTextColor(getResources().getColor(R.color.white));
					rewardFullView.setBackgroundColor(getResources().getColor(R.color.transparent));
					rewardFullView.setTextColor(getResources().getColor(R.color.white));
					freeFullView.setBackgroundColor(getResources().getColor(R.color.transparent));
					freeFullView.setTextColor(getResources().getColor(R.color.white));
					rewardPartView.setBackgroundColor(getResources().getColor(R.color.transparent));
					rewardPartView.setTextColor(getResources().getColor(R.color.white));
					freePartView.setBackgroundColor(getResources().getColor(R.color.transparent));
					freePartView.setTextColor(getResources().getColor(R.color.white));
					
					switch (filterType) {
					case FILTER_TYPE_ALL:
						allView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						allView.setTextColor(getResources().getColor(R.color.orange_3));
						break;
					case FILTER_TYPE_FREE_FULL:
						freeFullView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						freeFullView.setTextColor(getResources().getColor(R.color.orange_3));
						break;
					case FILTER_TYPE_FREE_PART:
						freePartView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						freePartView.setTextColor(getResources().getColor(R.color.orange_3));
						break;
					case FILTER_TYPE_REWARD_FULL:
						rewardFullView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						rewardFullView.setTextColor(getResources().getColor(R.color.orange_3));
						break;
					case FILTER_TYPE_REWARD_PART:
						rewardPartView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						rewardPartView.setTextColor(getResources().getColor(R.color.orange_3));
						break;
					}
					pageNo = 0;      //回到第一页
				    isLoadMore = false;
				    showLoadingDialog();
					loadData();
				}	
				pw.dismiss();
			}
		};
		allView.setOnClickListener(listener);
		rewardFullView.setOnClickListener(listener);
		freeFullView.setOnClickListener(listener);
		rewardPartView.setOnClickListener(listener);
		freePartView.setOnClickListener(listener);
		
		// A non-null background together with focusable and outside-touchable lets a touch outside
		// the popup dismiss it.
		pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		pw.setFocusable(true);
		pw.setWidth(LayoutParams.WRAP_CONTENT);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		// Drops the popup below the title text, shifted 30 dp to the left.
		pw.showAsDropDown(mTitleText, -StringUtil.dip2px(this, 30), 0);
	}
	
	/**
	 * Asks the server to refresh one post, sending the id as a string under "rewardIdx"; the
	 * reply's update time reaches the row through REFRESH_ITEM.
	 */
	private void refreshRequest(long idx){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("rewardIdx", String.valueOf(idx));
		HttpRequestManager.sendRequest(HttpRequestURL.REFRESH_REWARD_URL, request, refreshCallBack, PostRefreshModel.class);
	}
	
	private HttpRequestCallBack<PostRefreshModel> refreshCallBack = new HttpRequestCallBack<PostRefreshModel>() {

		@Override
		public void onRequestSuccess(PostRefreshModel response, boolean cached) {
			dismissLoadingDialog();
			// A null response leaves the row unchanged and shows no error.
			if(response != null){
				mListView.collapse();
				Message msg = mHandler.obtainMessage();
				msg.obj = response.getUpdateTime();
				msg.what = REFRESH_ITEM;
				mHandler.sendMessageDelayed(msg, 400L);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private void offlineRequest(long idx){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("rewardIdx", String.valueOf(idx));
		// The reply body is not read; any success removes the row at operatePosition once the list
		// has collapsed.
		HttpRequestManager.sendRequest(HttpRequestURL.OFFLINE_REWARD_URL, request, offlineCallBack, String.class);
	}
	
	private HttpRequestCallBack<String> offlineCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			mListView.collapse();
			mHandler.sendEmptyMessageDelayed(OFFLINE_POST, 400L);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * Confirm sets operatePosition and sends the offline request for that row's idx; cancel only
	 * closes the dialog.
	 */
	private void showOfflineDialog(final int position){
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		final TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);
		messageText.setText("确定要将该职位下线吗？");
		cancelText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				operatePosition = position;
				offlineRequest(mAdapter.getData().get(position).getIdx());
			}
		});
		dialog.show();
	}
}

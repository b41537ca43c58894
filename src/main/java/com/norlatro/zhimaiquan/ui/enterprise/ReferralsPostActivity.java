/*
 * Shows a paged list of positions fetched from the server, filterable by type, where each
 * expandable row can open a detail screen or delete its position. Every load goes through
 * loadData, which collapses the list and then posts REFRESH_POST to mHandler 400 ms later; the
 * handler calls request(), and mCallBack feeds the result to setAdapter. The pageNo and isLoadMore
 * fields carry paging state between the refresh listener, the filter popup and the callbacks.
 * Deletion is stateful: the confirm dialog stores operatePosition, and after the server confirms,
 * DEL_POST removes that row locally instead of reloading.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlatro.zhimaiquan.model.ValidPositionModel;
import com.norlatro.zhimaiquan.model.ValidRewardListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.ReferralsPostAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.view.slide.ActionSlideExpandableListView;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSlideListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class ReferralsPostActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mBackImg;
	private LinearLayout mTitleLayout;
	private TextView mTitleText;
	private PullToRefreshSlideListView mRefreshView;

	private ReferralsPostAdapter mAdapter;
	private ActionSlideExpandableListView mListView;
	/**
	 * Filter codes sent as the "type" field of each list request; showChooseView maps its five
	 * popup rows to these values.
	 */
	private static final int FILTER_TYPE_ALL = 0;
	private static final int FILTER_TYPE_REWARD_FULL = 1;
	private static final int FILTER_TYPE_FREE_FULL = 2;
	private static final int FILTER_TYPE_REWARD_PART = 3;
	private static final int FILTER_TYPE_FREE_PART = 4;

	/**
	 * isLoadMore tells setAdapter whether to append a page or replace the list; pageNo is the page
	 * index, raised on pull-up and lowered again if that load fails.
	 */
	private boolean isLoadMore = false;
	private int pageNo = 0;
	/**
	 * Adapter index of the row being deleted; set only when deletion is confirmed and read by the
	 * DEL_POST handler, -1 before any deletion.
	 */
	private int operatePosition = -1;
	private int filterType = FILTER_TYPE_ALL;

	/**
	 * Message codes for mHandler; both are posted 400 ms after the list is collapsed, so the data
	 * changes only after the collapse.
	 */
	private static final int DEL_POST = 100;
	private static final int REFRESH_POST = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		initView();
		setOnclickListener();
		
		mTitleText.setText("下线职位");
		// The loading dialog is dismissed by mCallBack on both success and failure.
		showLoadingDialog();
		loadData();

	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.title);
		mRefreshView = (PullToRefreshSlideListView) findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Scroll loading starts enabled; mCallBack turns it off once every item has been loaded.
		mRefreshView.setScrollLoadEnabled(true);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDividerHeight(0);
		// The see and delete views are row actions, and their clicks are routed to
		// mActionClickListener with the row position.
		mListView.setItemActionListener(mActionClickListener, R.id.see,
				R.id.delete);
	}

	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.title_layout:
			showChooseView();
			break;
		}
	}

	/**
	 * The first response always creates the adapter, whatever isLoadMore says; later responses are
	 * appended in load-more mode, or replace the data and scroll back to the top.
	 */
	private void setAdapter(List<ValidPositionModel> list) {
		if (mAdapter == null) {
			mAdapter = new ReferralsPostAdapter(ReferralsPostActivity.this);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			if (isLoadMore) {
				mAdapter.appendList(list);
			} else {
				mAdapter.setDataList(list);
				mListView.setSelection(0);
			}
		}
	}

	private void showChooseView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.reward_filter_type_pop, null);
		final PopupWindow pw = new PopupWindow(contentView);
		final TextView allView = (TextView) contentView.findViewById(R.id.all);
		final TextView rewardFullView = (TextView) contentView
				.findViewById(R.id.reward_full);
		final TextView freeFullView = (TextView) contentView
				.findViewById(R.id.free_full);
		final TextView rewardPartView = (TextView) contentView
				.findViewById(R.id.reward_part);
		final TextView freePartView = (TextView) contentView
				.findViewById(R.id.free_part);

		// Highlights the row of the filter now in effect before the popup opens.
		switch (filterType) {
		case FILTER_TYPE_ALL:
			allView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			allView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_REWARD_FULL:
			rewardFullView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			rewardFullView.setTextColor(getResources()
					.getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_FREE_FULL:
			freeFullView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			freeFullView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_REWARD_PART:
			rewardPartView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			rewardPartView.setTextColor(getResources()
					.getColor(R.color.orange_3));
			break;
		case FILTER_TYPE_FREE_PART:
			freePartView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			freePartView.setTextColor(getResources()
					.getColor(R.color.orange_3));
			break;
		default:
			break;
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int type = -1;
				switch (v.getId()) {
				case R.id.all:
					type = FILTER_TYPE_ALL;
					break;
				case R.id.reward_full:
					type = FILTER_TYPE_REWARD_FULL;
					break;
				case R.id.free_full:
					type = FILTER_TYPE_FREE_FULL;
					break;
				case R.id.reward_part:
					type = FILTER_TYPE_REWARD_PART;
					break;
				case R.id.free_part:
					type = FILTER_TYPE_FREE_PART;
					break;
				default:
					break;
				}

				// Picking the filter already in effect only closes the popup; a new choice resets
				// all five rows, highlights the chosen one, and reloads from page 0 in replace
				// mode.
				if (type != filterType) {
					filterType = type;
					allView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					allView.setTextColor(getResources().getColor(R.color.white));
					rewardFullView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					rewardFullView.setTextColor(getResources().getColor(
							R.color.white));
					freeFullView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					freeFullView.setTextColor(getResources().getColor(
							R.color.white));
					rewardPartView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					rewardPartView.setTextColor(getResources().getColor(
							R.color.white));
					freePartView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					freePartView.setTextColor(getResources().getColor(
							R.color.white));

					switch (type) {
					case FILTER_TYPE_ALL:
						allView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						allView.setTextColor(getResources().getColor(
								R.color.orange_3));
						break;
					case FILTER_TYPE_REWARD_FULL:
						rewardFullView
								.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						rewardFullView.setTextColor(getResources().getColor(
								R.color.orange_3));
						break;
					case FILTER_TYPE_FREE_FULL:
						freeFullView
								.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						freeFullView.setTextColor(getResources().getColor(
								R.color.orange_3));
						break;
					case FILTER_TYPE_REWARD_PART:
						rewardPartView
								.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						rewardPartView.setTextColor(getResources().getColor(
								R.color.orange_3));
						break;
					case FILTER_TYPE_FREE_PART:
						freePartView
								.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						freePartView.setTextColor(getResources().getColor(
								R.color.orange_3));
						break;
					default:
						break;
					}

					pageNo = 0;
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

		pw.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		pw.setFocusable(true);
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		// Drops the popup below the title, shifted 30 dp left; the dp value is converted to pixels
		// for the current screen.
		pw.showAsDropDown(mTitleText, -StringUtil.dip2px(this, 30f), 0);
	}

	/**
	 * Collapses any expanded row first; the request itself runs when mHandler receives
	 * REFRESH_POST 400 ms later.
	 */
	private void loadData() {
		mListView.collapse();
		mHandler.sendEmptyMessageDelayed(REFRESH_POST, 400);
	}

	/**
	 * Sends the current filter and page index with a fixed page size of 10; the response type must
	 * match mCallBack's ValidRewardListModel.
	 */
	private void request() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("type", filterType);
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);

		HttpRequestManager.sendRequest(HttpRequestURL.OFFLINE_POST_LIST_URL,
				request, mCallBack, ValidRewardListModel.class);
	}

	/**
	 * The loading dialog shown here is dismissed by delCallBack in both outcomes.
	 */
	private void delRequest(long idx) {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("rewardIdx", idx);

		HttpRequestManager.sendRequest(HttpRequestURL.OFFLINE_POST_DELETE_URL,
				request, delCallBack, String.class);
	}

	private HttpRequestCallBack<ValidRewardListModel> mCallBack = new HttpRequestCallBack<ValidRewardListModel>() {

		@Override
		public void onRequestSuccess(ValidRewardListModel response,
				boolean isCache) {
			// Both refresh indicators are completed, because the callback does not track whether a
			// pull-down or pull-up started the load.
			dismissLoadingDialog();
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			if (response != null) {
				setAdapter(response.getList());
				// Stops scroll loading once the adapter holds every server item, e.g. 30 shown of
				// 30 total disables it, 20 of 30 keeps it on; a null response leaves the list and
				// this flag unchanged.
				if (mAdapter.getCount() >= response.getPage().getTotalCounts()) {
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
			// Undoes the pull-up increment so the next pull-up asks for the same page again, e.g.
			// a failed page 3 returns pageNo to 2; reloads of page 0 are left alone.
			if (isLoadMore && pageNo > 0) {
				pageNo--;
			}
			showErrorMsg(error);
		}
	};

	private HttpRequestCallBack<String> delCallBack = new HttpRequestCallBack<String>() {
		@Override
		public void onRequestSuccess(String response, boolean isCache) {
			dismissLoadingDialog();
			// Collapses the expanded row, then removes it locally through DEL_POST after 400 ms;
			// the list is not fetched again, so the server's total count is not refreshed.
			mListView.collapse();
			mHandler.sendEmptyMessageDelayed(DEL_POST, 400);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DEL_POST:
				// Edits the adapter's backing list directly at the index stored by the confirm
				// click, then redraws.
				mAdapter.getData().remove(operatePosition);
				mAdapter.notifyDataSetChanged();
				break;

			// This message is the only path into request(), so every load gets the collapse delay.
			case REFRESH_POST:
				request();
				break;

			default:
				break;
			}

		};
	};

	private PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
			// Pull-down starts over at page 0 in replace mode.
			isLoadMore = false;
			pageNo = 0;
			loadData();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
			// Pull-up asks for the next page and appends it to the list.
			isLoadMore = true;
			pageNo++;
			loadData();
		}
	};

	private ActionSlideExpandableListView.OnActionClickListener mActionClickListener = new ActionSlideExpandableListView.OnActionClickListener() {

		@Override
		public void onClick(View itemView, View clickedView, int position) {

			// The position comes from the list view and is used as an index into the adapter.
			ValidPositionModel model = mAdapter
					.getItem(position);

			switch (clickedView.getId()) {
			case R.id.see:
				Intent intent = null;
				// A work nature id of 2 opens the part-time detail screen, and any other value
				// opens the reward detail screen; both receive the position idx as "reward_id".
				if (model.getWorkNatureId() == 2) {
					intent = new Intent(ReferralsPostActivity.this,
							PartTimeDetailActivity.class);
					intent.putExtra("reward_id", model.getIdx());
				} else {
					intent = new Intent(ReferralsPostActivity.this,
							RewardDetailActivity.class);
					intent.putExtra("reward_id", model.getIdx());
				}
				startActivity(intent);
				break;

			case R.id.delete:
				showDelDialog(position, model.getIdx());
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Asks for confirmation before deleting; operatePosition is stored only on confirm, so
	 * cancelling leaves any earlier value in place.
	 */
	private void showDelDialog(final int position, final long idx) {
		final Dialog dialog = new Dialog(ReferralsPostActivity.this,
				R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);

		messageText.setText("确定要将该职位删除吗？");
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		confirmText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				operatePosition = position;
				delRequest(idx);
			}
		});
		dialog.show();
	}
}

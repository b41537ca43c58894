/*
 * Shows a paged list of the user's job applications with pull-to-refresh. pageNo and isRefresh are
 * shared between the refresh listener, request and onResult: pulling down resets to page 1 and
 * replaces the list, while pulling up moves to the next page and appends to it. A failed page-up
 * rolls pageNo back. Tapping an item opens DeliverDetailActivity and, if the item is unread, marks
 * it read locally and on the server.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.DeliveryPositionListModel;
import com.norlatro.zhimaiquan.model.DeliveryPositionModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.DeliveredPostAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class DeliveredPostActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	
	private DeliveredPostAdapter mAdapter;
	/**
	 * True means the next result replaces the list; false means it is appended.
	 */
	private boolean isRefresh = true;
	/**
	 * The 1-based page number of the latest request.
	 */
	private int pageNo = 1;
	
	private LinearLayout mTipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivered_post_list);
		init();
		setTitleContent(R.string.deliver_job);
		// Loads only in onCreate and onNewIntent; onResume does not reload, so the list keeps its
		// pages when the user returns from the detail screen.
		request();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads from page 1 and replaces the list.
		isRefresh = true;
		pageNo = 1;
		request();
	}

	@Override
	public void onResult(int action, ResponseData data) {
		dismissLoadingDialog();
		// Both indicators are stopped because the code cannot tell which kind of refresh started
		// this request.
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
		if (data.code != ResponseCode.HTTP_SUCCESS) {
			// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
			// page again; for example, a failed page 3 sets pageNo back to 2.
			if (!isRefresh) {
				pageNo--;
			}
			showToast(data.message);
		} else {
			DeliveryPositionListModel model = (DeliveryPositionListModel) data.data;
			if (model != null) {
				setAdapter(model.getDeliveryPositionList());
				// With 20 items loaded out of a total of 45, scroll loading stays on; at 45 of 45,
				// or when the first page was empty and no adapter was made, it is turned off.
				if (mAdapter == null || mAdapter.getCount() >= model.getTotalCounts()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
	}

	@Override
	public void onError() {
		super.onError();
		// A transport error gets the same page rollback as a failed response.
		if (!isRefresh) {
			pageNo--;
		}
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			break;
		}
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mRefreshView.setScrollLoadEnabled(true);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = true;
			pageNo = 1;
			request();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = false;
			pageNo++;
			request();
		}
	};

	// 请求分页
	private void request() {
		showLoadingDialog();
		new MeManager(this).getDeliveryPositionList(105, pageNo);
	}
	
	private void setAdapter(List<DeliveryPositionModel> data) {
		// An empty first result shows the tip layout instead of the list. Once an adapter exists,
		// an empty refresh just empties the list and the tip stays hidden.
		if (mAdapter == null && (data == null || data.size() == 0)) {
			mTipLayout.setVisibility(View.VISIBLE);
			mRefreshView.setVisibility(View.GONE);
		} else if (mAdapter == null) {
			mTipLayout.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			mAdapter = new DeliveredPostAdapter(this);
			mAdapter.setDataList(data);
			mListView.setAdapter(mAdapter);
		} else if (isRefresh) {
			mAdapter.setDataList(data);
		} else {
			mAdapter.appendList(data);
		}
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// readStatus is read before navigating, so updateStatus sees the value from before the
			// tap.
			DeliveryPositionModel model = mAdapter.getItem(position);
			toDeliverDetail(position);
			updateStatus(position, model.readStatus, model.deliveryId);
		}
	};
	
	public void updateStatus(int position, int status, long deliveryIdx) {
		// A readStatus of 1 means already read. Otherwise the item is marked read at once for the
		// UI, and the server is then told.
		if (status != 1) {
			DeliveryPositionModel model = mAdapter.getItem(position);
			model.readStatus = 1;
			mAdapter.notifyDataSetChanged();
			updateStatusRequest(deliveryIdx);
		}
	}
	
	public void updateStatusRequest(long deliveryIdx) {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("deliveryIdx", deliveryIdx);
		// The response is not handled, so the local readStatus stays 1 whatever the server
		// answers.
		HttpRequestManager.sendRequest(HttpRequestURL.UPDATE_DELIVERY_STATUS_URL, request, null, String.class);
	}
	
	private void showTipDialog(final int position, final int status, final long deliveryIdx) {
		AlertDialog.Builder builder = null;
		// The theme-taking AlertDialog.Builder constructor exists only from API 11, so older
		// devices use the default builder.
		if (Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder(DeliveredPostActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(DeliveredPostActivity.this);
		}

		builder.setTitle("提醒");
		builder.setMessage("不合适的职位，阅读后将会从投递列表中删除，不再出现。");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				toDeliverDetail(position);
				updateStatus(position, status, deliveryIdx);
				 // Removal comes after updateStatus because updateStatus reads the item at
				 // position; removing it first would mark the next item as read.
				 mAdapter.getData().remove(position);
				 mAdapter.notifyDataSetChanged();
			}
		});

		builder.create().show();
	}
	
	private void toDeliverDetail(int position) {
		DeliveryPositionModel model = mAdapter.getItem(position);
		Intent intent = new Intent(this, DeliverDetailActivity.class);
		// OBJ_ID_KEY is not passed, so the detail screen reads -1 and skips its unread-message
		// refresh.
		intent.putExtra(DeliverDetailActivity.DELIVERY_POSITION_ID_KEY, model.deliveryId);
		intent.putExtra("publisher_id", model.issuerUserId);
		intent.putExtra("user_name", model.contactName);
		intent.putExtra("mobile_phone", model.workPhone);
		startActivity(intent);
	}
}

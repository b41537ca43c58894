/*
 * Shows one paged list of candidate resumes, picked by the "type" intent extra: pending, not-fit
 * or auto-filtered. Each list comes from its own endpoint, 10 items per page, in the order chosen
 * in a sort panel that the right title text toggles. A pull-down or a sort change reloads page 0
 * and replaces the adapter data; a pull-up asks for the next page and appends it. The swipe menu,
 * the dialogs and the resume-detail result change rows on the server. After a success, the row at
 * a remembered adapter index is removed locally, so notFitPosition or beEntryPosition must be set
 * before each such request is sent.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.DeliveryResumeModel;
import com.norlatro.zhimaiquan.model.NotFitListModel;
import com.norlatro.zhimaiquan.model.WaitHandlerModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenu;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuCreator;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuItem;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.WaitHandlerAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 待处理列表、不合适列表
 */
public class WaitHandlerActivity extends BaseActivity implements OnClickListener
{
	/** * 待处理简历列表 */
	public static final int TYPE_WAIT_HANDLER = 0;

	/** * 不合适列表 */
	public static final int TYPE_NOT_FIT = 1;

	/** * 自动过滤列表 */
	public static final int TYPE_FILTER = 2;

	public static final int TYPE_DELIVERY_RESUME = 3;

	/**
	 * Intent extra key read in onCreate; if the extra is absent, the screen opens as the pending
	 * list.
	 */
	public static final String KEY_TYPE = "type";

	/**
	 * Passed to startActivityForResult in onItemClick and checked in onActivityResult, so a detail
	 * result can be told apart from other results.
	 */
	private final static int RESUME_DETAIL_REQUEST_CODE = 100;

	/**
	 * 按面聘时间排序
	 */
	private static final int SORT_BY_DELIVERY_TIME = 0;

	/**
	 * 按发布时间排序
	 */
	private static final int SORT_BY_RELEASE_TIME = 1;

	/**
	 * Replaced from the intent in onCreate. It then picks the list endpoint in request(), the
	 * swipe menu style, the detail mode and the adapter type.
	 */
	private int type = TYPE_WAIT_HANDLER;

	/**
	 * Sent as the "type" field of every list request. Only the sort panel's two options change it.
	 */
	private int sortType = SORT_BY_DELIVERY_TIME;

	private PullToRefreshSwipeListView mRefreshView;

	private SwipeMenuListView mListView;

	private WaitHandlerAdapter mAdapter;

	/**
	 * Zero-based page index. It is reset to 0 on a refresh, incremented before a load-more, and
	 * decremented again if that load-more fails.
	 */
	private int pageNo = 0;

	/**
	 * True replaces the adapter data and false appends to it. The pull listener and sortRequest
	 * set it; the page builders, setAdapter and the failure callbacks read it.
	 */
	private boolean isRefresh = true;

	private LinearLayout mSortLayout;

	private LinearLayout mDeliveryLayout;

	private View mDeliveryLineView;

	private ImageView mDeliveryChooseImg;

	private LinearLayout mReleaseLayout;

	private View mReleaseLineView;

	private ImageView mReleaseChooseImg;

	/**
	 * Adapter index (header excluded) of the row that a not-fit, delete or detail result removes.
	 * It stays -1 until an item click or a swipe action records a row.
	 */
	private int notFitPosition = -1;

	/**
	 * Adapter index of the row removed once the free-entry request succeeds.
	 */
	private int beEntryPosition = -1;

	/**
	 * Shown in place of the list when the pending list reports a total of zero.
	 */
	private LinearLayout mTipLayout;

	/**
	 * Mirrors the visibility of mSortLayout, so that the back key and the left button close the
	 * panel before leaving the screen.
	 */
	private boolean isSortView = false;

	private TextView tv_delivery_time;
	private TextView tv_release_time;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wait_handler);

		init();

		setRightText(R.color.right_setting, "排序");

		// The type is read only after init(). The swipe-menu creator reads this field each time
		// its create runs, and setAdapter reads it in the first list callback, so neither keeps an
		// earlier value.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_WAIT_HANDLER);

		String title = "";

		// Any type other than 0 or 1 gets the auto-filter title. For the pending list,
		// waitCallBack later replaces the title with one that includes the total count.
		if (type == TYPE_WAIT_HANDLER)
		{
			title = "待处理候选人";
		}
		else if (type == TYPE_NOT_FIT)
		{
			title = "不合适";
		}
		else
		{
			title = "自动过滤";
		}

		setTitleContent(title);

		// isRefresh starts true, so this first load asks for page 0 and replaces the list.
		showLoadingDialog();
		request();
	}

	@Override
	public void initView()
	{
		mRefreshView = (PullToRefreshSwipeListView) findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Load-on-scroll starts enabled. The list callbacks turn it off once the adapter holds as
		// many items as the server total.
		mRefreshView.setScrollLoadEnabled(true);

		mListView = mRefreshView.getRefreshableView();
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg)));
		// setDividerHeight takes pixels, so the gap between rows is 30 px whatever the screen
		// density.
		mListView.setDividerHeight(30);

		mSortLayout = (LinearLayout) findViewById(R.id.sort_layout);
		mDeliveryLayout = (LinearLayout) findViewById(R.id.delivery_layout);
		mDeliveryLineView = findViewById(R.id.deliver_line);
		mDeliveryChooseImg = (ImageView) findViewById(R.id.delivery_choose);
		mReleaseLayout = (LinearLayout) findViewById(R.id.release_layout);
		mReleaseLineView = findViewById(R.id.release_line);
		mReleaseChooseImg = (ImageView) findViewById(R.id.release_choose);
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
		tv_release_time = (TextView) findViewById(R.id.tv_release_time);
		initSwipeMenu();
	}

	@Override
	public void setOnclickListener()
	{
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mSortLayout.setOnClickListener(this);
		mDeliveryLayout.setOnClickListener(this);
		mReleaseLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data)
	{

	}

	/**
	 * A tap on the sort panel's own layout closes it. Choosing either option sets sortType and
	 * reloads from page 0, even if that option was already selected.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.sort_layout:
			hideSortView();
			break;
		case R.id.delivery_layout:
			sortType = SORT_BY_DELIVERY_TIME;
			sortRequest();
			break;
		case R.id.release_layout:
			sortType = SORT_BY_RELEASE_TIME;
			sortRequest();
			break;
		case R.id.left_btn:
			if(isSortView)
				hideSortView();
			else
				finish();
			break;
		case R.id.right_text:
			if(!isSortView)
				showSortView();
			else
				hideSortView();
			break;
		default:
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
		// While the sort panel is open, the back key only closes the panel and consumes the event.
		// Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSortView) {
			hideSortView();
			return true;

		} else

			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Pull-down reloads page 0 and replaces the rows; pull-up fetches the next page and appends
	 * it. Neither gesture shows the loading dialog.
	 */
	private PullToRefreshBase.OnRefreshListener<SwipeMenuListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>()
	{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView)
		{
			isRefresh = true;
			request();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView)
		{
			isRefresh = false;
			request();
		}
	};

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// setAdapter adds a 15 px header view at list position 0, so list positions are one
			// ahead of adapter indexes. A tap on the header is ignored; a tap on list position 3
			// opens adapter item 2.
			if (position < 1)
				return;
			// An unread row (status 0) is marked read (1) only in the local model, so the list
			// redraws without it looking unread. No request is sent here.
			if (mAdapter.getItem(position - 1).getBReadStatus() == 0)
			{
				mAdapter.getItem(position - 1).setBReadStatus(1);
				mAdapter.notifyDataSetChanged();
			}
			DeliveryResumeModel model = mAdapter.getItem(position - 1);
			long deliveryId = model.getId();

			// The not-fit list opens the detail in TYPE_HIDE mode. The pending and filter lists
			// use TYPE_SHOW and record notFitPosition, so a RESULT_OK from the detail screen
			// removes that row.
			int type = ResumeDetailActivity.TYPE_HIDE;

			if (WaitHandlerActivity.this.type == TYPE_WAIT_HANDLER || WaitHandlerActivity.this.type == TYPE_FILTER)
			{
				type = ResumeDetailActivity.TYPE_SHOW;
				notFitPosition = position - 1;
			}

			Intent intent = new Intent(WaitHandlerActivity.this, ResumeDetailActivity.class);
			intent.putExtra("user_id", model.getUserId());
			intent.putExtra("user_name", model.getName());
			intent.putExtra("type", type);
			intent.putExtra("delivery_id", deliveryId);

			startActivityForResult(intent, RESUME_DETAIL_REQUEST_CODE);
		}

	};

	/**
	 * Each row gets a single 80 dp menu item. On the not-fit list it is a red delete icon; on the
	 * other lists it is a green "不合适" label.
	 */
	private void initSwipeMenu()
	{
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem item = new SwipeMenuItem(WaitHandlerActivity.this);
				item.setWidth(StringUtil.dip2px(WaitHandlerActivity.this, 80));

				if (type == TYPE_NOT_FIT)
				{
					item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					item.setIcon(R.drawable.ico_im_delete);
				}
				else
				{
					item.setBackground(new ColorDrawable(Color.rgb(72, 194, 125)));
					item.setTitle("不合适");
					item.setTitleSize(19);
					item.setTitleColor(getResources().getColor(R.color.white));
				}

				menu.addMenuItem(item);
			}
		};

		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// The position is used directly as the adapter index, without the header offset
				// that onItemClick subtracts.
				DeliveryResumeModel model = mAdapter.getItem(position);
				switch (index)
				{
				// create adds exactly one menu item, so index 0 is the only case. Pending and
				// filter rows open the not-fit reason dialog; not-fit rows open the delete
				// confirmation.
				case 0:
					if (type == TYPE_WAIT_HANDLER || type == TYPE_FILTER)
					{
						notFitPosition = position;
						showNotFitDialog(model.getPhotoUrl(), model.getName(), model.getId());
					}
					else if (type == TYPE_NOT_FIT)
					{
						showNotFitDelDialog(position, model.getId());
					}
					break;
				}

				return false;
			}
		});
	}

	/**
	 * The first call creates the adapter and adds the 15 px header before setAdapter, so the
	 * header is in place when the adapter is attached. Later calls replace or append the rows
	 * according to isRefresh.
	 */
	private void setAdapter(List<DeliveryResumeModel> list)
	{
		if (mAdapter == null)
		{
			mAdapter = new WaitHandlerAdapter(this);

			View view = new View(this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 15);
			view.setLayoutParams(params);
			view.setBackgroundColor(getResources().getColor(R.color.bg));
			mListView.addHeaderView(view);

			mAdapter.setType(type);
			mAdapter.setDataList(list);

			mListView.setAdapter(mAdapter);
		}
		else
		{
			if (isRefresh)
				mAdapter.setDataList(list);
			else
				mAdapter.appendList(list);
		}
	}

	/**
	 * Closes the panel and forces a page-0 reload with the loading dialog, so the new order is
	 * never mixed with pages fetched in the old order.
	 */
	private void sortRequest()
	{
		hideSortView();
		
		isRefresh = true;
		showLoadingDialog();
		request();
	}

	/**
	 * Sends a request only for types 0, 1 and 2. Any other value sends nothing, so no callback
	 * runs and the loading dialog from onCreate stays up.
	 */
	private void request()
	{
		switch (type)
		{
		case TYPE_WAIT_HANDLER:
			waitRequest();
			break;
		case TYPE_NOT_FIT:
			notFitListRequest();
			break;
		case TYPE_FILTER:
			autoFilterListRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * Example: after two pull-ups pageNo is 2; a pull-down or a sort change sends pageNo 0 again.
	 * The body carries sortType, pageNo and a fixed pageSize of 10.
	 */
	private void waitRequest()
	{
		if (isRefresh)
		{
			pageNo = 0;
		}
		else
		{
			pageNo++;
		}

		JSONObject request = new JSONObject();
		request.put("type", sortType);
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);

		HttpRequestManager.sendRequest(HttpRequestURL.WAIT_HANDLER_RESUME_URL, request, waitCallBack, WaitHandlerModel.class);
	}

	/**
	 * Same paging and body as waitRequest. The result goes to notFitListCallBack, which the
	 * auto-filter list also uses.
	 */
	private void notFitListRequest()
	{
		if (isRefresh)
		{
			pageNo = 0;
		}
		else
		{
			pageNo++;
		}

		JSONObject request = new JSONObject();
		request.put("type", sortType);
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);

		HttpRequestManager.sendRequest(HttpRequestURL.NOT_FIT_LIST_URL, request, notFitListCallBack, NotFitListModel.class);
	}

	/**
	 * Uses its own URL but the same callback and NotFitListModel as the not-fit list, so both
	 * lists fill the adapter from getList().
	 */
	private void autoFilterListRequest()
	{
		if (isRefresh)
		{
			pageNo = 0;
		}
		else
		{
			pageNo++;
		}

		JSONObject request = new JSONObject();
		request.put("type", sortType);
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);

		HttpRequestManager.sendRequest(HttpRequestURL.AUTO_FILTER_LIST_URL, request, notFitListCallBack, NotFitListModel.class);
	}

	/**
	 * This type parameter shadows the field. It carries chooseType from the not-fit dialog: 0 when
	 * the first reason icon is checked, 1 for the second. The deliveryId is sent as a string here.
	 */
	private void notFitRequest(long deliveryId, int type)
	{
		showLoadingDialog();

		JSONObject request = new JSONObject();
		request.put("type", type);
		request.put("deliveryId", String.valueOf(deliveryId));

		HttpRequestManager.sendRequest(HttpRequestURL.RESUME_NOT_FIT_URL, request, notFitCallBack, String.class);
	}

	/**
	 * The row to remove is taken from notFitPosition, which the delete dialog's confirm button
	 * sets just before calling this.
	 */
	private void notFitDelRequest(long deliveryId)
	{
		showLoadingDialog();

		JSONObject request = new JSONObject();
		request.put("deliveryId", String.valueOf(deliveryId));

		HttpRequestManager.sendRequest(HttpRequestURL.NOT_FIT_DELETE_URL, request, notFitDelCallBack, String.class);
	}

	/**
	 * Stops both the pull-up and the pull-down indicators, so callbacks need not know which
	 * gesture started the load.
	 */
	private void refreshComplete()
	{
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
	}
	// 待处理列表回调
	private HttpRequestCallBack<WaitHandlerModel> waitCallBack = new HttpRequestCallBack<WaitHandlerModel>()
	{

		@Override
		public void onRequestSuccess(WaitHandlerModel response, boolean cached)
		{
			refreshComplete();
			dismissLoadingDialog();

			// A null response stops the indicators and the dialog but leaves the list and title
			// unchanged.
			if (response != null)
			{
				// This count is page.totalCounts, the number of pending candidates in all pages.
				int waitNumber = response.getPage().getTotalCounts();
				setTitleContent("待处理候选人(" + waitNumber + ")");

				// With a zero total, the sort text is cleared and disabled and the list is swapped
				// for the tip layout.
				if (response.getPage().getTotalCounts() > 0)
				{
					// 第一次使用弹出发送验证码窗体
					boolean isFirst = SharedPreferenceUtils.getSharedPreferences("first_wait_handler_post", WaitHandlerActivity.this, true);
					if (type == TYPE_WAIT_HANDLER && isFirst)
					{
						showVerifyCodeDialog();
					}

					setAdapter(response.getPendResumeDtoList());

					// mAdapter.getCount() leaves out the list header. Example: with a total of 23,
					// pages 0, 1 and 2 bring the adapter to 23 rows, so load-on-scroll is switched
					// off.
					if (mAdapter.getCount() >= response.getPage().getTotalCounts())
					{
						mRefreshView.setScrollLoadEnabled(false);
					}
					else
					{
						mRefreshView.setScrollLoadEnabled(true);
					}
				}
				else
				{
					mRightText.setText("");
					mRightText.setEnabled(false);
					mRefreshView.setVisibility(View.GONE);
					mTipLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			// A failed load-more rolls pageNo back, so the next pull-up asks for the same page
			// again. Example: 1 becomes 2, the request fails, pageNo returns to 1, and the next
			// pull-up asks for 2.
			if (!isRefresh && pageNo > 0)
				pageNo--;
			refreshComplete();
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	// 不合适列表回调
	private HttpRequestCallBack<NotFitListModel> notFitListCallBack = new HttpRequestCallBack<NotFitListModel>()
	{

		@Override
		public void onRequestSuccess(NotFitListModel response, boolean cached)
		{
			refreshComplete();
			dismissLoadingDialog();
			if (response != null)
			{
				// Applies the same end-of-data check as the pending list, but has no empty-list
				// branch: a zero total just shows an empty list.
				setAdapter(response.getList());

				if (mAdapter.getCount() >= response.getPage().getTotalCounts())
				{
					mRefreshView.setScrollLoadEnabled(false);
				}
				else
				{
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			// Same page rollback as the pending list's failure handler, shared by the not-fit and
			// auto-filter lists.
			if (!isRefresh && pageNo > 0)
				pageNo--;
			refreshComplete();
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	// 不合适请求回调
	private HttpRequestCallBack<String> notFitCallBack = new HttpRequestCallBack<String>()
	{

		@Override
		public void onRequestSuccess(String response, boolean cached)
		{
			dismissLoadingDialog();
			// Removes the row recorded when the not-fit dialog was opened, or when a
			// filter/pending row opened the swipe action.
			mAdapter.getData().remove(notFitPosition);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	// 不合适删除简历回调
	private HttpRequestCallBack<String> notFitDelCallBack = new HttpRequestCallBack<String>()
	{

		@Override
		public void onRequestSuccess(String response, boolean cached)
		{
			dismissLoadingDialog();
			// notFitPosition here is the index saved by the delete dialog's confirm button.
			mAdapter.getData().remove(notFitPosition);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both the request code and RESULT_OK must match. The removed row is the one onItemClick
		// recorded for a pending or filter item.
		if (requestCode == RESUME_DETAIL_REQUEST_CODE && resultCode == RESULT_OK)
		{
			mAdapter.getData().remove(notFitPosition);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The reason chosen in the not-fit dialog. It is reset to 0 each time that dialog opens, and
	 * the first reason icon starts checked.
	 */
	private int chooseType = 0;

	// 不合适确认窗体
	private void showNotFitDialog(String headerUrl, String userName, long deliveryId)
	{
		chooseType = 0;

		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.not_fit_confirm_dialog);
		RoundnessImageView headerImg = (RoundnessImageView) dialog.findViewById(R.id.header);
		ImageView headerBgImg = (ImageView) dialog.findViewById(R.id.header_bg);
		ImageView validationImg = (ImageView) dialog.findViewById(R.id.validation_img);
		TextView userNameText = (TextView) dialog.findViewById(R.id.user_name);
		final ImageView notFitImg = (ImageView) dialog.findViewById(R.id.not_fit_require);
		final ImageView interviewImg = (ImageView) dialog.findViewById(R.id.interview_fail);
		Button notFitBtn = (Button) dialog.findViewById(R.id.not_fit);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

		if (!StringUtil.isNullOrEmpty(headerUrl))
		{
			ImageLoadManager.getInstance().loadImage(headerImg, headerUrl, R.drawable.pic_mine_head1);
		}

		// The formatted tip is coloured from index 3 up to where "不适合" begins.
		String tip = String.format(getResources().getString(R.string.not_fit_tip), userName);
		userNameText.setText(StringUtil.setSpan(this, tip, R.color.enterprise_green_text, 3, tip.indexOf("不适合")));

		OnClickListener clickListener = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.cancel:
					dialog.dismiss();
					break;
				case R.id.not_fit_require:
					// The two icons act as a radio pair: tapping the one already chosen changes
					// nothing, and tapping the other swaps both images and chooseType.
					if (chooseType != 0)
					{
						chooseType = 0;
						notFitImg.setImageResource(R.drawable.ico_mine_checked1);
						interviewImg.setImageResource(R.drawable.ico_mine_check);
					}
					break;
				case R.id.interview_fail:
					if (chooseType != 1)
					{
						chooseType = 1;
						notFitImg.setImageResource(R.drawable.ico_mine_check);
						interviewImg.setImageResource(R.drawable.ico_mine_checked1);
					}
					break;
				case R.id.not_fit:
					dialog.dismiss();
					// The dialog is closed first, then the request is sent with whichever reason
					// is checked at that moment.
					notFitRequest(deliveryId, chooseType);
					break;
				default:
					break;
				}
			}

		};

		notFitImg.setOnClickListener(clickListener);
		interviewImg.setOnClickListener(clickListener);

		notFitBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);

		dialog.show();
	}

	// 验证码描述弹框
	private void showVerifyCodeDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.verify_code_tip_dialog);

		TextView tip1 = (TextView) dialog.findViewById(R.id.tip1);
		TextView tip2 = (TextView) dialog.findViewById(R.id.tip2);

		// Colours fixed character ranges of the layout's own texts: 0–5 in the first line and 6–14
		// in the second.
		tip1.setText(StringUtil.setSpan(this, tip1.getText().toString().trim(), R.color.green, 0, 5));
		tip2.setText(StringUtil.setSpan(this, tip2.getText().toString().trim(), R.color.orange, 6, 14));

		OnDismissListener dismissListener = new OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Any dismissal, by either button or otherwise, clears the first-use flag and
				// chains the intro image dialog, so the intro always follows this tip.
				SharedPreferenceUtils.setSharedPreferences("first_wait_handler_post", false, WaitHandlerActivity.this);
				showNotFitIntroDialog();
			}
		};

		dialog.setOnDismissListener(dismissListener);

		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
		Button btn = (Button) dialog.findViewById(R.id.btn);

		closeImg.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// 不合适介绍
	private void showNotFitIntroDialog()
	{
		// A dialog holding a single image; tapping the image closes it.
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);

		ImageView img = new ImageView(this);
		dialog.setContentView(img);

		img.setImageResource(R.drawable.tip_comp_dcl);
		img.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Highlights the current sort option with a white background, green text and a visible line
	 * and check. The other option gets a light background, grey text and INVISIBLE marks, which
	 * keep their layout space.
	 */
	@SuppressWarnings("deprecation")
	private void showSortView()
	{
		isSortView = true;
		mSortLayout.setVisibility(View.VISIBLE);
		if (sortType == SORT_BY_DELIVERY_TIME)
		{
			mDeliveryLayout.setBackgroundColor(getResources().getColor(R.color.white));
			tv_release_time.setTextColor(getResources().getColor(R.color.edit));
			tv_delivery_time.setTextColor(getResources().getColor(R.color.enterprise_green));
			mDeliveryLineView.setVisibility(View.VISIBLE);
			mDeliveryChooseImg.setVisibility(View.VISIBLE);

			mReleaseLayout.setBackgroundColor(getResources().getColor(R.color.bg_light));
			mReleaseLineView.setVisibility(View.INVISIBLE);
			mReleaseChooseImg.setVisibility(View.INVISIBLE);
		}
		else
		{
			tv_delivery_time.setTextColor(getResources().getColor(R.color.edit));
			tv_release_time.setTextColor(getResources().getColor(R.color.enterprise_green));
			mReleaseLayout.setBackgroundColor(getResources().getColor(R.color.white));
			mReleaseLineView.setVisibility(View.VISIBLE);
			mReleaseChooseImg.setVisibility(View.VISIBLE);

			mDeliveryLayout.setBackgroundColor(getResources().getColor(R.color.bg_light));
			mDeliveryLineView.setVisibility(View.INVISIBLE);
			mDeliveryChooseImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps isSortView in step with the panel's visibility; GONE frees the panel's space.
	 */
	private void hideSortView()
	{
		isSortView = false;
		mSortLayout.setVisibility(View.GONE);
	}

	// 不合适删除窗体
	private void showNotFitDelDialog(final int position, final long deliveryId)
	{
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);

		messageText.setText("是否要删除该简历信息？");

		cancelText.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		confirmText.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

				notFitPosition = position;
				notFitDelRequest(deliveryId);
			}
		});

		dialog.show();
	}

	// 发送验证码
	public void sendVerifyCodeDialog(int position)
	{
		// The position is an adapter index with no header offset; the model is captured once, when
		// the dialog opens.
		final DeliveryResumeModel model = mAdapter.getItem(position);

		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.send_verify_code_dialog);
		RoundnessImageView headerImg = (RoundnessImageView) dialog.findViewById(R.id.header);
		ImageView headerBgImg = (ImageView) dialog.findViewById(R.id.header_bg);
		ImageView validationImg = (ImageView) dialog.findViewById(R.id.validation_img);
		TextView userNameText = (TextView) dialog.findViewById(R.id.user_name);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView tipText = (TextView) dialog.findViewById(R.id.tip);
		Button confirmBtn = (Button) dialog.findViewById(R.id.confirm);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

		if (!StringUtil.isNullOrEmpty(model.getPhotoUrl()))
		{
			ImageLoadManager.getInstance().loadImage(headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
		}

		String verifyCodeTip = String.format(getResources().getString(R.string.free_entry_tip), model.getName());
		userNameText.setText(StringUtil.setSpan(this, verifyCodeTip, R.color.enterprise_green_text, 3, verifyCodeTip.indexOf("已成功")));

		// Fills the message with the model's verify code through the send_verify_code_tip2 format
		// string.
		messageText.setText(String.format(getString(R.string.send_verify_code_tip2), model.getVerifyCode()));

		// The bounty is shown with two decimals and "元" appended, e.g. 1500 becomes "1500.00元".
		DecimalFormat df = new DecimalFormat("0.00");
		String tip = String.format(getResources().getString(R.string.send_verify_code_tip3), df.format(model.getBounty()) + "元");
		// Colours the text from index 17 up to two characters before "请谨慎".
		tipText.setText(StringUtil.setSpan(this, tip, R.color.salary2, 17, tip.indexOf("请谨慎") - 2));

		OnClickListener clickListener = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.confirm:
					dialog.dismiss();

					// Sends using the id of the model captured when the dialog opened; the list is
					// left unchanged afterwards.
					sendVerifyCodeRequest(model.getId());
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				}
			}
		};

		confirmBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);

		dialog.show();
	}

	// 免费入职确认
	public void freeEntryConfirmDialog(final int position)
	{
		// Reuses the not-fit dialog layout: the reason selector is hidden, and the confirm button
		// is relabelled "确定".
		final DeliveryResumeModel model = mAdapter.getItem(position);

		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.not_fit_confirm_dialog);
		RoundnessImageView headerImg = (RoundnessImageView) dialog.findViewById(R.id.header);
		ImageView headerBgImg = (ImageView) dialog.findViewById(R.id.header_bg);
		ImageView validationImg = (ImageView) dialog.findViewById(R.id.validation_img);

		TextView userNameText = (TextView) dialog.findViewById(R.id.user_name);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);

		Button notFitBtn = (Button) dialog.findViewById(R.id.not_fit);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

		notFitBtn.setText("确定");

		dialog.findViewById(R.id.not_fit_type).setVisibility(View.GONE);

		if (!StringUtil.isNullOrEmpty(model.getPhotoUrl()))
		{
			ImageLoadManager.getInstance().loadImage(headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
		}

		String tip = String.format(getResources().getString(R.string.free_entry_tip), model.getName());
		userNameText.setText(StringUtil.setSpan(this, tip, R.color.enterprise_green_text, 3, tip.indexOf("已成功")));

		messageText.setText("操作免费职位“确认入职”，不会支出任何费用。");

		OnClickListener clickListener = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.cancel:
					dialog.dismiss();
					break;
				case R.id.not_fit:
					dialog.dismiss();
					// The index is recorded before sending. The id is read again from the adapter
					// at press time, not from the model captured when the dialog opened.
					beEntryPosition = position;
					freeEntryRequest(mAdapter.getItem(position).getId());
					break;

				default:
					break;
				}
			}

		};

		notFitBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);

		dialog.show();
	}

	/**
	 * On success, the row at beEntryPosition is removed; on failure, the list is left as it was.
	 */
	private HttpRequestCallBack<String> freeBeEntryCallBack = new HttpRequestCallBack<String>()
	{

		@Override
		public void onRequestSuccess(String response, boolean cached)
		{
			dismissLoadingDialog();
			mAdapter.getData().remove(beEntryPosition);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private void freeEntryRequest(long deliveryId)
	{
		showLoadingDialog();

		JSONObject request = new JSONObject();
		// The deliveryId goes as a number here, unlike the not-fit and delete requests, which send
		// it as a string.
		request.put("deliveryId", deliveryId);

		HttpRequestManager.sendRequest(HttpRequestURL.FREE_BE_ENTRY_URL, request, freeBeEntryCallBack, String.class);
	}

	/**
	 * Success only shows a toast; no row is removed or changed.
	 */
	private HttpRequestCallBack<String> sendVerifyCodeCallBack = new HttpRequestCallBack<String>()
	{

		@Override
		public void onRequestSuccess(String response, boolean cached)
		{
			dismissLoadingDialog();
			showToast("发送成功");
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private void sendVerifyCodeRequest(long deliveryId)
	{
		showLoadingDialog();

		JSONObject request = new JSONObject();
		request.put("deliveryId", deliveryId);

		HttpRequestManager.sendRequest(HttpRequestURL.SEND_VERIFY_CODE_URL, request, sendVerifyCodeCallBack, String.class);
	}
}

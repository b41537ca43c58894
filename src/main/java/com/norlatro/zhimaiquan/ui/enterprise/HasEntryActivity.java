/*
 * Shows an enterprise's hired candidates in three switchable tabs (entry, paid, complaint) and a
 * separate free list, chosen from a filter popup under the title. onCreate requests the header
 * counts and page 0 of the entry tab. The pay, complaint and free lists load only when first
 * shown. Each list keeps a page counter and a refresh flag: a refresh listener sets the flag, the
 * request method derives the page and sends it, and the callback replaces or appends rows and
 * turns scroll loading on or off. The leave dialog, the invoice screen and the static refresh()
 * share operatePosition to find the row being acted on.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.BeComplaintListModel;
import com.norlatro.zhimaiquan.model.BeComplaintModel;
import com.norlatro.zhimaiquan.model.BeEntryTitleModel;
import com.norlatro.zhimaiquan.model.HasEntryListModel;
import com.norlatro.zhimaiquan.model.HasEntryModel;
import com.norlatro.zhimaiquan.model.PayCompleteListModel;
import com.norlatro.zhimaiquan.model.PayCompleteModel;
import com.norlatro.zhimaiquan.model.ReleasePostModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.MyDatePickerDialog;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.ComplaintAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.FreeRewardAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.HasEntryAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.PayCompleteAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 已录用Activity
 */
public class HasEntryActivity extends BaseActivity implements OnClickListener {
	/**
	 * Values of filterType: TYPE_REWARD shows the three tabs inside mRewardLayout, and TYPE_FREE
	 * shows mFreeRefreshView instead.
	 */
	private static final int TYPE_REWARD = 0;
	private static final int TYPE_FREE = 1;

	private ImageView mBackImg;

	private LinearLayout mTitleLayout;
	private TextView mTitleText;

	/**
	 * Holds the three tab lists; showChooseView hides it for the free filter and shows it again
	 * for the reward filter.
	 */
	private LinearLayout mRewardLayout;

	/**
	 * Each tab has a clickable layout, a count text filled by initTitleData and an underline that
	 * changeTab makes visible only for the selected tab.
	 */
	private LinearLayout mEntryLayout;
	private TextView mEntryNumText;
	private View mEntryLineView;
	
	private LinearLayout mPayLayout;
	private TextView mPayNumText;
	private View mPayLineView;
	
	private LinearLayout mComplaintLayout;
	private TextView mComplaintNumText;
	private View mComplaintLineView;
	
	// 工作中
	private PullToRefreshListView mEntryRefreshView;
	private ListView mEntryListView;
	private HasEntryAdapter mEntryAdapter;
	
	// 已付款
	private PullToRefreshListView mPayRefreshView;
	private ListView mPayListView;
	/**
	 * Static so the static refresh() can reach it without an instance; onDestroy nulls it so the
	 * next instance's setPayAdapter builds a new adapter bound to its own list view.
	 */
	private static PayCompleteAdapter mPayAdapter;
	
	// 被投诉
	private PullToRefreshListView mComplaintRefreshView;
	private ListView mComplaintListView;
	private ComplaintAdapter mComplaintAdapter;
	
	// 免费职位
	private PullToRefreshListView mFreeRefreshView;
	private ListView mFreeListView;
	private FreeRewardAdapter mFreeAdapter;
	
	/**
	 * 0 is entry, 1 is pay and 2 is complaint, matching onClick. It starts at 0 because the entry
	 * list is visible and loaded from onCreate.
	 */
	private int tabIndex = 0;

	/**
	 * Page counters start at 0. A refresh resets the counter to 0, and a load-more increments it
	 * before sending. A failed load-more decrements it again, so a retry asks for the same page:
	 * with pages 0 and 1 loaded, pull up sends 2, a failure restores 1, and the next pull up sends
	 * 2 again.
	 */
	private int entryPageNo = 0;
	/**
	 * Refresh flags: true means the response replaces the adapter data, false means it is
	 * appended. A listener sets the flag before the request, and the request method, the adapter
	 * setter and the failure callback all read it.
	 */
	private boolean entryIsRefresh = true;
	
	private int payPageNo = 0;
	private boolean payIsRefresh = true;
	
	private int complaintPageNo = 0;
	private boolean complaintIsRefresh = true;
	
	/**
	 * Lazy-load flags, set at the start of each request method. changeTab and showChooseView check
	 * them so that revisiting a tab or filter does not reload page 0. The entry tab has none
	 * because onCreate always loads it.
	 */
	private boolean entryFreeIsRequest = false;
	private boolean payIsRequest = false;
	private boolean complaintIsRequest = false;
	
	private int entryFreePageNo = 0;
	private boolean entryFreeIsRefresh = true;
	
	/**
	 * Row index of the item being acted on. showLeaveDialog and toMailInvoice set it, and
	 * resignedCallBack and refresh() read it. It is static so refresh() can use it, and onDestroy
	 * resets it to -1.
	 */
	private static int operatePosition = -1;
	/**
	 * Points at the date field of the most recently opened leave dialog; the date listener writes
	 * it and the confirm button reads it.
	 */
	private TextView leaveTimeText;
	
	private int filterType = TYPE_REWARD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_has_entry);

		initView();
		setOnclickListener();
		
		titleRequest();
		
		entryRequest();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPayAdapter = null;
		operatePosition = -1;
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.title);
		
		mRewardLayout = (LinearLayout) findViewById(R.id.reward_layout);

		mEntryLayout = (LinearLayout) findViewById(R.id.entry_layout);
		mEntryNumText = (TextView) findViewById(R.id.entry_num);
		mEntryLineView = findViewById(R.id.entry_line);
		
		mPayLayout = (LinearLayout) findViewById(R.id.pay_layout);
		mPayNumText = (TextView) findViewById(R.id.pay_num);
		mPayLineView = findViewById(R.id.pay_line);
		
		mComplaintLayout = (LinearLayout) findViewById(R.id.complaint_layout);
		mComplaintNumText = (TextView) findViewById(R.id.complaint_num);
		mComplaintLineView = findViewById(R.id.complaint_line);
		
		mEntryRefreshView = (PullToRefreshListView) findViewById(R.id.entry_refresh_view);
		// Scroll loading starts enabled on every list; each success callback later switches it off
		// once all rows are loaded.
		mEntryRefreshView.setScrollLoadEnabled(true);
		mEntryRefreshView.setOnRefreshListener(mEntryRefreshListener);
		mEntryListView = mEntryRefreshView.getRefreshableView();
		
		mPayRefreshView = (PullToRefreshListView) findViewById(R.id.pay_refresh_view);
		mPayRefreshView.setScrollLoadEnabled(true);
		mPayRefreshView.setOnRefreshListener(mPayRefreshListener);
		mPayListView = mPayRefreshView.getRefreshableView();
		
		mComplaintRefreshView = (PullToRefreshListView) findViewById(R.id.complaint_refresh_view);
		mComplaintRefreshView.setScrollLoadEnabled(true);
		mComplaintRefreshView.setOnRefreshListener(mComplaintRefreshListener);
		mComplaintListView = mComplaintRefreshView.getRefreshableView();
		
		// Entry, pay and complaint rows all open the resume detail screen through their own
		// listeners.
		mEntryListView.setOnItemClickListener(mEntryItemClickListener);
		mPayListView.setOnItemClickListener(mPayItemClickListener);
		mComplaintListView.setOnItemClickListener(mComplaintItemClickListener);
		
		// The free list is built the same way but stays hidden until the free filter is chosen in
		// showChooseView.
		mFreeRefreshView = (PullToRefreshListView) findViewById(R.id.free_refresh_view);
		mFreeRefreshView.setScrollLoadEnabled(true);
		mFreeRefreshView.setOnRefreshListener(mFreeRefreshListener);
		mFreeListView = mFreeRefreshView.getRefreshableView();
		
		mFreeListView.setOnItemClickListener(mFreeItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		// Only the back button, the title and the three tab layouts get this activity's onClick;
		// the popup and the dialog use their own listeners.
		mBackImg.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
		mEntryLayout.setOnClickListener(this);
		mPayLayout.setOnClickListener(this);
		mComplaintLayout.setOnClickListener(this);
	}
	
	@Override
	public void onResult(int action, ResponseData result) {
	}
	
	@Override
	public void onClick(View v) {
		// The tab indexes passed here must match the cases in changeTab and the meaning of
		// tabIndex.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.title_layout:
			showChooseView();
			break;
		case R.id.entry_layout:
			changeTab(0);
			break;
		case R.id.pay_layout:
			changeTab(1);
			break;
		case R.id.complaint_layout:
			changeTab(2);
			break;
		}
	}
	
	private void changeTab(int tabIndex) {
		// Selecting the current tab does nothing. Otherwise the method hides every underline and
		// list, then shows the chosen pair. Pay and complaint load only on their first visit: the
		// first tap on pay finds payIsRequest false and payIsRefresh true, so it requests page 0.
		if (this.tabIndex != tabIndex) {
			this.tabIndex = tabIndex;
			mEntryLineView.setVisibility(View.INVISIBLE);
			mPayLineView.setVisibility(View.INVISIBLE);
			mComplaintLineView.setVisibility(View.INVISIBLE);
			mEntryRefreshView.setVisibility(View.GONE);
			mPayRefreshView.setVisibility(View.GONE);
			mComplaintRefreshView.setVisibility(View.GONE);
			switch (tabIndex) {
			case 0:
				mEntryLineView.setVisibility(View.VISIBLE);
				mEntryRefreshView.setVisibility(View.VISIBLE);
				break;
			case 1:
				mPayLineView.setVisibility(View.VISIBLE);
				mPayRefreshView.setVisibility(View.VISIBLE);
				if (!payIsRequest) {
					payCompleteRequest();
				}
				break;
			case 2:
				mComplaintLineView.setVisibility(View.VISIBLE);
				mComplaintRefreshView.setVisibility(View.VISIBLE);
				if (!complaintIsRequest) {
					complaintRequest();
				}
				break;
			}
		}
	}
	
	private void setEntryAdapter(List<HasEntryModel> list) {
		// The first response always sets the list and attaches a new adapter, whatever the flag
		// says. Later responses replace rows on refresh and append them on load-more.
		if (mEntryAdapter == null) {
			mEntryAdapter = new HasEntryAdapter(this);
			mEntryAdapter.setDataList(list);
			mEntryListView.setAdapter(mEntryAdapter);
		} else {
			if (entryIsRefresh) {
				mEntryAdapter.setDataList(list);
			} else {
				mEntryAdapter.appendList(list);
			}
		}
	}
	
	private void setFreeAdapter(List<HasEntryModel> list) {
		// Same create-or-replace-or-append rule as setEntryAdapter, driven by entryFreeIsRefresh.
		if (mFreeAdapter == null) {
			mFreeAdapter = new FreeRewardAdapter(this);
			mFreeAdapter.setDataList(list);
			mFreeListView.setAdapter(mFreeAdapter);
		} else {
			if (entryFreeIsRefresh) {
				mFreeAdapter.setDataList(list);
			} else {
				mFreeAdapter.appendList(list);
			}
		}
	}
	
	private void setPayAdapter(List<PayCompleteModel> list) {
		// Because mPayAdapter is static, it is created here only when onDestroy or the first load
		// left it null.
		if (mPayAdapter == null) {
			mPayAdapter = new PayCompleteAdapter(this);
			mPayAdapter.setDataList(list);
			mPayListView.setAdapter(mPayAdapter);
		} else {
			if (payIsRefresh) {
				mPayAdapter.setDataList(list);
			} else {
				mPayAdapter.appendList(list);
			}
		}
	}
	
	private void setComplaintAdapter(List<BeComplaintModel> list) {
		// Same rule as the other adapter setters, driven by complaintIsRefresh.
		if (mComplaintAdapter == null) {
			mComplaintAdapter = new ComplaintAdapter(this);
			mComplaintAdapter.setDataList(list);
			mComplaintListView.setAdapter(mComplaintAdapter);
		} else {
			if (complaintIsRefresh) {
				mComplaintAdapter.setDataList(list);
			} else {
				mComplaintAdapter.appendList(list);
			}
		}
	}
	
	public void showLeaveDialog(int position) {
		// Stores the row index so resignedCallBack can later remove this row. The same position
		// indexes the entry adapter for the name and for the delivery id.
		operatePosition = position;
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.leave_office_dialog);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
		TextView nameText = (TextView) dialog.findViewById(R.id.name);
		leaveTimeText = (TextView) dialog.findViewById(R.id.leave_time);
		Button confirm = (Button) dialog.findViewById(R.id.confirm);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		String name = String.format(getString(R.string.leave_office_confirm), mEntryAdapter.getData().get(position).getName());
		// The colored span is given start 5 and, as its end, the index just before the text 已离职 in
		// the formatted string.
		nameText.setText(StringUtil.setSpan(this, name, R.color.enterprise_green_text, 5, name.indexOf("已离职") - 1));
		// Tapping the date field opens the date picker, whose listener writes the chosen date back
		// into leaveTimeText.
		leaveTimeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});
		closeImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// An empty date only shows a toast and leaves the dialog open. A date closes the dialog
		// and sends the resignation for this row's id.
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = leaveTimeText.getText().toString();
				if (StringUtil.isNullOrEmpty(time)) {
					showToast("请输入离职日期！");
				} else {
					dialog.dismiss();
					resignedRequest(mEntryAdapter.getItem(position).getId(), time);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private MyDatePickerDialog.OnDateSetListener mEndDateSetListener = new MyDatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are 0-based, so month index 0 becomes "1". Month and day are not
			// zero-padded.
			String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			leaveTimeText.setText(date);
		}
	};

	private void showDatePickerDialog() {
		// The picker opens on today, and the current time is its maximum date, so only today or
		// earlier can be picked.
		long max = (new Date()).getTime();
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		MyDatePickerDialog dialog = new MyDatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, mEndDateSetListener, year, month, day);
		dialog.setMaxDate(max);
		dialog.show();
	}
	
	private void toLeaveOfficeResult(int type) {
		Intent intent = new Intent(this, LeaveOfficeResultActivity.class);
		// The type tells LeaveOfficeResultActivity whether to show success or failure.
		intent.putExtra("result_type", type);
		startActivity(intent);
	}
	
	public void toMailInvoice(int position) {
		// Stores the row so refresh() can update this same pay row after the invoice screen; the
		// row's id is sent as delivery_id.
		operatePosition = position;
		Intent intent = new Intent(this, MailInvoiceActivity.class);
		intent.putExtra("delivery_id", mPayAdapter.getData().get(position).getId());
		startActivity(intent);
	}

	/**
	 * 去支付页面
	 */
	public void toPay(int position) {
		// Builds a ReleasePostModel carrying this complaint row's bounty and a people count of 1,
		// sent together with the complaint-pay type and the row id.
		ReleasePostModel releaseModel = new ReleasePostModel();
		BeComplaintModel complaintModel = mComplaintAdapter.getItem(position);
		releaseModel.setBounty(String.valueOf(complaintModel.getBounty()));
		releaseModel.setPeopleNum(String.valueOf(1));
		Intent intent = new Intent(this, PayRewardActivity.class);
		intent.putExtra("type", PayRewardActivity.TYPE_COMPLAINT_PAY);
		intent.putExtra("delivery_id", complaintModel.getId());
		intent.putExtra("info", releaseModel);
		startActivity(intent);
	}
	
	/**
	 * Pull down sets the flag to true (page 0, replace), and pull up sets it to false (next page,
	 * append). The flag must be set before the request, because the request method reads it to
	 * choose the page.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mEntryRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			entryIsRefresh = true;
			entryRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			entryIsRefresh = false;
			entryRequest();
		}
	};
	
	/**
	 * Same pull-down and pull-up contract for the pay list.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mPayRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			payIsRefresh = true;
			payCompleteRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			payIsRefresh = false;
			payCompleteRequest();
		}
	};
	
	/**
	 * Same pull-down and pull-up contract for the complaint list.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mComplaintRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			complaintIsRefresh = true;
			complaintRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			complaintIsRefresh = false;
			complaintRequest();
		}
	};
	
	/**
	 * Same pull-down and pull-up contract for the free list.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mFreeRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			entryFreeIsRefresh = true;
			entryFreeRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			entryFreeIsRefresh = false;
			entryFreeRequest();
		}
	};
	
	/**
	 * Every list opens the resume detail screen with the row's user id and name, and passes the
	 * row's own id as the delivery id.
	 */
	private OnItemClickListener mEntryItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HasEntryModel model = mEntryAdapter.getItem(position);
			toResumeDetail(model.getUserId(), model.getName(), model.getId());
		}
	};
	
	private OnItemClickListener mPayItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PayCompleteModel model = mPayAdapter.getItem(position);
			toResumeDetail(model.getUserId(), model.getName(), model.getId());
		}
	};
	
	private OnItemClickListener mComplaintItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BeComplaintModel model = mComplaintAdapter.getItem(position);
			toResumeDetail(model.getUserId(), model.getName(), model.getId());
		}
	};
	
	private OnItemClickListener mFreeItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HasEntryModel model = mFreeAdapter.getItem(position);
			toResumeDetail(model.getUserId(), model.getName(), model.getId());
		}
	};
	
	private void initTitleData(BeEntryTitleModel model) {
		// Fills the three tab counts from one header response.
		mEntryNumText.setText(String.valueOf(model.getBeEntryCount()));
		mPayNumText.setText(String.valueOf(model.getBeRewardCount()));
		mComplaintNumText.setText(String.valueOf(model.getBeComplaintCount()));
	}
	
	/**
	 * Closes the loading dialog that titleRequest opened. A null response leaves the counts as
	 * they were.
	 */
	private HttpRequestCallBack<BeEntryTitleModel> titleCallBack = new HttpRequestCallBack<BeEntryTitleModel>() {
		
		@Override
		public void onRequestSuccess(BeEntryTitleModel data, boolean fromCache) {
			dismissLoadingDialog();
			if (data != null) {
				initTitleData(data);
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<HasEntryListModel> entryCallBack = new HttpRequestCallBack<HasEntryListModel>() {
		
		@Override
		public void onRequestSuccess(HasEntryListModel data, boolean fromCache) {
			// Both pull states are completed because either a pull down or a pull up could have
			// started this request. Scroll loading is then disabled once the adapter holds at
			// least the total count: with 25 in total and pages of 10, it turns off after pages 0,
			// 1 and 2 give 25 rows.
			mEntryRefreshView.onPullUpRefreshComplete();
			mEntryRefreshView.onPullDownRefreshComplete();
			if (data != null) {
				setEntryAdapter(data.getList());
				if (mEntryAdapter.getCount() >= data.getPage().getTotalCounts()) {
					mEntryRefreshView.setScrollLoadEnabled(false);
				} else {
					mEntryRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			mEntryRefreshView.onPullUpRefreshComplete();
			mEntryRefreshView.onPullDownRefreshComplete();
			// Only a load-more advanced the page counter, so only a load-more is rolled back; a
			// failed refresh leaves it at 0.
			if (!entryIsRefresh) {
				entryPageNo--;
			}
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<PayCompleteListModel> payCompleteCallBack = new HttpRequestCallBack<PayCompleteListModel>() {
		
		@Override
		public void onRequestSuccess(PayCompleteListModel data, boolean fromCache) {
			// Same completion and end-of-data check as entryCallBack, applied to the pay list.
			mPayRefreshView.onPullUpRefreshComplete();
			mPayRefreshView.onPullDownRefreshComplete();
			if (data != null) {
				setPayAdapter(data.getList());
				if (mPayAdapter.getCount() >= data.getPage().getTotalCounts()) {
					mPayRefreshView.setScrollLoadEnabled(false);
				} else {
					mPayRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			mPayRefreshView.onPullUpRefreshComplete();
			mPayRefreshView.onPullDownRefreshComplete();
			if (!payIsRefresh) {
				payPageNo--;
			}
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<BeComplaintListModel> complaintCallBack = new HttpRequestCallBack<BeComplaintListModel>() {
		
		@Override
		public void onRequestSuccess(BeComplaintListModel data, boolean fromCache) {
			// Same completion and end-of-data check, applied to the complaint list.
			mComplaintRefreshView.onPullUpRefreshComplete();
			mComplaintRefreshView.onPullDownRefreshComplete();
			if (data != null) {
				setComplaintAdapter(data.getList());
				if (mComplaintAdapter.getCount() >= data.getPage().getTotalCounts()) {
					mComplaintRefreshView.setScrollLoadEnabled(false);
				} else {
					mComplaintRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			mComplaintRefreshView.onPullUpRefreshComplete();
			mComplaintRefreshView.onPullDownRefreshComplete();
			if (!complaintIsRefresh) {
				complaintPageNo--;
			}
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<HasEntryListModel> entryFreeCallBack = new HttpRequestCallBack<HasEntryListModel>() {
		
		@Override
		public void onRequestSuccess(HasEntryListModel data, boolean fromCache) {
			// Same completion and end-of-data check, applied to the free list.
			mFreeRefreshView.onPullUpRefreshComplete();
			mFreeRefreshView.onPullDownRefreshComplete();
			if (data != null) {
				setFreeAdapter(data.getList());
				if (mFreeAdapter.getCount() >= data.getPage().getTotalCounts()) {
					mFreeRefreshView.setScrollLoadEnabled(false);
				} else {
					mFreeRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			mFreeRefreshView.onPullUpRefreshComplete();
			mFreeRefreshView.onPullDownRefreshComplete();
			if (!entryFreeIsRefresh) {
				entryFreePageNo--;
			}
			showErrorMsg(error);
		}
	};
	
	private void titleRequest() {
		// Sends an empty JSON body. The loading dialog shown here is closed by either branch of
		// titleCallBack.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		HttpRequestManager.sendRequest(HttpRequestURL.BE_ENTRY_TITLE_URL, request, titleCallBack, BeEntryTitleModel.class);
	}
	
	private void entryRequest() {
		// Page number comes from the refresh flag, and every list requests pages of 10.
		if (entryIsRefresh) {
			entryPageNo = 0;
		} else {
			entryPageNo++;
		}
		JSONObject request = new JSONObject();
		request.put("pageNo", entryPageNo);
		request.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.BE_ENTRY_URL, request, entryCallBack, HasEntryListModel.class);
	}
	
	private void payCompleteRequest() {
		// Marked as requested before sending, so changeTab will not trigger a second first-page
		// load even if this request fails.
		payIsRequest = true;
		if (payIsRefresh) {
			payPageNo = 0;
		} else {
			payPageNo++;
		}
		JSONObject request = new JSONObject();
		request.put("pageNo", payPageNo);
		request.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.PAY_COMPLETE_URL, request, payCompleteCallBack, PayCompleteListModel.class);
	}
	
	private void complaintRequest() {
		// Same rule: marked before sending and paged in tens.
		complaintIsRequest = true;
		if (complaintIsRefresh) {
			complaintPageNo = 0;
		} else {
			complaintPageNo++;
		}
		JSONObject request = new JSONObject();
		request.put("pageNo", complaintPageNo);
		request.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.BE_COMPLAINT_URL, request, complaintCallBack, BeComplaintListModel.class);
	}
	
	private HttpRequestCallBack<String> resignedCallBack = new HttpRequestCallBack<String>() {
		
		@Override
		public void onRequestSuccess(String data, boolean fromCache) {
			// On success, the result screen opens and the row at operatePosition is removed from
			// the entry adapter's data, then the list is redrawn. On failure, the list stays
			// unchanged.
			dismissLoadingDialog();
			toLeaveOfficeResult(LeaveOfficeResultActivity.RESUlT_TYPE_SUCCESS);
			mEntryAdapter.getData().remove(operatePosition);
			mEntryAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			toLeaveOfficeResult(LeaveOfficeResultActivity.RESUlT_TYPE_FAILED);
		}
	};
	
	private void resignedRequest(long deliveryId, String time) {
		// The loading dialog is closed by resignedCallBack. The time is sent as the text the date
		// listener wrote, for example year-1-5 without padding.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("deliveryId", deliveryId);
		request.put("resignedTime", time);
		HttpRequestManager.sendRequest(HttpRequestURL.RESIGNED_URL, request, resignedCallBack, String.class);
	}
	
	private void toResumeDetail(long userId, String userName, long deliveryId) {
		// All four lists open the detail screen with TYPE_HIDE.
		Intent intent = new Intent(this, ResumeDetailActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_name", userName);
		intent.putExtra("type", ResumeDetailActivity.TYPE_HIDE);
		intent.putExtra("delivery_id", deliveryId);
		startActivity(intent);
	}
	
	private void entryFreeRequest() {
		// Uses the same endpoint as entryRequest but adds type 1, the same value as TYPE_FREE, and
		// keeps its own page counter and flags.
		entryFreeIsRequest = true;
		if (entryFreeIsRefresh) {
			entryFreePageNo = 0;
		} else {
			entryFreePageNo++;
		}
		JSONObject request = new JSONObject();
		request.put("pageNo", entryFreePageNo);
		request.put("pageSize", 10);
		request.put("type", 1);
		HttpRequestManager.sendRequest(HttpRequestURL.BE_ENTRY_URL, request, entryFreeCallBack, HasEntryListModel.class);
	}

	private void showChooseView() {
		// Highlights the current filter, then shows the popup below the title shifted 30dp to the
		// left.
		View view = LayoutInflater.from(this).inflate(R.layout.entry_filter_type_pop, null);
		final PopupWindow pw = new PopupWindow(view);
		final TextView rewardView = (TextView) view.findViewById(R.id.reward);
		final TextView freeView = (TextView) view.findViewById(R.id.free);
		switch (filterType) {
		case TYPE_REWARD:
			rewardView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			rewardView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		case TYPE_FREE:
			freeView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
			freeView.setTextColor(getResources().getColor(R.color.orange_3));
			break;
		}
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing the filter that is already active only closes the popup. Otherwise both
				// options are reset to white on transparent, and the new one is highlighted. The
				// free filter loads its first page only the first time it is chosen.
				int type = -1;
				switch (v.getId()) {
				case R.id.reward:
					type = TYPE_REWARD;
					break;
				case R.id.free:
					type = TYPE_FREE;
					break;
				}
				if (type != filterType) {
					filterType = type;
					rewardView.setBackgroundColor(getResources().getColor(R.color.transparent));
					rewardView.setTextColor(getResources().getColor(R.color.white));
					freeView.setBackgroundColor(getResources().getColor(R.color.transparent));
					freeView.setTextColor(getResources().getColor(R.color.white));
					switch (type) {
					case TYPE_REWARD:
						rewardView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						rewardView.setTextColor(getResources().getColor(R.color.orange_3));
						mRewardLayout.setVisibility(View.VISIBLE);
						mFreeRefreshView.setVisibility(View.GONE);
						break;
					case TYPE_FREE:
						freeView.setBackgroundResource(R.drawable.bg_corner_2dp_pop);
						freeView.setTextColor(getResources().getColor(R.color.orange_3));
						if (!entryFreeIsRequest) {
							entryFreeRequest();
						}
						mRewardLayout.setVisibility(View.GONE);
						mFreeRefreshView.setVisibility(View.VISIBLE);
						break;
					}
				}
				pw.dismiss();
			}
		};
		rewardView.setOnClickListener(listener);
		freeView.setOnClickListener(listener);
		// Setting a background drawable together with focusable and outside-touchable lets a tap
		// outside the popup close it.
		pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		pw.setFocusable(true);
		pw.setWidth(LayoutParams.WRAP_CONTENT);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(mTitleText, -StringUtil.dip2px(this, 30), 0);
	}
	
	public static void refresh() {
		// Marks the pay row chosen in toMailInvoice with isMail 3 and redraws the list. It must be
		// called only while a pay adapter exists and after operatePosition has been set.
		mPayAdapter.getItem(operatePosition).setIsMail(3);
		mPayAdapter.notifyDataSetChanged();
	}
}

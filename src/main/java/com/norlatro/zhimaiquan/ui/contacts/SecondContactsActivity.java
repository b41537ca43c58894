/*
 * Shows second-degree contacts page by page under four filter tabs: area, company, school and
 * position. onCreate reads the mode from the intent and sends two requests, one for the filter
 * options and one for the first page of contacts. Picking a filter option, or pulling down, resets
 * to page 1 and replaces the list, while pulling up asks for the next page and appends it. In
 * choose mode a tap toggles a contact into chooseMap, keyed by user id, skipping ids in the
 * caller's chooseList, and the right text returns the picks; otherwise a tap opens the contact's
 * resume. The handlers share state through tabPosition, the four per-tab indexes, isShow,
 * isRefresh and pageNo.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.norlatro.zhimaiquan.model.FriendListModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.SecondFriendFilterListModel;
import com.norlatro.zhimaiquan.model.SecondFriendFilterModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.SecondContactsAdapter;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.FilterAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondContactsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mTipLayout;
	private TextView mAddFriendText;
	
	private LinearLayout mContentLayout;
	private LinearLayout mAreaLayout;
	private TextView mAreaText;
	private ImageView mAreaImg;
	private LinearLayout mCompanyLayout;
	private TextView mCompanyText;
	private ImageView mCompanyImg;
	private LinearLayout mSchoolLayout;
	private TextView mSchoolText;
	private ImageView mSchoolImg;
	private LinearLayout mPostLayout;
	private TextView mPostText;
	private ImageView mPostImg;
	private LinearLayout mFilterLayout;
	private ListView mFilterListView;
	private PullToRefreshListView mRefreshView;
	private ListView mContactsListView;
	
	/**
	 * Index of the tab in use, as passed by onClick to doFilter: 0 area, 1 company, 2 school, 3
	 * position.
	 */
	private int tabPosition = 0;
	/**
	 * -1 means no option is picked on this tab; any other value indexes the matching list in
	 * mFilterData, and friendRequest sends that entry's conId.
	 */
	private int areaPosition = -1;
	private int companyPosition = -1;
	private int schoolPosition = -1;
	private int postPosition = -1;
	/**
	 * True while the filter dropdown is visible; doFilter uses it to tell a second tap on the same
	 * tab from a switch to another tab.
	 */
	private boolean isShow = false;
	/**
	 * True makes the next response replace the list, false appends it; the failure callback also
	 * uses it to decide whether to roll pageNo back.
	 */
	private boolean isRefresh = true;
	/**
	 * 1-based page number sent with a fixed page size of 10.
	 */
	private int pageNo = 1;
	/**
	 * Read from the intent with a default of -1, so any value other than TYPE_CHOOSE means browse
	 * mode.
	 */
	private int type;
	public final static int TYPE_CHOOSE = 1; // 选择好友
	public final static String KEY_CHOOSE_LIST = "choose_list";
	public final static String KEY_TYPE = "type";
	public final static String KEY_DATA = "data";

	private FilterAdapter mFilterAdapter;
	private SecondContactsAdapter mContactsAdapter;
	
	private SecondFriendFilterListModel mFilterData;
	/**
	 * People the caller has already chosen; canChoose refuses their ids. When the extra is absent
	 * this stays null and every contact can be chosen.
	 */
	private List<FriendModel> chooseList;
	/**
	 * Keyed by user id so a person is stored at most once; its values become the result list.
	 */
	private Map<Long, FriendModel> chooseMap = new HashMap<Long, FriendModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_contacts);
		
		init();
		
		type = getIntent().getIntExtra(KEY_TYPE, -1);
		if (type == TYPE_CHOOSE) {
			setTitleContent("添加二度人脉");
			setRightText(R.color.right_setting, "确定");
			chooseList = (List<FriendModel>) getIntent().getSerializableExtra(KEY_CHOOSE_LIST);
		} else {
			setTitleContent("发现二度人脉");
		}
		
		// Both requests go out together, and the friend-list reply may come first. The first
		// friendRequest is safe because all four positions are still -1, so it never reads
		// mFilterData.
		filterRequest();
		friendRequest();
	}

	@Override
	public void initView() {
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mAddFriendText = (TextView) findViewById(R.id.add_friend);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mAreaLayout = (LinearLayout) findViewById(R.id.area_layout);
		mAreaText = (TextView) findViewById(R.id.area_text);
		mAreaImg = (ImageView) findViewById(R.id.area_img);
		mCompanyLayout = (LinearLayout) findViewById(R.id.company_layout);
		mCompanyText = (TextView) findViewById(R.id.company_text);
		mCompanyImg = (ImageView) findViewById(R.id.company_img);
		mSchoolLayout = (LinearLayout) findViewById(R.id.school_layout);
		mSchoolText = (TextView) findViewById(R.id.school_text);
		mSchoolImg = (ImageView) findViewById(R.id.school_img);
		mPostLayout = (LinearLayout) findViewById(R.id.post_layout);
		mPostText = (TextView) findViewById(R.id.post_text);
		mPostImg = (ImageView) findViewById(R.id.post_img);
		mFilterLayout = (LinearLayout) findViewById(R.id.filter_layout);
		mFilterListView = (ListView) findViewById(R.id.filter_list);
		
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Load-on-scroll starts enabled; friendCallBack turns it off once the adapter holds the
		// server's total count.
		mRefreshView.setScrollLoadEnabled(true);
		
		mContactsListView = mRefreshView.getRefreshableView();
		mContactsListView.setDividerHeight(0);
		mContactsListView.setSelector(R.color.transparent);
		
		mFilterListView.setOnItemClickListener(mFilterItemClickListener);
		mContactsListView.setOnItemClickListener(mContactsItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mAddFriendText.setOnClickListener(this);
		mAreaLayout.setOnClickListener(this);
		mCompanyLayout.setOnClickListener(this);
		mSchoolLayout.setOnClickListener(this);
		mPostLayout.setOnClickListener(this);
		mFilterLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:
			// The values are copied into a new list, so it is never null. An empty selection
			// finishes without setting a result, which leaves the caller with RESULT_CANCELED.
			List<FriendModel> dataList = new ArrayList<FriendModel>(chooseMap.values());
			if (dataList != null && dataList.size() > 0) {
				Intent intent = new Intent();
				// Cast to ArrayList so the list is passed as a Serializable extra.
				intent.putExtra(KEY_DATA, (ArrayList) dataList);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.add_friend:
			Intent addIntent = new Intent(this, FriendActivity.class);
			startActivity(addIntent);
			break;
		case R.id.filter_layout:
			hideFilterContentView();
			break;
		case R.id.area_layout:
			doFilter(0);
			break;
		case R.id.company_layout:
			doFilter(1);
			break;
		case R.id.school_layout:
			doFilter(2);
			break;
		case R.id.post_layout:
			doFilter(3);
			break;
		default:
			break;
		}
	}

	/**
	 * The first call creates and attaches the adapter without setting an index. At that point all
	 * four positions are still -1, because an option can only be picked from this adapter. Later
	 * calls swap in the current tab's options and restore that tab's picked index.
	 */
	private void setFilterAdapter(List<String> filterList) {
		if (mFilterAdapter == null) {
			mFilterAdapter = new FilterAdapter(this);
			mFilterAdapter.setData(filterList);
			mFilterListView.setAdapter(mFilterAdapter);
		} else {
			mFilterAdapter.setData(filterList);
			mFilterAdapter.setIndex(getFilterPosition());
		}
	}
	
	/**
	 * 设置Adapter
	 * @param dataList
	 */
	private void setContactsAdapter(List<FriendModel> dataList) {
		// The mode is given to the adapter only once, when it is created.
		if (mContactsAdapter == null) {
			mContactsAdapter = new SecondContactsAdapter(this);
			mContactsAdapter.setType(type);
			mContactsAdapter.setDataList(dataList);
			mContactsListView.setAdapter(mContactsAdapter);
		} else {
			if (isRefresh) {
				mContactsAdapter.setDataList(dataList);
			} else {
				mContactsAdapter.appendList(dataList);
			}
		}
	}

	/**
	 * 筛选下拉框
	 * @param position
	 */
	private void doFilter(int position) {
		// Example: with the company dropdown open, tapping company again closes it, while tapping
		// area sets tabPosition to 0 and reopens it with the area options.
		if (isShow && position == tabPosition) {
			hideFilterContentView();
		} else {
			tabPosition = position;
			showFilterContentView();
		}
	}
	
	/**
	 * 改变TAB索引
	 */
	private void changeTab() {
		// Resets all four tabs first, so only the tab in tabPosition ends up highlighted.
		clearChoose();
		switch (tabPosition) {
		case 0:
			mAreaText.setTextColor(getResources().getColor(R.color.orange));
			mAreaImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		case 1:
			mCompanyText.setTextColor(getResources().getColor(R.color.orange));
			mCompanyImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		case 2:
			mSchoolText.setTextColor(getResources().getColor(R.color.orange));
			mSchoolImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		case 3:
			mPostText.setTextColor(getResources().getColor(R.color.orange));
			mPostImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清空选中样式
	 */
	private void clearChoose() {
		mAreaText.setTextColor(getResources().getColor(R.color.edit));
		mAreaImg.setImageResource(R.drawable.icon_tex_nextd_nor);
		mCompanyText.setTextColor(getResources().getColor(R.color.edit));
		mCompanyImg.setImageResource(R.drawable.icon_tex_nextd_nor);
		mSchoolText.setTextColor(getResources().getColor(R.color.edit));
		mSchoolImg.setImageResource(R.drawable.icon_tex_nextd_nor);
		mPostText.setTextColor(getResources().getColor(R.color.edit));
		mPostImg.setImageResource(R.drawable.icon_tex_nextd_nor);
	}
	
	/**
	 * 显示筛选下拉框
	 */
	private void showFilterContentView() {
		// tabPosition must already be updated by doFilter, because the highlight, the option list
		// and the restored index all read it.
		changeTab();
		mFilterLayout.setVisibility(View.VISIBLE);
		List<String> filterData = getFilterData();
		setFilterAdapter(filterData);
		isShow = true;
	}
	
	/**
	 * 获取筛选数据
	 * @return
	 */
	private List<String> getFilterData() {
		List<String> filterData = new ArrayList<String>();
		List<SecondFriendFilterModel> dataList = null;
		// The option names keep the order of the model list. A picked position therefore maps back
		// to the same entry when friendRequest looks up its conId.
		switch (tabPosition) {
		case 0:
			dataList = mFilterData.getProvinceList();
			break;
		case 1:
			dataList = mFilterData.getCompanyList();
			break;
		case 2:
			dataList = mFilterData.getSchoolList();
			break;
		case 3:
			dataList = mFilterData.getPositionList();
			break;
		default:
			break;
		}
		for (SecondFriendFilterModel model : dataList) {
			filterData.add(model.getConName());
		}
		return filterData;
	}
	
	/**
	 * 获取Tab对应位置索引
	 * @return
	 */
	private int getFilterPosition() {
		int position = -1;
		switch (tabPosition) {
		case 0:
			position = areaPosition;
			break;
		case 1:
			position = companyPosition;
			break;
		case 2:
			position = schoolPosition;
			break;
		case 3:
			position = postPosition;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * 隐藏筛选下拉框
	 */
	private void hideFilterContentView() {
		// Clears only the highlight and the dropdown; the picked positions on every tab are kept
		// and still filter later requests.
		clearChoose();
		mFilterLayout.setVisibility(View.GONE);
		isShow = false;
	}

	/**
	 * 进入好友个人主页
	 * @param model
	 */
	private void toHomePage(FriendModel model) {
		Intent intent = new Intent(this, TinyResumeActivity.class);
		intent.putExtra("user_id", model.getUsrId());
		intent.putExtra("user_name", model.getName());
		startActivity(intent);
	}
	
	/**
	 * 联系人列表Item点击监听
	 */
	private AdapterView.OnItemClickListener mContactsItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In choose mode, ids in chooseList are ignored. Otherwise the model's flag is flipped
			// and chooseMap is kept in step: a tap on an unchosen contact adds it, a second tap
			// removes it.
			FriendModel model = mContactsAdapter.getItem(position);
			if (type == TYPE_CHOOSE) {
				boolean flag = canChoose(model.getUsrId());
				if (flag) {
					boolean isChoose = model.isChoose();
					model.setIsChoose(isChoose ? false : true);
					if (!isChoose) {
						boolean chooseFlag = hasChoose(model.getUsrId());
						if (!chooseFlag) {
							chooseMap.put(model.getUsrId(), model);
						}
					} else {
						boolean chooseFlag = hasChoose(model.getUsrId());
						if (chooseFlag) {
							chooseMap.remove(model.getUsrId());
						}
					}
					// Redraws the rows so the new choose state shows.
					mContactsAdapter.notifyDataSetChanged();
				}
			} else {
				toHomePage(model);
			}
		}
	};
	
	/**
	 * 下拉框Item点击监听
	 */
	private AdapterView.OnItemClickListener mFilterItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dropdown is hidden first, and the clicked index is stored for the tab that was
			// open. Picks on different tabs add up: picking an area and then a company sends both
			// provinceId and companyId.
			hideFilterContentView();
			switch (tabPosition) {
			case 0:
				areaPosition = position;
				break;
			case 1:
				companyPosition = position;
				break;
			case 2:
				schoolPosition = position;
				break;
			case 3:
				postPosition = position;
				break;
			}
			// A new filter always starts again from page 1 and replaces the list.
			isRefresh = true;
			pageNo = 1;
			friendRequest();
		}
	};
	
	/**
	 * 拉动刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener mRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// A pull-down reloads page 1 with the current filters and replaces the list.
			isRefresh = true;
			pageNo = 1;
			friendRequest();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Asks for the next page and appends it. If the request fails, the failure callback
			// steps pageNo back.
			isRefresh = false;
			pageNo++;
			friendRequest();
		}
	};

	/**
	 * 二度好友请求回调
	 */
	private HttpRequestCallBack<FriendListModel> friendCallBack = new HttpRequestCallBack<FriendListModel>() {
		@Override
		public void onRequestSuccess(FriendListModel result, boolean ifFromCache) {
			// Both pull indicators and the loading dialog are ended before the result is checked,
			// so they also end on a null result.
			completeRefresh();
			dismissLoadingDialog();
			if (result != null) {
				List<FriendModel> dataList = result.getFriends();
				setContactsAdapter(dataList);
				// The adapter count is read after the merge. Example: with 23 contacts in total,
				// page 1 gives 10 and page 2 gives 20, so scrolling stays enabled; page 3 appends
				// 3, the count reaches 23 and load-on-scroll is turned off.
				int totalCount = mContactsAdapter.getCount();
				if (totalCount == result.getTotalCount()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
		@Override
		public void onRequestFailed(VolleyError error) {
			completeRefresh();
			dismissLoadingDialog();
			// Only a failed pull-up steps back a page, so the next pull-up asks for the same page
			// again. A failed refresh stays on page 1.
			if (!isRefresh && pageNo > 1) {
				pageNo--;
			}
			SecondContactsActivity.this.showErrorMsg(error);
		}
	};
	
	/**
	 * 筛选请求回调
	 */
	private HttpRequestCallBack<SecondFriendFilterListModel> filterCallBack = new HttpRequestCallBack<SecondFriendFilterListModel>() {
		@Override
		public void onRequestSuccess(SecondFriendFilterListModel result, boolean ifFromCache) {
			if (result != null) {
				mFilterData = result;
				// Shows the filter tabs and list when the flag is set, otherwise the tip layout
				// with its add-friend link.
				boolean flag = result.is2Friend();
				if (flag) {
					mContentLayout.setVisibility(View.VISIBLE);
				} else {
					mTipLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure this callback closes the loading dialog and shows the error; the success
			// path leaves the dialog alone.
			dismissLoadingDialog();
			SecondContactsActivity.this.showErrorMsg(error);
		}
	};
	
	/**
	 * 好友列表请求
	 */
	private void friendRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);
		// Each filter is sent only when that tab has a pick, as the conId of the entry at the
		// stored index.
		if (areaPosition != -1) {
			request.put("provinceId", mFilterData.getProvinceList().get(areaPosition).getConId());
		}
		if (companyPosition != -1) {
			request.put("companyId", mFilterData.getCompanyList().get(companyPosition).getConId());
		}
		if (schoolPosition != -1) {
			request.put("schoolId", mFilterData.getSchoolList().get(schoolPosition).getConId());
		}
		if (postPosition != -1) {
			request.put("positionId", mFilterData.getPositionList().get(postPosition).getConId());
		}
		// The reply goes to friendCallBack, which either replaces or appends according to
		// isRefresh.
		HttpRequestManager.sendRequest(HttpRequestURL.SECOND_FRIEND_LIST_URL, request, friendCallBack, FriendListModel.class);
	}
	
	/**
	 * 筛选请求
	 */
	private void filterRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.SECOND_FRIEND_FILTER_URL, request, filterCallBack, SecondFriendFilterListModel.class);
	}
	
	/**
	 * 刷新完成
	 */
	private void completeRefresh() {
		// Ends both pull directions, because the callback does not track which gesture started the
		// request.
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
	}
	
	/**
	 * 是否可选
	 * @param userId
	 * @return
	 */
	public boolean canChoose(long userId) {
		// Scans chooseList one entry at a time and returns false on the first entry with the same
		// id. A null or empty list allows every id.
		boolean flag = true;
		if (chooseList != null && chooseList.size() > 0) {
			for (FriendModel model : chooseList) {
				// getUsrId is unboxed, so the ids are compared as numbers.
				if (userId == model.getUsrId().longValue()) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 是否已选
	 * @param userId
	 * @return
	 */
	public boolean hasChoose(long userId) {
		// True only when the id is already a key in chooseMap, meaning the person was picked
		// during this visit.
		boolean flag = false;
		if (chooseMap.containsKey(userId)) {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onResult(int requestCode, ResponseData data) {}
	
}

/*
 * Builds mQuery from the intent extras and a city id, then requests the tab options and page 1
 * independently. The filter reply becomes per-tab lists of names and ids. Tapping a tab opens a
 * drop-down of its names, and choosing one sets or clears that tab's key in mQuery, relabels the
 * tab and reloads from page 1. Pull-up appends the next page until the adapter holds the total
 * count. Subclasses change the tabs, keys, endpoints, adapter and detail screen through the
 * protected methods.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.norlatro.zhimaiquan.model.AreaInfoModel;
import com.norlatro.zhimaiquan.model.FilterInfoModel;
import com.norlatro.zhimaiquan.model.FilterRewardModel;
import com.norlatro.zhimaiquan.model.IndustryModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.FilterAdapter;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reward posts of one job, job category or industry (type TYPE_PRACTICE: the internships of
 * one category), narrowed by the four filter tabs industry / salary / bounty / area.
 * PartTimeFilterActivity is the same screen for part-time posts with its own tabs and endpoints.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

	public static final String KEY_TITLE = "title";
	public static final String KEY_JOB_ID = "job_id";
	public static final String KEY_JOB_CAT_ID = "job_cat_id";
	public static final String KEY_INDUSTRY_ID = "industry_id";
	/** The industry name, the title when no title is given. */
	public static final String KEY_INDUSTRY_NAME = "extra_string";
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_TYPE = "type";
	/**
	 * Selects the practice endpoints for both the filter request and the list request.
	 */
	public static final int TYPE_PRACTICE = 1;

	private static final String DEFAULT_CITY_ID = "320100";// 南京市
	/**
	 * Used as the request's page size.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Index i here matches index i of mTabTexts, mChosen, the tab-name array, getTabKeys and the
	 * per-tab option lists.
	 */
	private static final int[] TAB_IDS = { R.id.tab_first, R.id.tab_second, R.id.tab_third, R.id.tab_fourth };

	/** The conditions every list request sends: city, the extras' ids and the chosen options. */
	protected JSONObject mQuery = new JSONObject();
	private int type;
	private TextView[] mTabTexts = new TextView[TAB_IDS.length];
	private PullToRefreshListView mRefreshView;
	private View mNoResultView;
	private View mFilterLayout;
	private ListView mFilterListView;
	private FilterAdapter mFilterAdapter;
	private AbsListAdapter<RewardModel> mAdapter;
	/** Per tab the option names and the ids sent for them; null until the filter data arrives. */
	private List<List<String>> mNames;
	private List<List<String>> mIds;
	/** Per tab the chosen option, -1 for none. */
	private int[] mChosen = { -1, -1, -1, -1 };
	/** The tab whose drop-down is open, -1 while it is closed. */
	private int tabIndex = -1;
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_reward);
		Intent intent = getIntent();
		// Without the extra, type is 0, meaning ordinary rewards.
		type = intent.getIntExtra(KEY_TYPE, 0);
		String cityId = intent.getStringExtra(KEY_CITY_ID);
		City city = ZMQApplication.getInstance().getCurrentCity();
		// Priority order: the city extra, then the app's current city, then DEFAULT_CITY_ID.
		if (cityId == null) {
			cityId = city != null ? String.valueOf(city.getCityId()) : DEFAULT_CITY_ID;
		}
		mQuery.put("cityId", cityId);
		// A missing extra is put as null.
		mQuery.put("industryId", intent.getStringExtra(KEY_INDUSTRY_ID));
		mQuery.put("jobCatId", intent.getStringExtra(KEY_JOB_CAT_ID));
		mQuery.put("jobId", intent.getStringExtra(KEY_JOB_ID));
		// initView must run before setOnclickListener, which uses mFilterLayout and mTabTexts.
		initView();
		setOnclickListener();
		String title = intent.getStringExtra(KEY_TITLE);
		((TextView) findViewById(R.id.title_content)).setText(title != null ? title : intent.getStringExtra(KEY_INDUSTRY_NAME));
		// The list does not wait for the filter options; the tabs simply stay inert until the
		// options arrive.
		requestFilter();
		requestList();
	}

	@Override
	public void initView() {
		// The array needs at least four entries, because one name is read per tab id.
		String[] tabNames = getResources().getStringArray(getTabNames());
		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabTexts[i] = (TextView) findViewById(TAB_IDS[i]);
			mTabTexts[i].setText(tabNames[i]);
		}
		mRefreshView = (PullToRefreshListView) findViewById(R.id.reward_list);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Scroll loading starts enabled and is then set from each reply's total count.
		mRefreshView.setScrollLoadEnabled(true);
		ListView listView = mRefreshView.getRefreshableView();
		mAdapter = createAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mItemClickListener);
		mNoResultView = findViewById(R.id.no_result_layout);
		mFilterLayout = findViewById(R.id.filter_content);
		mFilterListView = (ListView) findViewById(R.id.filter_list);
		mFilterListView.setOnItemClickListener(mFilterItemClickListener);
		mFilterAdapter = new FilterAdapter(this);
		mFilterAdapter.setShowChoose(true);
		mFilterListView.setAdapter(mFilterAdapter);
	}

	@Override
	public void setOnclickListener() {
		findViewById(R.id.left_img).setOnClickListener(this);
		mFilterLayout.setOnClickListener(this);
		for (TextView tabText : mTabTexts) {
			tabText.setOnClickListener(this);
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_img) {
			finish();
		} else if (v.getId() == R.id.filter_content) {
			hideFilterView();
		} else {
			// Compares the clicked view against each tab id to find its index.
			for (int i = 0; i < TAB_IDS.length; i++) {
				if (v.getId() == TAB_IDS[i]) {
					// The open tab closes again; another tab switches the drop-down to its options.
					if (tabIndex == i) {
						hideFilterView();
					} else {
						showFilterView(i);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open drop-down first.
		if (keyCode == KeyEvent.KEYCODE_BACK && tabIndex != -1) {
			hideFilterView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The string array with the four tab names. */
	protected int getTabNames() {
		return R.array.filter_tabs;
	}

	/** The request keys the four tabs' chosen ids are sent under. */
	protected String[] getTabKeys() {
		// Index 0 is the same "industryId" key that onCreate filled from KEY_INDUSTRY_ID, so
		// choosing the first industry option also clears the id that came with the intent.
		return new String[] { "industryId", "salaryId", "bountyRangeId", "areaId" };
	}

	protected HttpRequestURL getListUrl() {
		// Subclasses that override this ignore type.
		return type == TYPE_PRACTICE ? HttpRequestURL.PRACTICE_REWARD_LIST_URL : HttpRequestURL.REWARD_LIST_URL;
	}

	protected AbsListAdapter<RewardModel> createAdapter() {
		return new RewardAdapter(this);
	}

	protected Class<?> getDetailClass() {
		return RewardDetailActivity.class;
	}

	/** Asks for the options of the tabs; the reply goes to setFilterData. */
	protected void requestFilter() {
		JSONObject request = new JSONObject();
		// The options depend only on the city.
		request.put("cityId", mQuery.get("cityId"));
		HttpRequestManager.sendRequest(type == TYPE_PRACTICE ? HttpRequestURL.PRACTICE_FILTER_URL
				: HttpRequestURL.REWARD_FILTER_URL, request, mFilterCallBack, FilterInfoModel.class);
	}

	private HttpRequestCallBack<FilterInfoModel> mFilterCallBack = new HttpRequestCallBack<FilterInfoModel>() {
		@Override
		public void onRequestSuccess(FilterInfoModel response, boolean fromCache) {
			// A null reply leaves mNames null, so the tabs keep opening nothing.
			if (response == null) {
				return;
			}
			// The indexes 0 to 3 below must follow the tab order of TAB_IDS and getTabKeys.
			List<List<String>> names = newTabLists();
			List<List<String>> ids = newTabLists();
			for (IndustryModel industry : listOf(response.getIndustryList())) {
				addOption(names, ids, 0, industry.getName(), industry.getId());
			}
			for (SalaryModel salary : listOf(response.getSalarys())) {
				// Salaries and bounties share SalaryModel, so both are named by rangeName.
				addOption(names, ids, 1, rangeName(salary), salary.getId());
			}
			for (SalaryModel bounty : listOf(response.getBountyRanges())) {
				addOption(names, ids, 2, rangeName(bounty), bounty.getId());
			}
			for (AreaInfoModel area : listOf(response.getAreas())) {
				addOption(names, ids, 3, area.getArea(), area.getAreaId());
			}
			setFilterData(names, ids);
		}

		// Failure is silent, and as with a null reply the tabs stay inert.
		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};

	protected static List<List<String>> newTabLists() {
		List<List<String>> lists = new ArrayList<List<String>>();
		for (int i = 0; i < TAB_IDS.length; i++) {
			lists.add(new ArrayList<String>());
		}
		return lists;
	}

	/** A list the reply left out counts as no options. */
	protected static <T> List<T> listOf(List<T> list) {
		return list == null ? Collections.<T>emptyList() : list;
	}

	protected static void addOption(List<List<String>> names, List<List<String>> ids, int tab, String name, Object id) {
		names.get(tab).add(name);
		// Ids are stored as strings, in step with the names, so the same position selects both.
		ids.get(tab).add(String.valueOf(id));
	}

	/** "¥3000-¥5000", "¥5000以上" for an open top (max empty or 0), "不限" for 0 to 0. */
	protected String rangeName(SalaryModel range) {
		String min = range.getMin();
		String max = range.getMax();
		// Examples: min 3000 and max 5000 give "¥3000-¥5000"; min 5000 and max "0" give "¥5000以上";
		// min "0" and max "" give the no-limit text.
		if (StringUtil.isNullOrEmpty(max) || "0".equals(max)) {
			return "0".equals(min) ? getString(R.string.nolimit) : "¥" + min + "以上";
		}
		return "¥" + min + "-¥" + max;
	}

	/**
	 * The tabs' options, per tab in the server's order. The first option of a tab is "no limit":
	 * choosing it sends no condition for that tab.
	 */
	protected void setFilterData(List<List<String>> names, List<List<String>> ids) {
		// These lists replace any earlier ones and are the lists that showFilterView and the
		// option click read.
		mNames = names;
		mIds = ids;
	}

	private void showFilterView(int tab) {
		// Until the filter data has arrived the tabs open nothing.
		if (mNames == null) {
			return;
		}
		tabIndex = tab;
		for (int i = 0; i < mTabTexts.length; i++) {
			// Highlights only the tab that is open.
			mTabTexts[i].setTextColor(getResources().getColor(i == tab ? R.color.orange : R.color.text_black));
		}
		// Marks the option chosen earlier for this tab, or none when it is -1.
		mFilterAdapter.setIndex(mChosen[tab]);
		mFilterAdapter.setData(mNames.get(tab));
		mFilterLayout.setVisibility(View.VISIBLE);
	}

	private void hideFilterView() {
		// Resetting this index also tells onKeyDown that the back key no longer has to close a
		// drop-down.
		tabIndex = -1;
		for (TextView tabText : mTabTexts) {
			tabText.setTextColor(getResources().getColor(R.color.text_black));
		}
		mFilterLayout.setVisibility(View.GONE);
	}

	private AdapterView.OnItemClickListener mFilterItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// tabIndex is valid here because option rows can only be tapped while a drop-down is
			// open.
			mChosen[tabIndex] = position;
			// The first option puts null under the key; any other option sends the id at the same
			// position as its name.
			mQuery.put(getTabKeys()[tabIndex], position == 0 ? null : mIds.get(tabIndex).get(position));
			mTabTexts[tabIndex].setText(position == 0 ? getResources().getStringArray(getTabNames())[tabIndex]
					: mNames.get(tabIndex).get(position));
			hideFilterView();
			// A new condition starts again at page 1 and replaces the rows.
			pageNo = 1;
			requestList();
		}
	};

	private void requestList() {
		JSONObject request = new JSONObject(mQuery);
		request.put("pageNo", pageNo);
		request.put("pageSize", PAGE_SIZE);
		HttpRequestManager.sendRequest(getListUrl(), request, mListCallBack, FilterRewardModel.class);
	}

	private HttpRequestCallBack<FilterRewardModel> mListCallBack = new HttpRequestCallBack<FilterRewardModel>() {
		@Override
		public void onRequestSuccess(FilterRewardModel response, boolean fromCache) {
			// Both refresh indicators are completed because the code does not record which gesture
			// started the request.
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			if (response == null) {
				return;
			}
			// Page 1 replaces the rows, whether it came from a pull-down or a new filter; later
			// pages are appended.
			if (pageNo == 1) {
				mAdapter.setDataList(response.getRewards());
			} else {
				mAdapter.appendList(response.getRewards());
			}
			// Loading stops once the rows reach the total count. For example, with a total of 23,
			// pages 1 to 3 give 10 + 10 + 3 = 23 rows, so scroll loading is turned off.
			mRefreshView.setScrollLoadEnabled(response.getQuery() != null
					&& mAdapter.getCount() < response.getQuery().getTotalCounts());
			// An empty result swaps the list for the no-result view.
			boolean empty = mAdapter.getCount() == 0;
			mNoResultView.setVisibility(empty ? View.VISIBLE : View.GONE);
			mRefreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mRefreshView.onPullDownRefreshComplete();
			mRefreshView.onPullUpRefreshComplete();
			// Pull-up increments pageNo before sending, so after a failure it is stepped back and
			// the next pull-up asks for the same page again.
			if (pageNo > 1) {
				pageNo--;
			}
			showErrorMsg(error);
		}
	};

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down keeps the current conditions and only starts again from page 1.
			pageNo = 1;
			requestList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNo++;
			requestList();
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(FilterActivity.this, getDetailClass());
			// Sends the row's getIdx value under the "reward_id" extra to the class returned by
			// getDetailClass.
			intent.putExtra("reward_id", mAdapter.getItem(position).getIdx());
			startActivity(intent);
		}
	};
}

/*
 * Shows a paged list of companies for the current city, narrowed by an industry filter and a sort
 * order picked from overlay lists. Each resume refetches the header stats and page 1 of the list,
 * and fetches the filter options until they arrive. pageNo, isLoadMore, industryId and orderBy are
 * shared state read by every list request: scrolling to the bottom advances the page and appends,
 * while a filter pick resets to page 1 and replaces the list. The overlay lists are built from
 * mSortData the first time their tab is opened, and isShow and tabIndex let a second tap on the
 * open tab close it. Header taps open search, the worked or commented company lists (login
 * required) or nearby companies.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CompanyHomeModel;
import com.norlatro.zhimaiquan.model.CompanySortModel;
import com.norlatro.zhimaiquan.model.SortIndustryModel;
import com.norlatro.zhimaiquan.model.SortModel;
import com.norlatro.zhimaiquan.model.StatModel;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.company.adapter.CompanySectionListAdapter;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.ui.company.view.SliderLinearLayout;
import com.norlatro.zhimaiquan.ui.resume.SearchActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.FilterAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司
 */
public class CompanyNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header container that shows the stat data and owns the search, has-worked, has-commented and
     * nearby click targets.
     */
    private SliderLinearLayout mSliderLayout;

    private PullToRefreshListView mRefreshView;

    private ListView mListView;

    private RelativeLayout mFilterLayout;

    private LinearLayout mIndustryLayout;

    private LinearLayout mSortLayout;

    private TextView mIndustryNameText;

    private TextView mSortNameText;

    private ListView mIndustryListView;

    private ListView mSortListView;

    /**
     * 1-based page asked for next: incremented on scroll-load, reset to 1 on resume or filter
     * change, and stepped back when a load-more request fails.
     */
    private int pageNo = 1;

    private static final int PAGE_SIZE = 10;

    private CompanySectionListAdapter mListAdapter;

    private FilterAdapter mIndustryAdapter;

    private FilterAdapter mSortAdapter;

    /**
     * Read when a list response arrives: true appends it to the adapter, false replaces the
     * adapter's data.
     */
    private boolean isLoadMore = false;

    /**
     * Null means no industry filter, so the key is left out of the request.
     */
    private Integer industryId = null;

    /**
     * Null or empty leaves orderBy out of the request.
     */
    private String orderBy = null;

    /**
     * Filter options from the filter request; while null, neither overlay adapter can be built and
     * onResume asks for them again.
     */
    private CompanySortModel mSortData = null;

    /**
     * True while the filter overlay is visible; together with tabIndex it decides whether a tab
     * tap opens or closes the overlay.
     */
    private boolean isShow = false;

    /**
     * Overlay tab last shown: 0 for the industry list, 1 for the sort list; hideView leaves it
     * unchanged.
     */
    private int tabIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.company, null);
        initTitle(view);
        initView(view);
        setOnclickListener();
        mLeftImg.setVisibility(View.GONE);
        setTitleContent(R.string.company);

        // Must run after initView, because mListView is only assigned there.
        mSliderLayout.setmListView(mListView);

        return view;
    }

    @Override
    public void onResume() {
        // Each resume refetches stats and the list using the current filters, from page 1.
        super.onResume();
        getMyStatData();
        isLoadMore = false;
        pageNo = 1;
        getCompanyData();
        // Requested only while no options are held, so a failed or null response is retried on the
        // next resume.
        if (mSortData == null) {
            getFilterData();
        }
    }

    @Override
    public void initView(View view) {

        mSliderLayout = (SliderLinearLayout) view.findViewById(R.id.slider_layout);

        mIndustryLayout = (LinearLayout) view.findViewById(R.id.industry_layout);
        mIndustryNameText = (TextView) view.findViewById(R.id.industry_name);

        mSortLayout = (LinearLayout) view.findViewById(R.id.default_sort_layout);
        mSortNameText = (TextView) view.findViewById(R.id.sort_name);

        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        // Pull-down is off; only reaching the bottom triggers loading, through onPullUpToRefresh.
        mRefreshView.setPullRefreshEnabled(false);
        mRefreshView.setScrollLoadEnabled(true);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.line));
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
        mListView.setOnItemClickListener(mOnItemClickListener);

        mFilterLayout = (RelativeLayout) view.findViewById(R.id.filter_layout);
        mIndustryListView = (ListView) view.findViewById(R.id.industry_list);
        mSortListView = (ListView) view.findViewById(R.id.sort_list);
        mIndustryListView.setOnItemClickListener(mIndustryOnItemClickListener);
        mSortListView.setOnItemClickListener(mSortOnItemClickListener);
    }

    @Override
    public void setOnclickListener() {
        mIndustryLayout.setOnClickListener(this);
        mSortLayout.setOnClickListener(this);
        mSliderLayout.setSearchOnClickListener(this);
        mSliderLayout.setHasWorkedOnclickListener(this);
        mSliderLayout.setHasCommentedOnclickListener(this);
        mSliderLayout.setNearbyOnclickListener(this);
        mFilterLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.search_layout:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search_type", SearchActivity.TYPE_COMPANY_WITH_HISTORY);
                getActivity().startActivity(intent);
                break;

            // Tapping the industry tab while the industry list is open closes the overlay;
            // otherwise the overlay switches to or opens on that list. If mSortData has not
            // arrived, no adapter is built and the list opens with no rows.
            case R.id.industry_layout:
                mSliderLayout.hideHeaderView();
                if (isShow && tabIndex == 0) {
                    hideView();
                } else {
                    if (mIndustryAdapter == null) {
                        setIndustryAdapter();
                    }
                    showIndustryView();
                }
                break;

            case R.id.default_sort_layout:
                mSliderLayout.hideHeaderView();
                // Same toggle as the industry tab, keyed on tabIndex 1 for the sort list.
                if (isShow && tabIndex == 1) {
                    hideView();
                } else {
                    if (mSortAdapter == null) {
                        setSortAdapter();
                    }
                    showSortView();
                }

                break;

            // Tapping the overlay container itself closes the overlay.
            case R.id.filter_layout:
                hideView();
                break;

            case R.id.has_worked_layout:
                // A null or empty session key sends the user to login instead of opening the list.
                if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
                    AppUtils.startLoginActivity(getActivity());
                } else {
                    intent = new Intent(getActivity(), CompanyListActivity.class);
                    intent.putExtra("type", CompanyListActivity.TYPE_HAS_WORKED);
                    startActivity(intent);
                }
                break;

            case R.id.has_comment_layout:
                if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
                    AppUtils.startLoginActivity(getActivity());
                } else {
                    intent = new Intent(getActivity(), CompanyListActivity.class);
                    intent.putExtra("type", CompanyListActivity.TYPE_HAS_COMMENTED);
                    startActivity(intent);
                }
                break;

            case R.id.nearby_layout:
                intent = new Intent(getActivity(), NearbyCompanyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The pull-down handler is empty because pull refresh is disabled in initView.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advances to the next page and marks the response for appending; mCompanyCallBack
            // steps pageNo back if the request fails.
            isLoadMore = true;
            ++pageNo;
            getCompanyData();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CompanyDescriptionModel model = mListAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
            // Opens company details, passing the item's cidx under the key search_id.
            intent.putExtra("search_id", model.getCidx());
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener mIndustryOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the chosen row, closes the overlay, stores the filter and its label, then
            // reloads page 1 so the list is replaced. The position indexes mSortData's industry
            // list directly, because setIndustryAdapter built the rows in the same order.
            mIndustryAdapter.setIndex(position);
            mIndustryAdapter.notifyDataSetChanged();
            hideView();
            industryId = mSortData.getIndustrys().get(position).getIdI();
            isLoadMore = false;
            mIndustryNameText.setText(mSortData.getIndustrys().get(position).getName());
            pageNo = 1;
            getCompanyData();
        }
    };

    private AdapterView.OnItemClickListener mSortOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Mirrors the industry pick: stores the chosen orderBy and label, then reloads page 1
            // so the list is replaced; positions match because setSortAdapter built its rows in
            // list order.
            mSortAdapter.setIndex(position);
            mSortAdapter.notifyDataSetChanged();
            hideView();
            orderBy = mSortData.getCompanyHomeSorts().get(position).getOrderBy();
            isLoadMore = false;
            mSortNameText.setText(mSortData.getCompanyHomeSorts().get(position).getName());
            pageNo = 1;
            getCompanyData();
        }
    };

    /**
     * The first response creates the adapter whatever isLoadMore says. Later, appending adds rows
     * below the current ones, while replacing swaps the data and scrolls back to the top so a new
     * filter's results start at row 0.
     */
    private void setAdapter(List<CompanyDescriptionModel> data, boolean isLoadMore) {
        if (mListAdapter == null) {
            mListAdapter = new CompanySectionListAdapter(getActivity());
            mListAdapter.setDataList(data);
            mListView.setAdapter(mListAdapter);
        } else {
            if (isLoadMore) {
                mListAdapter.appendList(data);
            } else {
                mListAdapter.setDataList(data);
                mListView.setSelection(0);
            }
        }
    }

    /**
     * Sends the current session key as it stands, with no login check; the result only feeds the
     * header stats.
     */
    private void getMyStatData() {
        JSONObject mRequest = new JSONObject();
        String sessionKey = ZMQApplication.getInstance().getSessionKey();
        mRequest.put("sessionKey", sessionKey);
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_MY_STAT, mRequest, mStatCallBack, StatModel.class);
    }

    private HttpRequestCallBack<StatModel> mStatCallBack = new HttpRequestCallBack<StatModel>() {

        @Override
        public void onRequestSuccess(StatModel response, boolean cached) {
            mSliderLayout.setStatData(response);
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };


    /**
     * Builds the list request from shared state: the current city's id and hasReward set to 1
     * always, industryId and orderBy only when set, plus pageNo and PAGE_SIZE.
     */
    public void getCompanyData() {
        JSONObject mRequest = new JSONObject();
        mRequest.put("cityId", ZMQApplication.getInstance().getCurrentCity().getCityId());
        if (industryId != null)
            mRequest.put("industryId", industryId);
        if (!StringUtil.isNullOrEmpty(orderBy)) {
            mRequest.put("orderBy", orderBy);
        }
        mRequest.put("hasReward", 1);
        mRequest.put("pageNo", pageNo);
        mRequest.put("pageSize", PAGE_SIZE);
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_HOME, mRequest, mCompanyCallBack, CompanyHomeModel.class);
    }

    private HttpRequestCallBack<CompanyHomeModel> mCompanyCallBack = new HttpRequestCallBack<CompanyHomeModel>() {

        @Override
        public void onRequestSuccess(CompanyHomeModel response, boolean cached) {
            // Stops the footer loading state first, on both success and failure, so scroll-load
            // can fire again.
            mRefreshView.onPullUpRefreshComplete();
            // A null response leaves both the list and the scroll-load setting as they were.
            if (response != null) {
                List<CompanyDescriptionModel> data = response.getList();
                setAdapter(data, isLoadMore);

                // Compares rows held with the server's total. With a total of 23 and pages of 10,
                // page 1 leaves 10 < 23 so loading stays on; after page 3 the adapter holds 23 >=
                // 23 and loading turns off. A filter reset to page 1 turns it back on.
                if (mListAdapter.getCount() >= response.getCount()) {
                    mRefreshView.setScrollLoadEnabled(false);
                } else {
                    mRefreshView.setScrollLoadEnabled(true);
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            mRefreshView.onPullUpRefreshComplete();
            // Undoes the increment from onPullUpToRefresh so the next scroll asks for the same
            // page again; a first-page failure leaves pageNo at 1.
            if (isLoadMore) {
                --pageNo;
            }
        }
    };

    /**
     * Fetches the industry and sort options with the session key and onlyIndustry set to 1.
     */
    private void getFilterData() {
        JSONObject mRequest = new JSONObject();
        String sessionKey = ZMQApplication.getInstance().getSessionKey();
        mRequest.put("sessionKey", sessionKey);
        mRequest.put("onlyIndustry", 1);
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_FILTER, mRequest, mSortCallBack, CompanySortModel.class);
    }

    private HttpRequestCallBack<CompanySortModel> mSortCallBack = new HttpRequestCallBack<CompanySortModel>() {

        @Override
        public void onRequestSuccess(CompanySortModel response, boolean cached) {
            // Stored as received; adapters already built are not rebuilt from the new data.
            mSortData = response;
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

    /**
     * Builds one name row per industry in list order, so a row position is also an index into
     * mSortData's industries. While mSortData is null it does nothing and mIndustryAdapter stays
     * null, so the next tab tap tries again.
     */
    private void setIndustryAdapter() {
        if (mSortData != null) {
            List<SortIndustryModel> datas = mSortData.getIndustrys();
            List<String> strDatas = new ArrayList<String>();
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                strDatas.add(datas.get(i).getName());
            }
            mIndustryAdapter = new FilterAdapter(getActivity(), strDatas);
            mIndustryAdapter.setShowLine(true);
            mIndustryAdapter.setShowChoose(true);
            mIndustryListView.setAdapter(mIndustryAdapter);
        }
    }

    /**
     * Same as setIndustryAdapter but for the sort options, keeping row positions aligned with
     * mSortData's sort list.
     */
    private void setSortAdapter() {
        if (mSortData != null) {
            List<SortModel> sorts = mSortData.getCompanyHomeSorts();
            List<String> strDatas = new ArrayList<String>();
            int size = sorts.size();
            for (int i = 0; i < size; i++) {
                strDatas.add(sorts.get(i).getName());
            }
            mSortAdapter = new FilterAdapter(getActivity(), strDatas);
            mSortAdapter.setShowLine(true);
            mSortAdapter.setShowChoose(true);
            mSortListView.setAdapter(mSortAdapter);
        }
    }

    /**
     * Tells the header that a sort overlay is open, records the state onClick checks for toggling,
     * and shows the overlay with only the industry list visible.
     */
    private void showIndustryView() {
        mSliderLayout.setSortIsShow(true);
        isShow = true;
        tabIndex = 0;
        mFilterLayout.setVisibility(View.VISIBLE);
        mIndustryListView.setVisibility(View.VISIBLE);
        mSortListView.setVisibility(View.GONE);
    }

    private void showSortView() {
        mSliderLayout.setSortIsShow(true);
        isShow = true;
        tabIndex = 1;
        mFilterLayout.setVisibility(View.VISIBLE);
        mIndustryListView.setVisibility(View.GONE);
        mSortListView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears isShow so the next tab tap opens rather than closes; the lists' own visibility is
     * left to the next show call.
     */
    private void hideView() {
        mSliderLayout.setSortIsShow(false);
        isShow = false;
        mFilterLayout.setVisibility(View.GONE);
    }

}

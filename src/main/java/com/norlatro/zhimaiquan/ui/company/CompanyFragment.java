/*
 * Shows the company tab: a header slider with the user's stats and shortcut buttons, two drop-down
 * filters (industry and sort order) and a paged list of companies in the current city. getData
 * starts a stats request and a page-1 company request, and also a filter request while no filter
 * data has arrived yet. The filter response builds both drop-down adapters and may restore a saved
 * sort, which starts another page-1 request. pageNo, isLoadMore, industryId and orderBy are shared
 * by the click handlers, getCompanyData and mCompanyCallBack: handlers set them before a request,
 * and the callback reads isLoadMore when the response arrives to decide whether to append or
 * replace.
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
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业fragment
 */
public class CompanyFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Header control that shows the stat data and holds the search, worked, commented and nearby
     * buttons; onCreateView hands it the company list view.
     */
    private SliderLinearLayout mSliderLayout;

    private LinearLayout mIndustryLayout;
    private LinearLayout mSortLayout;
    private TextView mIndustryNameText;
    private TextView mSortNameText;

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private CompanySectionListAdapter mListAdapter;

    /**
     * 1-based page of the company list last requested. It is raised before a load-more request and
     * lowered again if that request fails, and reset to 1 when a filter changes or the fragment is
     * shown again.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * True while the pending company request is a load-more, so its response is appended; false
     * means the response replaces the list. mCompanyCallBack reads it when the response arrives,
     * not when the request is sent.
     */
    private boolean isLoadMore = false;

    private RelativeLayout mFilterLayout;
    private ListView mIndustryListView;
    private ListView mSortListView;
    private FilterAdapter mIndustryAdapter;
    private FilterAdapter mSortAdapter;
    /**
     * Selected industry filter and sort key; a null industryId or a null or empty orderBy leaves
     * that parameter out of the company request.
     */
    private Integer industryId = null;
    private String orderBy = null;

    /**
     * Filter options from the filter request. It stays null until that request succeeds, so
     * getData keeps asking for it and neither filter adapter can be built.
     */
    private CompanySortModel mSortData = null;

    /**
     * Drop-down state: isShow says whether the filter panel is open, and tabIndex says which list
     * it shows (0 industry, 1 sort), so a second tap on the same tab closes the panel.
     */
    private boolean isShow = false;
    private int tabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.company, null);
        initTitle(view);
        initView(view);
        setOnclickListener();

        mLeftImg.setVisibility(View.GONE);
        setTitleContent(R.string.company);

        mSliderLayout.setmListView(mListView);

        getData();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible again, stats and page 1 are fetched again,
        // replacing the list. Filter data is fetched only if it has not arrived yet.
        if (!hidden)
        {
            isLoadMore = false;
            pageNo = 1;
            getData();
        }
    }

    @Override
    public void initView(View view)
    {
        mSliderLayout = (SliderLinearLayout) view.findViewById(R.id.slider_layout);

        mIndustryLayout = (LinearLayout) view.findViewById(R.id.industry_layout);
        mIndustryNameText = (TextView) view.findViewById(R.id.industry_name);

        mSortLayout = (LinearLayout) view.findViewById(R.id.default_sort_layout);
        mSortNameText = (TextView) view.findViewById(R.id.sort_name);

        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        // Only scroll-to-bottom loading is used. Pull-down is off, and mCompanyCallBack switches
        // scroll loading off once every result is loaded.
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
    public void setOnclickListener()
    {
        mIndustryLayout.setOnClickListener(this);
        mSortLayout.setOnClickListener(this);

        mSliderLayout.setSearchOnClickListener(this);
        mSliderLayout.setHasWorkedOnclickListener(this);
        mSliderLayout.setHasCommentedOnclickListener(this);
        mSliderLayout.setNearbyOnclickListener(this);
        mFilterLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data)
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // 搜索
        case R.id.search_layout:
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("search_type", SearchActivity.TYPE_COMPANY_WITH_HISTORY);
            getActivity().startActivity(intent);
            break;
        // 行业
        case R.id.industry_layout:
            mSliderLayout.hideHeaderView();
            // A tap on the industry tab while the industry list is open closes the panel;
            // otherwise the panel opens, or switches from the sort list, to the industry list.
            if (isShow == true && tabIndex == 0)
            {
                hideView();
            }
            else
            {
                // The adapter is normally built by mSortCallBack. This retry does nothing while
                // mSortData is still null, so the panel can open with no entries.
                if (mIndustryAdapter == null)
                {
                    setIndustryAdapter();
                }

                showIndustryView();
            }
            break;
        // A tap on the panel background outside the two lists closes the drop-down.
        case R.id.filter_layout:
            hideView();
            break;
        case R.id.default_sort_layout:
            mSliderLayout.hideHeaderView();
            // Same toggle as the industry tab, keyed on tabIndex 1.
            if (isShow == true && tabIndex == 1)
            {
                hideView();
            }
            else
            {
                if (mSortAdapter == null)
                {
                    setSortAdapter();
                }

                showSortView();
            }
            break;
        // 我曾就职
        case R.id.has_worked_layout:
            // Both personal lists need a session key; a null or empty key sends the user to login
            // instead of opening CompanyListActivity.
            if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey()))
            {
                AppUtils.startLoginActivity(getActivity());
            }
            else
            {
                Intent myIntent = new Intent(getActivity(), CompanyListActivity.class);
                // KEY_TYPE tells CompanyListActivity which list to load and whether to page it.
                myIntent.putExtra(CompanyListActivity.KEY_TYPE, CompanyListActivity.TYPE_HAS_WORKED);
                startActivity(myIntent);
            }

            break;
        // 我评论过
        case R.id.has_comment_layout:
            if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey()))
            {
                AppUtils.startLoginActivity(getActivity());
            }
            else
            {
                Intent commentIntent = new Intent(getActivity(), CompanyListActivity.class);
                commentIntent.putExtra(CompanyListActivity.KEY_TYPE, CompanyListActivity.TYPE_HAS_COMMENTED);
                startActivity(commentIntent);
            }

            break;
        // 附近企业
        case R.id.nearby_layout:
            Intent nearbyIntent = new Intent(getActivity(), NearbyCompanyActivity.class);
            startActivity(nearbyIntent);
            break;
        default:
            break;
        }
    }

    /**
     * Creates the adapter on the first response, whatever isLoadMore is. Later responses are
     * appended on load-more, or replace the list and scroll back to the top, so a filter change
     * starts from the first row.
     */
    private void setAdapter(List<CompanyDescriptionModel> data, boolean isLoadMore)
    {
        if (mListAdapter == null)
        {
            mListAdapter = new CompanySectionListAdapter(getActivity());
            mListAdapter.setDataList(data);
            mListView.setAdapter(mListAdapter);
        }
        else
        {
            if (isLoadMore)
            {
                mListAdapter.appendList(data);
            }
            else
            {
                mListAdapter.setDataList(data);
                mListView.setSelection(0);
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // 不执行
        }

        // Reaching the bottom requests the next page. For example, with pages 1 and 2 shown,
        // pageNo becomes 3, and mCompanyCallBack sets it back to 2 if that request fails.
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            isLoadMore = true;
            pageNo = pageNo + 1;
            getCompanyData();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            CompanyDescriptionModel data = mListAdapter.getItem(position);

            // Opens the detail screen with the company's cidx under the search_id extra, the same
            // key CompanyListActivity uses.
            Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
            intent.putExtra("search_id", data.getCidx());
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener mIndustryOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Marks the chosen row in the drop-down before closing it.
            mIndustryAdapter.setIndex(position);
            mIndustryAdapter.notifyDataSetChanged();

            hideView();

            // Drop-down positions match mSortData.getIndustrys() because setIndustryAdapter builds
            // one label per entry, in the same order.
            industryId = mSortData.getIndustrys().get(position).getIdI();
            // A new filter restarts paging at page 1 and replaces the list.
            isLoadMore = false;
            mIndustryNameText.setText(mSortData.getIndustrys().get(position).getName());
            pageNo = 1;
            getCompanyData();
        }
    };

    private AdapterView.OnItemClickListener mSortOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Only the sort choice is saved. setSortAdapter reads it back the next time filter
            // data arrives, while the industry choice is not kept.
            SharedPreferenceUtils.setSharedPreferences("company_sort_position", position, getActivity());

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

    private HttpRequestCallBack<StatModel> mStatCallBack = new HttpRequestCallBack<StatModel>()
    {
        @Override
        public void onRequestSuccess(StatModel result, boolean cached)
        {
            // Hands the stats to the header slider; cached results are shown the same as fresh
            // ones, and failures leave the slider as it was.
            mSliderLayout.setStatData(result);
        }

        @Override
        public void onRequestFailed(VolleyError error)
        {
        }
    };

    private HttpRequestCallBack<CompanyHomeModel> mCompanyCallBack = new HttpRequestCallBack<CompanyHomeModel>()
    {
        @Override
        public void onRequestSuccess(CompanyHomeModel result, boolean cached)
        {
            // Ends the load-more spinner before checking the result, so it stops even when result
            // is null.
            mRefreshView.onPullUpRefreshComplete();

            if (result != null)
            {
                List<CompanyDescriptionModel> data = result.getList();
                setAdapter(data, isLoadMore);

                // result.getCount() is the total number of matches. With 23 matches and PAGE_SIZE
                // 10, the adapter holds 10 and then 20 after pages 1 and 2, so loading stays on;
                // after page 3 it holds 23, so loading turns off. A later filter with a larger
                // total turns it back on.
                if (mListAdapter.getCount() >= result.getCount())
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
            mRefreshView.onPullUpRefreshComplete();
            // Only a failed load-more undoes its page increment; a failed page-1 request leaves
            // the old list shown and pageNo at 1.
            if (isLoadMore)
            {
                pageNo = pageNo - 1;
            }
        }
    };

    private HttpRequestCallBack<CompanySortModel> mSortCallBack = new HttpRequestCallBack<CompanySortModel>()
    {
        @Override
        public void onRequestSuccess(CompanySortModel result, boolean cached)
        {
            // Builds both drop-downs at once; setSortAdapter may also restore the saved sort and
            // start a second page-1 request.
            mSortData = result;
            setIndustryAdapter();
            setSortAdapter();
        }

        @Override
        public void onRequestFailed(VolleyError error)
        {
        }
    };

    private void getMyStatData()
    {
        JSONObject json = new JSONObject();
        json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_MY_STAT, json, mStatCallBack, StatModel.class);
    }

    /**
     * Builds the company query from the current filter state and the shared pageNo. Callers set
     * pageNo and isLoadMore first, because the response callback uses isLoadMore to choose append
     * or replace.
     */
    public void getCompanyData()
    {
        JSONObject json = new JSONObject();
        json.put("cityId", ZMQApplication.getInstance().getCurrentCity().getCityId());

        if (industryId != null)
        {
            json.put("industryId", industryId);
        }

        if (!StringUtil.isNullOrEmpty(orderBy))
        {
            json.put("orderBy", orderBy);
        }

        // hasReward is always sent as 1 from this screen.
        json.put("hasReward", 1);
        json.put("pageNo", pageNo);
        json.put("pageSize", PAGE_SIZE);
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_HOME, json, mCompanyCallBack, CompanyHomeModel.class);
    }

    private void getFilterData()
    {
        JSONObject json = new JSONObject();
        json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // onlyIndustry is sent as 1; mSortCallBack still reads both the industries and the home
        // sort options from the response.
        json.put("onlyIndustry", 1);
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_FILTER, json, mSortCallBack, CompanySortModel.class);
    }

    /**
     * Maps each industry to its name in list order, so drop-down positions index
     * mSortData.getIndustrys(). It does nothing until filter data has arrived.
     */
    private void setIndustryAdapter()
    {
        if (mSortData != null)
        {
            List<SortIndustryModel> datas = mSortData.getIndustrys();

            List<String> strDatas = new ArrayList<String>();
            int size = datas.size();
            for (int i = 0; i < size; i++)
            {
                strDatas.add(datas.get(i).getName());
            }

            mIndustryAdapter = new FilterAdapter(getActivity(), strDatas);
            mIndustryListView.setAdapter(mIndustryAdapter);
        }
    }

    /**
     * Builds the sort labels the same way as setIndustryAdapter, then restores the position saved
     * by mSortOnItemClickListener.
     */
    private void setSortAdapter()
    {
        if (mSortData != null)
        {
            List<SortModel> sorts = mSortData.getCompanyHomeSorts();

            List<String> strDatas = new ArrayList<String>();
            int size = sorts.size();
            for (int i = 0; i < size; i++)
            {
                strDatas.add(sorts.get(i).getName());
            }

            mSortAdapter = new FilterAdapter(getActivity(), strDatas);

            // -1 is returned when no sort has been chosen; orderBy then stays as it is and the
            // list is not fetched again here.
            int lastPosition = SharedPreferenceUtils.getSharedPreferences("company_sort_position", getActivity(), -1);
            if (lastPosition != -1)
            {
                mSortAdapter.setIndex(lastPosition);

                orderBy = mSortData.getCompanyHomeSorts().get(lastPosition).getOrderBy();
                isLoadMore = false;
                pageNo = 1;
                mSortNameText.setText(mSortData.getCompanyHomeSorts().get(lastPosition).getName());
                // Fetches page 1 again with the restored orderBy, so the list shown reflects the
                // saved sort rather than the unsorted load from getData.
                getCompanyData();
            }

            mSortListView.setAdapter(mSortAdapter);
        }
    }

    private void showIndustryView()
    {
        // Tells the slider the drop-down is open; hideView clears this flag.
        mSliderLayout.setSortIsShow(true);
        isShow = true;
        tabIndex = 0;

        mFilterLayout.setVisibility(View.VISIBLE);
        mIndustryListView.setVisibility(View.VISIBLE);
        mSortListView.setVisibility(View.GONE);
    }

    private void showSortView()
    {
        mSliderLayout.setSortIsShow(true);
        isShow = true;
        tabIndex = 1;

        mFilterLayout.setVisibility(View.VISIBLE);
        mIndustryListView.setVisibility(View.GONE);
        mSortListView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the panel and clears isShow. tabIndex keeps the last tab, which is harmless because
     * the toggle checks isShow first.
     */
    private void hideView()
    {
        mSliderLayout.setSortIsShow(false);
        isShow = false;

        mFilterLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads the header stats and the company page with the current filters. getCompanyData uses
     * pageNo and isLoadMore as they stand, so callers reset them first, as onHiddenChanged does.
     */
    private void getData()
    {
        getMyStatData();
        getCompanyData();
        if (mSortData == null)
        {
            getFilterData();
        }
    }
}

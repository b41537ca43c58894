/*
 * Shows one of two company lists for the signed-in user, chosen by the KEY_TYPE extra: companies
 * the user worked at, loaded in one request with no paging, or companies the user commented on,
 * loaded PAGE_SIZE rows at a time. For the commented list, the refresh listener sets pageNo and
 * isRefresh, getHasCommentedCompany sends the session key and page, and mHasCommentedCallBack uses
 * isRefresh to replace or append. That callback also turns scroll loading off once every row is
 * loaded. A tap on any row opens CompanyDetailActivity with the row's cidx.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CompanyListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.adapter.CompanySectionListAdapter;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 企业列表
 */
public class CompanyListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key for the list type; a missing extra means TYPE_HAS_WORKED.
     */
    public static final String KEY_TYPE = "type";

    public static final int TYPE_HAS_WORKED = 0;
    public static final int TYPE_HAS_COMMENTED = 1;

    private int type = 0;

    private PullToRefreshListView mRefreshView;
    private ListView mListView;

    private CompanySectionListAdapter mAdapter;

    /**
     * Page of the commented list last requested, starting at 1.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * True when the pending request should replace the list (first load or pull-down), false for a
     * load-more; it starts true so the first response replaces.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list);

        init();

        // Any value other than TYPE_HAS_WORKED gets the commented list.
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_HAS_WORKED);
        if (type == TYPE_HAS_WORKED)
        {
            setTitleContent(R.string.has_worked_company);
            // The worked list arrives in one response, so every pull and scroll load is off and
            // the refresh listener does not fire for it.
            mRefreshView.setPullRefreshEnabled(false);
            mRefreshView.setPullLoadEnabled(false);
            mRefreshView.setScrollLoadEnabled(false);
            getHasWorkedCompany();
        }
        else
        {
            setTitleContent(R.string.has_comment_company);
            // Scroll loading starts on; mHasCommentedCallBack turns it off once the adapter holds
            // every row.
            mRefreshView.setScrollLoadEnabled(true);
            getHasCommentedCompany();
        }
    }

    @Override
    public void initView()
    {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        mListView = mRefreshView.getRefreshableView();
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mListView.setDivider(getResources().getDrawable(R.color.line));
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void setOnclickListener()
    {
        mLeftImg.setOnClickListener(this);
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
        // 返回
        case R.id.left_btn:
            finish();
            break;
        default:
            break;
        }
    }

    private HttpRequestCallBack<CompanyListModel> mHasWorkedCallBack = new HttpRequestCallBack<CompanyListModel>()
    {
        @Override
        public void onRequestSuccess(CompanyListModel result, boolean cached)
        {
            if (result != null)
            {
                // isRefresh keeps its initial true for this list, so each response creates or
                // replaces the rows and nothing is appended.
                setAdapter(result.getRows());
            }
        }

        @Override
        public void onRequestFailed(VolleyError error)
        {
        }
    };

    private HttpRequestCallBack<CompanyListModel> mHasCommentedCallBack = new HttpRequestCallBack<CompanyListModel>()
    {
        @Override
        public void onRequestSuccess(CompanyListModel result, boolean cached)
        {
            // Both spinners are ended, since either pull may have started the request.
            mRefreshView.onPullUpRefreshComplete();
            mRefreshView.onPullDownRefreshComplete();

            if (result != null)
            {
                List<CompanyDescriptionModel> data = result.getRows();
                setAdapter(data);

                // result.getCount() is the total. With 15 commented companies, page 1 gives 10
                // rows and loading stays on; page 2 brings the adapter to 15 and turns it off.
                if (mAdapter.getCount() >= result.getCount())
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
            mRefreshView.onPullDownRefreshComplete();
            // A failed load-more rolls pageNo back, so the next pull-up asks for the same page
            // again; a failed pull-down keeps pageNo at 1 and the old rows.
            if (!isRefresh)
            {
                pageNo = pageNo - 1;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Pull-down restarts at page 1 and replaces the rows.
            isRefresh = true;
            pageNo = 1;
            getHasCommentedCompany();
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            isRefresh = false;
            pageNo = pageNo + 1;
            getHasCommentedCompany();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            CompanyDescriptionModel data = mAdapter.getItem(position);

            Intent intent = new Intent(CompanyListActivity.this, CompanyDetailActivity.class);
            intent.putExtra("search_id", data.getCidx());
            startActivity(intent);
        }
    };

    private void getHasWorkedCompany()
    {
        JSONObject json = new JSONObject();
        json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.HAS_WORKED_COMPANY, json, mHasWorkedCallBack,
                CompanyListModel.class);
    }

    private void getHasCommentedCompany()
    {
        JSONObject json = new JSONObject();
        json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        json.put("pageNo", pageNo);
        json.put("pageSize", PAGE_SIZE);
        HttpRequestManager.sendRequest(HttpRequestURL.HAS_COMMENT_COMPANY, json, mHasCommentedCallBack,
                CompanyListModel.class);
    }

    /**
     * The first response creates the adapter; after that, isRefresh chooses replace (pull-down) or
     * append (pull-up).
     */
    private void setAdapter(List<CompanyDescriptionModel> data)
    {
        if (mAdapter == null)
        {
            mAdapter = new CompanySectionListAdapter(this);
            mAdapter.setDataList(data);
            mListView.setAdapter(mAdapter);
        }
        else
        {
            if (isRefresh)
            {
                mAdapter.setDataList(data);
            }
            else
            {
                mAdapter.appendList(data);
            }
        }
    }
}

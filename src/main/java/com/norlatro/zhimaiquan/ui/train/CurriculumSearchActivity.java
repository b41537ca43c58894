/*
 * Searches courses as the user types and shows the results ten per page in a list that loads more
 * on pull-up. Each text change starts a first-page request. While one is in flight, isSearch
 * blocks new requests and isChange records the edit, so the success callback sends one more
 * first-page request with the latest text. Pull-up loads the next page by incrementing pageNo,
 * which the failure path rolls back. isRefresh decides whether results replace or extend the
 * adapter's list and whether the count header is rewritten.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.train.adapter.CurriculumAdapter;
import com.norlatro.zhimaiquan.ui.train.model.ClassifyCurriculumModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 搜索页面
 */

public class CurriculumSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mSearchContentEdit;
    private TextView mCancelText, mResultCountText;

    private LinearLayout mNoResultLayout, mResultLayout;

    private ListView mListView;
    private PullToRefreshListView mRefreshView;
    private CurriculumAdapter mAdapter;

    /**
     * True means the next response replaces the list from page 1; false means it appends the next
     * page.
     */
    private boolean isRefresh = true;
    /**
     * Page number of the last request, starting at 1.
     */
    private int pageNo = 1;

    /**
     * True from request() until either callback runs.
     */
    private boolean isSearch = false;
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_search);
        initView();
        setOnclickListener();
        mResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        mSearchContentEdit = (EditText) findViewById(R.id.search_content);
        mCancelText = (TextView) findViewById(R.id.cancel);

        mNoResultLayout = (LinearLayout) findViewById(R.id.no_result_layout);
        mResultLayout = (LinearLayout) findViewById(R.id.result_layout);

        mResultCountText = (TextView) findViewById(R.id.result_count);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.curriculum_refresh_view);
        mRefreshView.setOnRefreshListener(mOnRefreshListener);
        // Only pull-up loading is used, which is why onPullDownToRefresh is empty.
        mRefreshView.setPullRefreshEnabled(false);
        mListView = mRefreshView.getRefreshableView();
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(0);
    }

    @Override
    public void setOnclickListener() {
        mCancelText.setOnClickListener(this);
        mSearchContentEdit.addTextChangedListener(mTextWatcher);
        mListView.setOnItemClickListener(mCurriculumOnItemClickListener);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            // With isRefresh false, request() increments pageNo, e.g. from 1 to 2.
            isRefresh = false;
            request();
        }
    };

    private AdapterView.OnItemClickListener mCurriculumOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows exist only after setAdapter has created mAdapter, so it is non-null here.
            CurriculumModel model = mAdapter.getItem(position);
            toCurriculumDetail(model.getCourseId());
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: typing "a" sends a request; typing "b" before it returns only sets
            // isChange; the response for "a" then triggers a request that reads the current text
            // "ab".
            if(!isSearch){
                isRefresh = true;
                pageNo = 1;
                request();
            }else {
                // a search is running; repeat it once the response arrives
                isChange = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setAdapter(ClassifyCurriculumModel response){
        // A null response shows a count of 0 in the header.
        int count = 0;
        if(null != response){
            count = response.getCount();
        }
        String mResultTip = getString(R.string.curriculum_search_count, count);

        if(isRefresh){
            // The highlight runs from index 3 to five characters before the end, so the fixed text
            // around the number in the curriculum_search_count resource must keep those lengths.
            mResultCountText.setText(StringUtil.setSpan(CurriculumSearchActivity.this, mResultTip, R.color.train_tab, 3, mResultTip.length()-5));
        }


        if(null != response){
            // The first response creates the adapter and sets its rows whatever isRefresh says.
            if(null == mAdapter){
                mAdapter = new CurriculumAdapter(this);
                mAdapter.setDataList(response.getRows());
                mListView.setAdapter(mAdapter);
            }else {
                if(isRefresh){
                    mAdapter.setDataList(response.getRows());
                }else {
                    mAdapter.appendList(response.getRows());
                }
            }
        }
    }

    private void toCurriculumDetail(long id){
        Intent mIntent = new Intent(CurriculumSearchActivity.this, CurriculumDetailActivity.class);
        mIntent.putExtra("curriculum_id", id);
        startActivity(mIntent);
    }

    private void request(){
        // pageNo changes here before sending, so onRequestFailed can undo the increment.
        if(isRefresh)
            pageNo = 1;
        else
            pageNo++;

        // Cleared before sending, so only edits made after this point cause a follow-up request.
        isChange = false;
        isSearch = true;

        JSONObject mJsonObject = new JSONObject();
        // The text is trimmed, and empty text is still sent as a search.
        mJsonObject.put("searchValue", mSearchContentEdit.getText().toString().trim());
        mJsonObject.put("pageNo", pageNo);
        mJsonObject.put("pageSize", 10);
        HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_SEARCH_URL, mJsonObject, callBack, ClassifyCurriculumModel.class);
    }

    private HttpRequestCallBack<ClassifyCurriculumModel> callBack = new HttpRequestCallBack<ClassifyCurriculumModel>() {

        @Override
        public void onRequestSuccess(ClassifyCurriculumModel response, boolean fromCache) {

            isSearch = false;
            refreshComplete();

            setAdapter(response);

            // Load-more is disabled once the list holds the total count. With a count of 23, it
            // stays enabled after pages 1 and 2 (20 items) and is disabled after page 3 (23
            // items).
            if(null == response || null == mAdapter || mAdapter.getCount() >= response.getCount()){
                mRefreshView.setScrollLoadEnabled(false);
            }else {
                mRefreshView.setScrollLoadEnabled(true);
            }

            if(isChange){
                // the search text changed, so start again from the first page
                isRefresh = true;
                request();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {

            isSearch = false;
            if(!isRefresh)
                pageNo--;
            refreshComplete();
            showErrorMsg(error);
        }
    };

    /**
     * Both completions are signalled because the callbacks do not track which gesture started the
     * request.
     */
    private void refreshComplete(){
        mRefreshView.onPullUpRefreshComplete();
        mRefreshView.onPullDownRefreshComplete();
    }
}

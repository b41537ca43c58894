/*
 * Shows a list of reward detail entries fetched from the server for the current session. onCreate
 * builds the views, reads an optional object id from the intent and sends one request. The
 * callback hands the returned list to setAdapter, which binds it to the ListView inside a
 * pull-to-refresh container with pull-down, pull-up and scroll loading all switched off. When an
 * object id was supplied, a successful load also asks the application to refresh the unread
 * message count.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.RewardDetailItemModel;
import com.norlatro.zhimaiquan.model.RewardDetailListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.MoneyRewardDetailAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 赏金明细
 * 
 */
public class MoneyRewardDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the object id; when it is absent, getLongExtra yields -1, which the
     * rest of the class treats as "no object".
     */
    public static final String OBJECT_ID = "obj_id";

    private PullToRefreshListView mRefreshView;

    private MoneyRewardDetailAdapter mAdapter;

    private ListView mListView;

    private long objId;

    private int type;

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.money_reward_detail);

        init();
        setTitleContent("赏金明细");
        objId = getIntent().getLongExtra(OBJECT_ID, -1);
        // The request is sent only after init(), because the response callback writes to
        // mListView, which initView assigns.
        detailRequest(objId);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mRefreshView.setPullRefreshEnabled(false);
        mRefreshView.setPullLoadEnabled(false);
        mRefreshView.setScrollLoadEnabled(false);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.line));
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
        mListView.setSelector(R.drawable.list_item_selector);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    /**
     * On the first response this creates the adapter, gives it the list and attaches it to
     * mListView; on later calls it only notifies the existing adapter.
     */
    private void setAdapter(List<RewardDetailItemModel> datas) {
        if (mAdapter == null) {
            mAdapter = new MoneyRewardDetailAdapter(this);
            mAdapter.setDataList(datas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private HttpRequestCallBack<RewardDetailListModel> detailCallBack = new HttpRequestCallBack<RewardDetailListModel>() {

        @Override
        public void onRequestSuccess(RewardDetailListModel response, boolean isCacheData) {
            setAdapter(response.getRewardDetailList());
            // Only a request tied to a specific object (id not -1) triggers the unread count
            // refresh. Opening the screen without an id, as MyRewardActivity's detail link does,
            // skips it.
            if (objId != -1) {
                ZMQApplication.getInstance().msgUnReadRequest();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };

    private void detailRequest(long objId) {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // -1 means no object id, so the key is left out and the body carries only the session key.
        // Example: opened from MyRewardActivity with no extra, the body is just {sessionKey}.
        if (objId != -1) {
            request.put("objId", objId);
        }

        HttpRequestManager.sendRequest(HttpRequestURL.TOTAL_REWARD_DETAIL_URL, request, detailCallBack, RewardDetailListModel.class);
    }

}

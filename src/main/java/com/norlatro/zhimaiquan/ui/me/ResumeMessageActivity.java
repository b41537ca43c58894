/*
 * Shows resume-related messages from the message list endpoint (request type 1) in pages of 10,
 * starting at page 0. msgRequest picks the page from isRefresh, which the refresh listener sets
 * first. msgCallBack then fills or extends the adapter and turns scroll loading off or on by
 * comparing the total with the loaded rows. On a refresh it also switches between the list and a
 * tip image. A failed request resets pageNo to loadedPageNo. Tapping a row opens either a delivery
 * detail screen or a web page.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.MessageListItemModel;
import com.norlatro.zhimaiquan.model.MessageListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ResumeMessageAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class ResumeMessageActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private ImageView mTipImg;
    private ResumeMessageAdapter mAdapter;
    /**
     * Starts true, so the first request from onCreate asks for page 0 and its result goes through
     * the empty-list check in showTipImg.
     */
    private boolean isRefresh = true;
    /**
     * 0-based; msgRequest sets it right before each request.
     */
    private int pageNo = 0;
    /**
     * Last page number whose request succeeded; pageNo returns to it when a request fails.
     */
    private int loadedPageNo = 0;
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = true;
            msgRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            msgRequest();
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MessageListItemModel model = mAdapter.getItem(position);
            int isH5 = model.getIsH5();
            // isH5 0 opens the native delivery detail screen; any other value opens the row's URL
            // in a web view.
            if (isH5 == 0) {
                toResumeStatus(model.getDeliveryId(), model.getObjId());
                int isRead = model.getIsRead();
                // The read flag is changed only in memory and only for non-web rows; no server
                // request is sent from here.
                if (isRead == 0) {
                    model.setIsRead(1);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                Intent intent = new Intent(ResumeMessageActivity.this, WebViewActivity.class);
                intent.putExtra("extra_string_url", model.getH5Url());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_msg);
        init();
        setTitleContent(R.string.msg_box_resume);
        msgRequest();
    }

    @Override
    public void initView() {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        mRefreshView.setScrollLoadEnabled(true);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.transparent));
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setSelector(R.color.transparent);
        mTipImg = (ImageView) findViewById(R.id.tip_img);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    /**
     * Left empty because this screen's requests report through msgCallBack instead.
     */
    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    private void setAdapter(List<MessageListItemModel> data) {
        // The first response always creates the adapter, even with an empty list, so the later
        // getCount calls have an adapter to read.
        if (mAdapter == null) {
            mAdapter = new ResumeMessageAdapter(this);
            mAdapter.setDataList(data);
            mListView.setAdapter(mAdapter);
        } else {
            if (isRefresh) {
                mAdapter.setDataList(data);
            } else {
                mAdapter.appendList(data);
            }
        }
    }

    private void msgRequest() {
        if (isRefresh) {
            // Example: with pages 0 and 1 loaded, a pull-up asks for page 2, while a pull-down
            // asks for page 0 again and replaces the rows.
            pageNo = 0;
        } else {
            pageNo = pageNo + 1;
        }
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("type", 1);
        request.put("pageNo", pageNo);
        request.put("pageSize", 10);
        HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_LIST_URL, request, msgCallBack, MessageListModel.class);
    }

    /**
     * As an instance field initializer it is set when the activity is constructed, before onCreate
     * calls msgRequest.
     */
    private HttpRequestCallBack<MessageListModel> msgCallBack = new HttpRequestCallBack<MessageListModel>() {

        @Override
        public void onRequestSuccess(MessageListModel response, boolean cached) {
            mRefreshView.onPullUpRefreshComplete();
            mRefreshView.onPullDownRefreshComplete();
            if (response != null) {
                loadedPageNo = pageNo;
                setAdapter(response.getMessageBoxList());
                // Compares for exact equality, e.g. a total of 25 after pages of 10, 10 and 5 rows
                // gives a count of 25 and turns loading off.
                if (response.getTotalCounts() == mAdapter.getCount()) {
                    mRefreshView.setScrollLoadEnabled(false);
                } else {
                    mRefreshView.setScrollLoadEnabled(true);
                }
                showTipImg();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            pageNo = loadedPageNo;
            mRefreshView.onPullUpRefreshComplete();
            mRefreshView.onPullDownRefreshComplete();
        }
    };

    private void toResumeStatus(long deliverId, long objId) {
        Intent intent = new Intent(this, DeliverDetailActivity.class);
        intent.putExtra("delivery_position_id", deliverId);
        intent.putExtra("obj_id", objId);
        startActivity(intent);
    }

    private void showTipImg() {
        // Only a refresh, including the first load, switches between list and tip; an empty result
        // hides the list and shows the tip image, while appended pages never change visibility.
        if (isRefresh) {
            if (mAdapter.getCount() > 0) {
                mRefreshView.setVisibility(View.VISIBLE);
                mTipImg.setVisibility(View.GONE);
            } else {
                mRefreshView.setVisibility(View.GONE);
                mTipImg.setVisibility(View.VISIBLE);
            }

        }
    }
}

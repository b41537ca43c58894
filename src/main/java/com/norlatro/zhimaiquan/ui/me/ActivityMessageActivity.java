/*
 * Shows a paged list of activity messages (type 4), with pull-down refresh and pull-up to load
 * more. The isRefresh flag, set by the refresh listener, decides two things: whether msgRequest
 * resets pageNo to 0 or moves to the next page, and whether setAdapter replaces or appends the
 * returned items. loadedPageNo records the last page that arrived, so a failed request rolls
 * pageNo back to it. Tapping an item opens MsgWebViewActivity for that item's objId and marks the
 * item read only in the local list.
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
import com.norlatro.zhimaiquan.ui.me.adapter.ActivityMessageAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 活动消息
 */
public class ActivityMessageActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private ImageView mTipImg;

    private ActivityMessageAdapter mAdapter;
    /**
     * Starts as true, so the first request from onCreate loads page 0 and fills the list. The flag
     * is read twice: in msgRequest and again when the response arrives. A new gesture before the
     * response lands changes how that response is applied.
     */
    private boolean isRefresh = true;
    // 当前页
    private int pageNo = 0;
    /**
     * Last page number whose request succeeded; pageNo returns to it when a request fails.
     */
    private int loadedPageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_msg);

        init();
        setTitleContent(R.string.msg_box_activity);

        // Initial load, made with isRefresh true, so it asks for page 0.
        msgRequest();
    }

    @Override
    public void initView() {

        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        // 开启上拉加载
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

    /**
     * 设置Adapter
     *
     * @param data
     */
    private void setAdapter(List<MessageListItemModel> data) {

        // The first response creates the adapter with its items whatever isRefresh is. Later
        // responses replace the list on refresh or append to it on pull-up.
        if (mAdapter == null) {
            mAdapter = new ActivityMessageAdapter(this);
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

    /**
     * 消息请求
     */
    private void msgRequest() {

        // Pages are zero-based. Loading starts at 0, two pull-ups ask for pages 1 and 2, and a
        // pull-down goes back to 0.
        if (isRefresh) {
            pageNo = 0;
        } else {
            pageNo++;
        }

        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("type", 4);
        request.put("pageNo", pageNo);
        // The page size is fixed at 10. For example, with 23 messages, pages 0, 1 and 2 bring 10,
        // 10 and 3 items. After the third page the adapter holds 23, which matches totalCounts,
        // and pull-up loading turns off.
        request.put("pageSize", 10);

        HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_LIST_URL, request, msgCallBack, MessageListModel.class);
    }

    private HttpRequestCallBack<MessageListModel> msgCallBack = new HttpRequestCallBack<MessageListModel>() {

        @Override
        public void onRequestSuccess(MessageListModel response, boolean fromDiskCache) {
            // 上拉、下拉 停止
            mRefreshView.onPullUpRefreshComplete();
            // Both indicators are stopped whichever gesture started the request, since only one
            // request path exists.
            mRefreshView.onPullDownRefreshComplete();

            // A null response leaves the list, loadedPageNo and the loading switch unchanged.
            if (null != response) {
                loadedPageNo = pageNo;
                setAdapter(response.getMessageBoxList());

                // Once the adapter holds as many items as the server's total, pull-up loading is
                // switched off. A later response with more items switches it back on.
                if (response.getTotalCounts() == mAdapter.getCount()) {
                    mRefreshView.setScrollLoadEnabled(false);
                } else {
                    mRefreshView.setScrollLoadEnabled(true);
                }
                // Runs after setAdapter, so the count it checks already includes this response.
                showTipImg();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            // 上拉、下拉 停止
            mRefreshView.onPullUpRefreshComplete();
            mRefreshView.onPullDownRefreshComplete();
            // A failed request loaded nothing, so pageNo returns to the last page that arrived and
            // the next pull-up asks for the page after it.
            pageNo = loadedPageNo;
        }
    };

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The flag must be set before msgRequest, because msgRequest and the later callback
            // both read it.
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
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The detail screen opens first, then the item is marked read in the local list.
            // Nothing here reports the read state to the server.
            readMore(mAdapter.getItem(position).getObjId());

            MessageListItemModel model = mAdapter.getItem(position);
            int isRead = model.getIsRead();
            // Only items with isRead 0 are changed and redrawn; items already read are left alone.
            if (isRead == 0) {      // 未读 标记为已读
                model.setIsRead(1);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The message's objId and the activity-message title string go to the detail screen as the
     * "obj_id" and "title" extras.
     */
    public void readMore(long objId) {
        Intent intent = new Intent(this, MsgWebViewActivity.class);
        intent.putExtra("obj_id", objId);
        intent.putExtra("title", getString(R.string.msg_box_activity));
        startActivity(intent);
    }

    /**
     * 需不需要显示提示图片
     */
    private void showTipImg() {
        // Only refresh responses decide between the list and the tip image. A refresh that returns
        // zero items hides the list and shows the image. Pull-up responses only append, so the
        // count cannot drop and visibility is left as it is.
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

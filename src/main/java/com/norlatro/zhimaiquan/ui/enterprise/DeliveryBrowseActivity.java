/*
 * Shows a pull-to-refresh list of browse records for the enterprise side. onCreate binds the
 * views, wires the back and title clicks, fills the adapter with ten empty-string rows, and sends
 * a COMPANY_HOME request whose success callback toasts the returned count. The ListView comes from
 * the refresh view, so initView must run before setAdapter. Pulling down only shows a toast, and
 * the list data does not change after setup.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CompanyHomeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.BrowseAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看浏览
 */
public class DeliveryBrowseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackImg;

    private LinearLayout mTitleLayout;
    private TextView mTitleText;

    private PullToRefreshListView mRefreshView;

    private ListView mListView;

    private BrowseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_browse);
        // Order matters: setOnclickListener and setAdapter use mBackImg, mTitleLayout and
        // mListView, which initView assigns.
        initView();
        setOnclickListener();
        setAdapter();
        startTestHttp();
    }

    private void startTestHttp() {
        // The body holds only a sessionkey entry with a fixed string value, and
        // CompanyHomeModel.class is passed as the type the response is built into.
        JSONObject jsonObject = new JSONObject();
        ZMQApplication.getInstance();
        jsonObject.put("sessionkey", "session_key");
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_HOME, jsonObject, testCallBack,
                CompanyHomeModel.class);
    }

    private HttpRequestCallBack<CompanyHomeModel> testCallBack =
            new HttpRequestCallBack<CompanyHomeModel>() {

                @Override
                public void onRequestSuccess(CompanyHomeModel response, boolean isFromCath) {
                    // Prefixing an empty string turns the count into text; for example, a count of
                    // 5 toasts "5查询成功".
                    showToast("" + response.getCount() + "查询成功");
                }

                @Override
                public void onRequestFailed(VolleyError error) {

                }
            };

    private void setAdapter() {
        // The null check means a repeated call keeps the first adapter and its rows.
        if (mAdapter == null) {
            mAdapter = new BrowseAdapter(this);
            // Ten empty strings give the adapter ten rows to draw, and the strings carry no text
            // of their own.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                list.add("");
            }
            mAdapter.setDataList(list);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mTitleText = (TextView) findViewById(R.id.title);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_delivery_look);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        // Scroll loading is switched on, but the listener's pull-up handler is empty.
        mRefreshView.setScrollLoadEnabled(true);
        mListView = mRefreshView.getRefreshableView();
        // The divider is drawn from a color resource and sized to the one_px dimension, cast down
        // to a whole pixel count.
        mListView.setDivider(getResources().getDrawable(R.color.line));
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnclickListener() {
        mBackImg.setOnClickListener(this);
        // The title layout shares this listener, but its id has no case in onClick, so a tap there
        // falls to default and does nothing.
        mTitleLayout.setOnClickListener(this);
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only a toast is shown, and neither the adapter nor the refresh state is updated.
            Toast.makeText(DeliveryBrowseActivity.this, "刷新操作", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

}

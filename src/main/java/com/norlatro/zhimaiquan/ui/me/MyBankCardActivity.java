/*
 * Lists the user's bank cards and opens an edit screen for a tapped card. The list is requested on
 * every onResume, not just in onCreate, so returning from the edit screen fetches it again. The
 * callback passes the cards to setAdapter, which creates the adapter on the first response and
 * swaps in the new list afterwards. Failed requests are reported through showErrorMsg.
 */
package com.norlatro.zhimaiquan.ui.me;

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
import com.norlatro.zhimaiquan.model.BankListInfoModel;
import com.norlatro.zhimaiquan.model.BankListItemModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.MyBankCardAdapter;

import java.util.List;

/**
 * 
 * 我的银行卡
 * 
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private MyBankCardAdapter mAdapter;
    /**
     * The tapped card's model goes to the edit screen as a Serializable extra under "bank_info".
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(MyBankCardActivity.this, EditBankCardActivity.class);
            // mAdapter is non-null here, because rows only exist after setAdapter has attached it;
            // position indexes the list that setAdapter last set.
            intent.putExtra("bank_info", mAdapter.getItem(position));
            startActivity(intent);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);

        init();
        setTitleContent("我的银行卡");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display as well as on every return, so the first request also comes from
        // here rather than from onCreate.
        bankRequest();
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.bank_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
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
     * Keeps one adapter for the life of the activity; later responses replace its data instead of
     * building a new adapter.
     */
    private void setAdapter(List<BankListItemModel> models) {
        if (mAdapter == null) {
            mAdapter = new MyBankCardAdapter(this);
            mAdapter.setDataList(models);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(models);
        }
    }

    private HttpRequestCallBack<BankListInfoModel> bankCallBack = new HttpRequestCallBack<BankListInfoModel>() {

        @Override
        public void onRequestSuccess(BankListInfoModel response, boolean isCacheData) {
            setAdapter(response.getBankList());
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorMsg(error);
        }
    };

    private void bankRequest() {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());

        // The card list comes from the cash-prepare endpoint and is parsed as BankListInfoModel;
        // only the session key is sent.
        HttpRequestManager.sendRequest(HttpRequestURL.CASH_PREPARE_URL, request, bankCallBack, BankListInfoModel.class);
    }
}

/*
 * Lets the user pick a bank and hands the chosen BankModel back to the calling screen as an
 * activity result. The type extra decides where the list comes from. TYPE_PERSONAL asks MeManager
 * with action 120 and receives the list in onResult. Any other value posts to the enterprise bank
 * list URL and receives it in callBack. On success with a non-null list model, both paths store
 * the list in mData and call setAdapter. Tapping a row returns that row's BankModel under
 * KEY_BANK_INFO with RESULT_OK and closes the screen.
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
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.BankListModel;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ChooseBankCardAdapter;

import java.util.List;

/**
 *选择银行
 *
 */
public class ChooseBankCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Values for the KEY_TYPE extra; when the caller omits that extra, onCreate falls back to
     * TYPE_PERSONAL.
     */
    public static final int TYPE_PERSONAL = 0;
    public static final int TYPE_ENTERPRISE = 1;
    public static final String KEY_TYPE = "type";
    public static final String KEY_BANK_CODE = "bank_code";
    public static final String KEY_BANK_INFO = "bank_info";
    private ChooseBankCardAdapter mAdapter;
    private ListView mListView;
    /**
     * Overwritten in onCreate by the KEY_BANK_CODE extra, so it becomes null when the caller
     * leaves that extra out; setAdapter passes it to the adapter as the current bank.
     */
    private String bankCode = "";
    private int type;
    private List<BankModel> mData;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BankModel bankModel = mAdapter.getItem(position);
            // This is the only place a result is set; leaving through the back button finishes
            // without calling setResult.
            Intent data = new Intent();
            data.putExtra(KEY_BANK_INFO, bankModel);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        init();
        setTitleContent("选择银行");
        bankCode = getIntent().getStringExtra(KEY_BANK_CODE);
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_PERSONAL);
        // Only TYPE_PERSONAL goes through MeManager. TYPE_ENTERPRISE or any other value takes the
        // enterprise request, which shows its own loading dialog inside request().
        if (type == TYPE_PERSONAL) {
            showLoadingDialog();
            MeManager meManager = new MeManager(this);
            meManager.getBankInfos(120);
        } else {
            request();
        }

    }

    public void initView() {
        mListView = (ListView) findViewById(R.id.bank_list);
        //点击列表事件
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // The dialog is dismissed before the code check so it also closes on failure; on failure
        // no list is shown and the server message is toasted instead.
        dismissLoadingDialog();
        if (data.code != ResponseCode.HTTP_SUCCESS) {
            showToast(data.message);
        } else {
            BankListModel bankList = (BankListModel) data.data;
            if (bankList != null) {
                mData = bankList.getBankList();
                setAdapter();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }


    private void setAdapter() {

        // The adapter is built only once; later calls do nothing, so the first list delivered is
        // the one that stays on screen. The enterprise flag and the current bank code are set
        // before the adapter is attached to the list.
        if (mAdapter == null) {
            mAdapter = new ChooseBankCardAdapter(this);
            if (type == TYPE_ENTERPRISE) {
                mAdapter.setIsEnterprise();
            }
            mAdapter.setDataList(mData);
            mAdapter.setCurrentBankCode(bankCode);
            mListView.setAdapter(mAdapter);
        }
    }


    private void request() {
        showLoadingDialog();
        // Sends an empty JSON object as the body and asks for the response to be parsed as
        // BankListModel, which callBack then receives.
        HttpRequestManager.sendRequest(HttpRequestURL.ENTERPRISE_BANK_LIST_URL, new JSONObject(), callBack, BankListModel.class);
    }


    private HttpRequestCallBack<BankListModel> callBack = new HttpRequestCallBack<BankListModel>() {
        @Override
        public void onRequestSuccess(BankListModel response, boolean cached) {
            dismissLoadingDialog();
            if (response != null) {
                mData = response.getBankList();
                setAdapter();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            // A failed enterprise request leaves the list empty and only reports the error.
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

}

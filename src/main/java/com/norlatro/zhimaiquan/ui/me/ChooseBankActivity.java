/*
 * Shows the list of banks fetched from the server and returns the tapped one to the caller.
 * onCreate asks MeManager for the list, onResult stores it and builds the adapter, and an item tap
 * puts the chosen BankModel into the result under "bank_info" with RESULT_OK before finishing.
 * Leaving with the back button finishes without setting a result.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.BankListModel;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ChooseBankAdapter;

import java.util.List;

/**
 * 选择银行界面
 */
public class ChooseBankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same string the item listener writes and BindBankCardActivity reads for the returned bank.
     */
    public static final String BANK_INFO_KEY = "bank_info";
    /** 数据 */
    private List<BankModel> mData;
    /**
     * 适配器
     */
    private ChooseBankAdapter mAdapter;
    /** 显示列表 */
    private ListView mListView;

    /**
     * position indexes mData, the list handed to the adapter, so the tapped row and the returned
     * model match.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 选择银行结束
            BankModel model = mData.get(position);
            Intent intent = new Intent();
            intent.putExtra("bank_info", model);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_bank);
        init();
        setTitleContent("银行");
        new MeManager(this).getBankInfos(120);
    }

    /**
     * Only a successful response with a non-null model fills the list; any other response leaves
     * it empty.
     */
    @Override
    public void onResult(int action, ResponseData data) {
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            // 获取银行信息成功
            BankListModel model = (BankListModel) data.data;
            if (model != null) {
                mData = model.getBankList();
                setAdapter();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.bank_list);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    /**
     * The adapter is built only once. A later result reassigns mData, but the new list is never
     * passed to the existing adapter.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new ChooseBankAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        }
    }
}

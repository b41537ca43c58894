/*
 * Screen where the user picks how to withdraw money. On every resume it posts the session key to
 * the cash-prepare endpoint, and if the reply has a non-empty bank list, the first card is shown
 * in the bank view. The amount passed in under KEY_MONEY is read once in onCreate and forwarded
 * only to the Alipay screen. Tapping the bank view opens WithdrawNewActivity without an amount,
 * and the right title text opens the card list.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.norlatro.zhimaiquan.ui.me.view.BankInfoView;

/**
 * Description: 提现方式选择Activity
 */
public class WithdrawChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key, read here and reused as the key when forwarding the amount to
     * ALiPayActivity.
     */
    public static final String KEY_MONEY = "money";

    private BankInfoView mBankInfoLayout;

    private LinearLayout mALiPayLayout;

    /**
     * Holds -1 when the launching intent carries no KEY_MONEY extra.
     */
    private double money;

    /**
     * Both paths dismiss the loading dialog that bankRequest shows before sending.
     */
    private HttpRequestCallBack<BankListInfoModel> bankCallBack = new HttpRequestCallBack<BankListInfoModel>() {

        @Override
        public void onRequestSuccess(BankListInfoModel response, boolean fromCache) {
            dismissLoadingDialog();
            // A null response or an empty or missing list leaves the bank view as it was.
            if (response != null && response.getBankList() != null && !response.getBankList().isEmpty()) {
                // Only the first card in the list is displayed; any others are ignored.
                BankListItemModel model = response.getBankList().get(0);
                mBankInfoLayout.setData(model,true, true);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_choose);
        init();
        setTitleContent("选择提现方式");
        setRightText(R.color.salary2, "银行卡");
        // Read after the views are set up; it is used only when the Alipay row is clicked.
        money = getIntent().getDoubleExtra(KEY_MONEY, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the card shown reflects
        // changes made on screens opened from here.
        bankRequest();
    }

    @Override
    public void initView() {
        mBankInfoLayout = (BankInfoView) findViewById(R.id.bank_info_layout);
        mALiPayLayout = (LinearLayout) findViewById(R.id.ali_pay_layout);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mALiPayLayout.setOnClickListener(this);
        mBankInfoLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int what, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_text:
                startActivity(new Intent(this, MyBankCardActivity.class));
                break;
            case R.id.ali_pay_layout:
                Intent intent = new Intent(this, ALiPayActivity.class);
                // Forwards the amount, which is -1 if this screen was started without one.
                intent.putExtra(KEY_MONEY, money);
                startActivity(intent);
                break;
            case R.id.bank_info_layout:
                // No amount is passed; WithdrawNewActivity loads the balance and card itself.
                startActivity(new Intent(this, WithdrawNewActivity.class));
                break;
        }
    }

    /**
     * 获取用户银行卡资料请求
     */
    private void bankRequest() {
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.CASH_PREPARE_URL, jsonObject, bankCallBack, BankListInfoModel.class);
    }

}

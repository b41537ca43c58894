/*
 * Lets the user withdraw earnings to an Alipay account. On start it shows the balance passed in
 * the intent extra "money" and the current user's name. Tapping the withdraw button validates the
 * entered account and amount, then posts both to the cash-out endpoint. On success it opens
 * MyRewardActivity and closes itself; on failure it shows the error and keeps the form for another
 * try.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 支付宝提现
 */
public class ALiPayActivity extends BaseActivity implements View.OnClickListener {

    // 金额
    private double money;

    private TextView mTotalMoneyText;
    private TextView mUserNameText;
    private EditText mAccountEdit;
    private EditText mMoneyEdit;
    private Button mWithdrawBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);

        init();
        setTitleContent("收益提现");

        // If the extra is absent, money is -1. Double concatenation prints one decimal place, so
        // 100 becomes "100.0 元" and a missing extra shows "-1.0 元". The value is only displayed
        // and is not used when checking the amount.
        money = getIntent().getDoubleExtra("money", -1);
        mTotalMoneyText.setText(money + " 元");
        mUserNameText.setText(ZMQApplication.getInstance().getUserModel().getName());
    }

    @Override
    public void initView() {

        mTotalMoneyText = (TextView) findViewById(R.id.total_money);
        mUserNameText = (TextView) findViewById(R.id.user_name);
        mAccountEdit = (EditText) findViewById(R.id.ali_pay_account);
        mMoneyEdit = (EditText) findViewById(R.id.withdraw_money);
        mWithdrawBtn = (Button) findViewById(R.id.withdraw_btn);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mWithdrawBtn.setOnClickListener(this);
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

            case R.id.withdraw_btn:     // 立即提现
                // The checks run in order: account present, amount present, amount numeric, then
                // the minimum. Each failed check uses break, which leaves the whole switch, so
                // request() is never reached with bad input.
                if (StringUtil.isNullOrEmpty(mAccountEdit.getText().toString().trim())) {
                    showToast("请输入支付宝账号");
                    break;
                }
                if (StringUtil.isNullOrEmpty(mMoneyEdit.getText().toString().trim())) {
                    showToast("请输入提现金额");
                    break;
                }

                double amount;
                try {
                    // Non-numeric text such as "abc" throws here and gets the same prompt as an
                    // empty field.
                    amount = Double.parseDouble(mMoneyEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast("请输入提现金额");
                    break;
                }
                // Withdrawals have a minimum of 50 yuan, so "49.99" is rejected and "50" passes.
                if (amount < 50) {
                    showToast("提现金额不能小于50元");
                    break;
                }
                request();
                break;
        }
    }

    /**
     * 请求
     */
    private void request() {
        showLoadingDialog();

        JSONObject request = new JSONObject();
        // The amount is sent as the trimmed text, not as the parsed double, so "50.00" reaches the
        // server exactly as typed.
        request.put("amt", mMoneyEdit.getText().toString().trim());
        request.put("accountNumber", mAccountEdit.getText().toString().trim());

        HttpRequestManager.sendRequest(HttpRequestURL.ALI_CASH_URL, request, callBack, String.class);
    }

    /**
     * The String response body is not read. Any success dismisses the dialog and finishes this
     * screen, so Back does not return to the filled-in form.
     */
    private HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>() {

        @Override
        public void onRequestSuccess(String response, boolean fromDiskCache) {
            dismissLoadingDialog();

            startActivity(new Intent(ALiPayActivity.this, MyRewardActivity.class));
            finish();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            // On failure the screen and its input stay as they were, so the user can tap withdraw
            // again.
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };
}

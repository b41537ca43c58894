/*
 * Shows the account-security settings. Each time the screen resumes, it asks the server whether a
 * mobile number is bound. If one is, it shows the number masked and labels the password row
 * "重设密码". Tapping the phone row opens ReBindMobileActivity in rebind mode or bind mode, depending
 * on the status from the most recent response. The password row opens UpdatePasswordActivity.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CheckBindMobileModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

/**
 * 账户安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds -1 until a response arrives and then holds the server's status. Only the value 1 is
     * treated as bound.
     */
    private int status = -1;

    private RelativeLayout mPhoneLayout;
    private TextView mPhoneText;

    private RelativeLayout mPwdLayout;
    private TextView mPwdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);

        init();
        setTitleContent("账户安全");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request is made in onResume rather than onCreate, so coming back from the rebind or
        // password screens fetches the status again.
        request();
    }

    @Override
    public void initView() {

        mPhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        mPhoneText = (TextView) findViewById(R.id.phone);

        mPwdLayout = (RelativeLayout) findViewById(R.id.pwd_layout);
        mPwdText = (TextView) findViewById(R.id.pwd);
    }

    @Override
    public void setOnclickListener() {

        mLeftImg.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mPwdLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {

            case R.id.left_btn:
                finish();
                break;

            case R.id.phone_layout:     // 判断是绑定还是解绑重绑
                intent = new Intent(this, ReBindMobileActivity.class);
                // Any status other than 1 picks TYPE_BIND, including -1 when the row is tapped
                // before the first response has arrived.
                intent.putExtra("type", status == 1 ? ReBindMobileActivity.TYPE_RE_BIND : ReBindMobileActivity.TYPE_BIND);
                break;

            case R.id.pwd_layout:       // 更改密码
                intent = new Intent(this, UpdatePasswordActivity.class);
                break;
        }

        // intent stays null for the back button, so only the two rows start another screen.
        if (null != intent) {
            startActivity(intent);
        }
    }

    /**
     * 初始化控件状态
     *
     * @param model
     */
    private void initData(CheckBindMobileModel model) {
        status = model.getStatus();

        // A status other than 1 changes nothing here. Text already set by an earlier bound
        // response is not reset.
        if (model.getStatus() == 1) {   // 已绑定手机号
            // 设置密码可点击
            mPwdLayout.setVisibility(View.VISIBLE);

            String phone = model.getPhone();
            // The first three characters are kept, followed by everything from index 7, so
            // "13812345678" becomes "138****5678". The phone must be at least 7 characters long,
            // or substring throws.
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
            mPhoneText.setText(phone);
            mPwdText.setText("重设密码");
        }
    }

    private void request() {
        showLoadingDialog();

        // The body is an empty JSON object; no parameters are sent.
        JSONObject request = new JSONObject();

        HttpRequestManager.sendRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL, request, callBack, CheckBindMobileModel.class);
    }

    private HttpRequestCallBack<CheckBindMobileModel> callBack = new HttpRequestCallBack<CheckBindMobileModel>() {

        @Override
        public void onRequestSuccess(CheckBindMobileModel response, boolean fromDiskCache) {
            dismissLoadingDialog();

            // A null response leaves both status and the views unchanged.
            if (null != response) {
                initData(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };
}

/*
 * Acts as a gate before the application form: each onResume requests the phone-binding status and
 * stores it in status. A tap on apply then acts on that value. A status of 0 shows a dialog that
 * leads to ReBindMobileActivity, and 1 opens OpenCurriculumActivity with the agreement URL and
 * finishes this screen. Any other value, including -1 while the request is pending or after it
 * failed, does nothing on tap.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;

public class OpenCurriculumTipActivity extends BaseActivity implements
        View.OnClickListener {
    
    /** 申请开课 */
    private TextView mApplyText;
    
    /** 是否验证过手机 */
    private int status = -1;
    
    /** 申请协议url */
    private String agreementUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_curriculum_tip);
        init();
        
        setTitleContent("我要开课");
        
        // Forwarded to the form when the user is allowed to apply.
        agreementUrl = getIntent().getStringExtra("extra_string_url");
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Running the check on every resume keeps status current each time the screen becomes
        // visible.
        request();
    }
    
    @Override
    public void initView() {
        mApplyText = (TextView)findViewById(R.id.apply_open);
    }
    
    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mApplyText.setOnClickListener(this);
    }
    
    @Override
    public void onResult(int action, ResponseData data) {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.apply_open:
                doClick();
                break;
        }
    }
    
    private void request() {
        showLoadingDialog();
        // Reset before sending, so a tap during the request cannot act on an older result.
        status = -1;
        JSONObject parameterObject = new JSONObject();
        // The request sends an empty JSON object; the reply is parsed into CheckBindMobileModel.
        HttpRequestManager.sendRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL,
                parameterObject, callBack, CheckBindMobileModel.class);
    }
    
    private HttpRequestCallBack<CheckBindMobileModel> callBack = new HttpRequestCallBack<CheckBindMobileModel>() {
        
        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            // On failure status stays -1, so apply taps are ignored until a later resume succeeds.
            showErrorMsg(error);
            
        }
        
        @Override
        public void onRequestSuccess(CheckBindMobileModel response, boolean cached) {
            dismissLoadingDialog();
            
            // A null reply also leaves status at -1.
            if (response != null) {
                status = response.getStatus();
            }
        }
        
    };
    
    private void doClick() {
        switch (status) {
            // 未验证手机
            case 0:
                showBindMobileDialog();
                break;
            // 已经验证手机
            case 1:
                Intent intent = new Intent(OpenCurriculumTipActivity.this,
                        OpenCurriculumActivity.class);
                intent.putExtra("extra_string_url", agreementUrl);
                startActivity(intent);
                // Finishing means Back from the form skips this screen.
                finish();
                break;
        }
    }
    
    private void showBindMobileDialog() {
        // Built by hand from confirm_dialog with the alert_dialog style; title, message and both
        // buttons are looked up inside the dialog's own view.
        final Dialog dialog = new Dialog(OpenCurriculumTipActivity.this,
                R.style.alert_dialog);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView titleText = (TextView)dialog.findViewById(R.id.title);
        TextView msgText = (TextView)dialog.findViewById(R.id.message);
        TextView cancelText = (TextView)dialog.findViewById(R.id.cancel);
        TextView confirmText = (TextView)dialog.findViewById(R.id.confirm);
        titleText.setText("绑定手机");
        msgText.setText("点击设置－账户安全－绑定手机，使用手机登录职脉圈，实时跟踪赏金信息。");
        // Cancel only closes the dialog; status stays 0, so the next apply tap shows it again.
        cancelText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is closed before binding starts, so it is not left showing when the
                // user returns.
                dialog.dismiss();
                Intent intent = new Intent(OpenCurriculumTipActivity.this,
                        ReBindMobileActivity.class);
                // This screen is not finished, so onResume re-runs the check when the user
                // comes back.
                intent.putExtra("type", ReBindMobileActivity.TYPE_BIND);
                startActivity(intent);
            }
        });
        dialog.show();
    }
    
}

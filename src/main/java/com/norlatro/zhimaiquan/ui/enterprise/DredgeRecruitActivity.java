/*
 * Presents the recruitment-service screen: an auto-scrolling set of four images and a button whose
 * result depends on login and on whether a mobile number is bound. Each onResume resets status to
 * -1 and asks the server for the bind state. The button sends users without a session key to login
 * and otherwise calls doClick, which acts on status. Status 0 opens a bind-mobile prompt, 1 opens
 * EnterpriseInfoActivity and closes this screen, and -1 starts a fresh check with isEntry set so
 * the callback repeats doClick once the status arrives.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CheckBindMobileModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;
import com.norlatro.zhimaiquan.ui.view.scrollloop.AutoScrollPlayView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DredgeRecruitActivity extends BaseActivity implements View.OnClickListener {

    private AutoScrollPlayView mPlayView;

    private Button mDredgeBtn;

    /**
     * Bind state from the last check: -1 while unknown or after a failed check, otherwise the
     * value the server returned.
     */
    private int status = -1;
    
    /**
     * Set when the button is tapped before the check has returned, so the callback runs doClick
     * once the status arrives. It is cleared when that check returns, so later checks in onResume
     * do not run doClick.
     */
    private boolean isEntry = false;
    
    /**
     * Request code that identifies the login result in onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dredge_recruit);
        init();
        setTitleContent("开通招聘服务");
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return from login or the bind screen, so status reflects
        // any binding done there.
        request();
    }

    @Override
    public void initView() {
        mPlayView = (AutoScrollPlayView) findViewById(R.id.layout_auto_play);
        mDredgeBtn = (Button) findViewById(R.id.dredge_btn);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mDredgeBtn.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dredge_btn:
                // An empty or missing session key means the user is not signed in, so the login
                // screen is opened for a result instead of checking status.
                if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST_CODE);
                } else {
                    doClick();
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login closes this screen. A cancelled login leaves it open, and onResume
        // then checks the status again.
        if (resultCode == RESULT_OK) {
            if (requestCode == LOGIN_REQUEST_CODE) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViewPager() {
        List<Integer> resIds = new ArrayList<>();
        resIds.add(R.drawable.pic_copm_kt1);
        resIds.add(R.drawable.pic_copm_kt2);
        resIds.add(R.drawable.pic_copm_kt3);
        resIds.add(R.drawable.pic_copm_kt4);
        mPlayView.bindAutoScrollPlayViewDataByRes(resIds);
    }

    private void request() {
        showLoadingDialog();
        // Resetting first means that a tap during the check sees -1 in doClick and waits for the
        // result instead of acting on the old value.
        status = -1;
        HttpRequestManager.sendRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL, new JSONObject(),
                callBack, CheckBindMobileModel.class);
    }

    private HttpRequestCallBack<CheckBindMobileModel> callBack =
            new HttpRequestCallBack<CheckBindMobileModel>() {
                @Override
                public void onRequestSuccess(CheckBindMobileModel response, boolean isFromCache) {
                    dismissLoadingDialog();
                    // A null response leaves status at -1 and isEntry unchanged, so a pending tap
                    // is then handled by the next check that succeeds.
                    if (response != null) {
                        status = response.getStatus();
                        
                        if (isEntry) {
                            isEntry = false;
                            doClick();
                        }
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // Clearing isEntry drops the pending tap, and status stays -1 until the next
                    // check.
                    isEntry = false;
                    dismissLoadingDialog();
                    showErrorMsg(error);
                }
            };

    private void doClick() {
        switch (status) {
            case -1:
                isEntry = true;
                // Example: a tap during loading sees status -1, so isEntry becomes true and a
                // second check starts. When that check returns status 1, the callback clears
                // isEntry and calls doClick, which opens EnterpriseInfoActivity.
                request();
                break;
            case 0:
                showBindMobileDialog();
                break;
            case 1:
                startActivity(new Intent(this, EnterpriseInfoActivity.class));
                // Finishing removes this screen from the back stack, so leaving the enterprise
                // info screen does not return here.
                finish();
                break;
            // Any other status value from the server is ignored.
            default:
                break;
        }
    }

    private void showBindMobileDialog() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.confirm_dialog);

        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        TextView msgText = (TextView) dialog.findViewById(R.id.message);
        TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);

        titleText.setText("绑定手机");
        msgText.setText("点击设置－账户安全－绑定手机，使用手机登录职脉圈，实时跟踪赏金信息。");

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog does not re-check status itself; the onResume that follows the bind
                // screen does.
                dialog.dismiss();
                // 跳转设置绑定手机页面
                Intent intent = new Intent(DredgeRecruitActivity.this, ReBindMobileActivity.class);
                intent.putExtra("type", ReBindMobileActivity.TYPE_BIND);
                startActivity(intent);
            }
        });

        dialog.show();
    }
}

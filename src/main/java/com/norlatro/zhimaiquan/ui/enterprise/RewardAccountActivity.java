/*
 * Shows the enterprise reward deposit account: the balance, the VIP state and a paged list of
 * trade records loaded from the server. onCreate reads the certification status and company name
 * from the Intent, may show the VIP tip once, then sends the first request. The pull-down and
 * pull-up listeners set isRefresh and then call request, and the callback passes each response to
 * initData, which fills the header views and hands the page to setAdapter. pageNo and isRefresh
 * are shared by the listeners, request, the callback and setAdapter, so isRefresh must be set
 * before each request. Withdrawing is allowed only when status is 1.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.RewardAccountModel;
import com.norlatro.zhimaiquan.model.TradeRecordModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.TradeRecordAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import java.util.List;

/**
 * @Class RewardAccountActivity
 * @Package com.norlatro.zhimaiquan.ui.enterprise
 * @Description 悬赏保证金账户
 */
public class RewardAccountActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key for the certification status. onCreate reads it with -1 as the fallback,
     * and -1 takes the same path as any value other than 0 or 1.
     */
    public static final String KEY_STATUS = "status";

    private ImageView mBackImg;
    private TextView mMoneyText, mRecordNumText, mWithdrawText, mRechargeText;
    private ImageView mVipImg, mTipImg, mVipTipImg;
    private TextView mVipTipText;
    private LinearLayout mNoRecordLayout;
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private TradeRecordAdapter mAdapter;

    /**
     * pageNo is the last page requested, stepped back when a pull-up fails. isRefresh picks both
     * the next page (reset to 1 or advance by one) and whether results replace or extend the list.
     */
    private int pageNo = 1;
    /**
     * Starts true so that the request from onCreate resets pageNo to 1 and fills a fresh list.
     */
    private boolean isRefresh = true;

    /**
     * A value of 1 allows withdrawing, and 0 shows the license dialog as under review. Any other
     * value, including -1 when the extra is absent, shows a dialog whose button opens
     * EnterpriseBaseInfoActivity.
     */
    private int status;
    private String companyName;

    /* 下拉刷新、上拉加载 */
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener =
            new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // This must be set before request(), because request picks the page from it
                    // and setAdapter later reads it again to decide between replacing and
                    // appending.
                    isRefresh = true;
                    request();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // request advances pageNo for this pull, and onRequestFailed steps it back if
                    // the load fails.
                    isRefresh = false;
                    request();
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_account);
        initView();
        setOnclickListener();
        status = getIntent().getIntExtra(KEY_STATUS, -1);
        companyName = getIntent().getStringExtra("company_name");
        // The flag is written false right after the dialog is shown, so the automatic VIP tip
        // appears only while it still reads true.
        boolean isFirst = SharedPreferenceUtils.getSharedPreferences("first_show_vip", RewardAccountActivity.this, true);
        if (isFirst) {
            // 如果是第一次需要直接弹出VIP特权免服务费提示
            showVipDialog();
            SharedPreferenceUtils.setSharedPreferences("first_show_vip", false, RewardAccountActivity.this);
        }
        // Both callback paths dismiss this dialog, whether the request succeeds or fails.
        showLoadingDialog();
        request();
    }

    /* 初始化控件 */
    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mVipImg = (ImageView) findViewById(R.id.is_vip);
        mTipImg = (ImageView) findViewById(R.id.tip);
        mVipTipText = (TextView) findViewById(R.id.vip_tip_text);
        mMoneyText = (TextView) findViewById(R.id.money);
        mVipTipImg = (ImageView) findViewById(R.id.vip_tip_img);
        mRecordNumText = (TextView) findViewById(R.id.record_num);
        mNoRecordLayout = (LinearLayout) findViewById(R.id.no_record_tip);
        mWithdrawText = (TextView) findViewById(R.id.withdraw);
        mRechargeText = (TextView) findViewById(R.id.recharge);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        // Scroll loading starts enabled, and each successful response switches it off or back on
        // depending on whether all records are loaded.
        mRefreshView.setScrollLoadEnabled(true);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
    }

    /* 设置控件的监听器 */
    @Override
    public void setOnclickListener() {
        mBackImg.setOnClickListener(this);
        mTipImg.setOnClickListener(this);
        mWithdrawText.setOnClickListener(this);
        mRechargeText.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    /* 点击事件 */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.recharge: // 充值
                intent = new Intent(RewardAccountActivity.this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tip: // VIP特权免服务费
                showVipDialog();
                break;
            case R.id.back: // 返回
                finish();
                break;
            case R.id.withdraw: // 提现
                // Withdrawing needs an approved license (status 1). Any other status only shows
                // the license dialog.
                if (status != 1) {
                    showBusinessLicenseDialog(status);
                } else {
                    intent = new Intent(RewardAccountActivity.this,EnterpriseWithdrawActivity.class);
                    // Passes the balance exactly as initData displayed it, i.e. String.valueOf of
                    // the model's balance.
                    intent.putExtra("money",mMoneyText.getText().toString());
                    intent.putExtra("company_name",companyName);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * @Method showBusinessLicenseDialog
     * @Description 未通过营业执照的个人资质审核时弹出提示对话框
     * @param type 认证的状态
     */
    private void showBusinessLicenseDialog(final int type) {
        final Dialog dialog = new Dialog(RewardAccountActivity.this, R.style.alert_dialog);
        dialog.setContentView(R.layout.business_license_dialog);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
        Button btn = (Button) dialog.findViewById(R.id.btn);
        // Status 0 means the license is under review, so the button shows a waiting text and, as
        // shown below, only closes the dialog.
        if (type == 0) {
            btn.setText("营业执照审核中...");
        }
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a status other than 0 sends the user on to fill in the enterprise
                // information.
                if (type != 0) {
                    startActivity(new Intent(RewardAccountActivity.this, EnterpriseBaseInfoActivity.class));
                }
            }
        });
        dialog.show();
    }

    /**
     * @Method showVipDialog
     * @Description VIP特权免服务费提示
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(RewardAccountActivity.this, R.style.alert_dialog);
        dialog.setContentView(R.layout.vip_privilege_dialog);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * @Method initData
     * @Description 初始化显示悬赏保证金账户界面
     * @param model 返回的数据的封装类
     */
    private void initData(RewardAccountModel model) {
        mMoneyText.setText(String.valueOf(model.getBalance()));
        // This only makes the withdraw entry visible. A later response with a zero balance does
        // not hide it again.
        if (model.getBalance() > 0) {
            mWithdrawText.setVisibility(View.VISIBLE);
        }
        // Only a VIP status of 1 swaps the icons and text. No branch resets them for other values.
        if (model.getVipStatus() == 1) {
            mVipImg.setImageResource(R.drawable.ico_copm_vip);
            mVipTipImg.setImageResource(R.drawable.pic_copm_vip);
            mVipTipText.setText("已是VIP免收服务费！");
        }
        // totalCount is the server's total across all pages. It decides between the list and the
        // empty-state layout and fills the record count label.
        if (model.getTotalCount() > 0) {    // 记录不为空
            mRefreshView.setVisibility(View.VISIBLE);
            mNoRecordLayout.setVisibility(View.GONE);
            setAdapter(model.getTransList());
            mRecordNumText.setText(String.format(getString(R.string.trad_record), model.getTotalCount()));
        } else {
            mRefreshView.setVisibility(View.GONE);
            mNoRecordLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @Method setAdapter
     * @Description 为交易记录设置适配器并且填充数据
     * @param list 数据源
     */
    private void setAdapter(List<TradeRecordModel> list) {
        // The first successful response creates the adapter from its page whatever isRefresh is.
        // Later pull-downs replace the data and pull-ups append to it.
        if (mAdapter == null) {
            mAdapter = new TradeRecordAdapter(this);
            mAdapter.setDataList(list);
            mListView.setAdapter(mAdapter);
        } else {
            if (isRefresh) {
                mAdapter.setDataList(list);
            } else {
                mAdapter.appendList(list);
            }
        }
    }

    /**
     * request
     * @Description 请求服务器交易记录列表
     */
    private void request() {
        // With a fixed page size of 10, two pull-ups after the first load make pageNo 3 (records
        // 21 to 30). A pull-down goes back to 1.
        if (isRefresh) {     // 下拉刷新
            pageNo = 1;
        } else {
            pageNo = pageNo + 1;
        }
        JSONObject json = new JSONObject();
        json.put("pageNo", pageNo);
        json.put("pageSize", 10);
        HttpRequestManager.sendRequest(HttpRequestURL.TRADE_RECORD_LIST_URL, json, callBack, RewardAccountModel.class);
    }

    /**
     * 查询数据成功或者失败的回调
     */
    private HttpRequestCallBack<RewardAccountModel> callBack = new HttpRequestCallBack<RewardAccountModel>() {

        @Override
        public void onRequestSuccess(RewardAccountModel response, boolean cached) {
            dismissLoadingDialog();
            refreshComplete();
            // A null response still stops the loading dialog and the refresh animation but leaves
            // every view as it was.
            if (response != null) {
                initData(response);
                // 显示是否包含有更多的数据
                if (mAdapter != null && mAdapter.getCount() >= response.getTotalCount()) {
                    mRefreshView.setScrollLoadEnabled(false);
                } else {
                    mRefreshView.setScrollLoadEnabled(true);
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
            // Undoing the increment makes the next pull-up ask for the same page again. A
            // pull-down needs no undo because it resets to 1.
            if (!isRefresh) {
                pageNo = pageNo - 1;
            }
            refreshComplete();
        }
    };


    /**
     * @Method refreshComplete
     * @Description 刷新完成
     */
    private void refreshComplete() {
        // Both are ended because the callback does not track which gesture started the request.
        mRefreshView.onPullUpRefreshComplete();
        mRefreshView.onPullDownRefreshComplete();
    }

}

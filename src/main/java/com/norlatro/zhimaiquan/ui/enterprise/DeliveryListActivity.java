/*
 * Lists the resumes delivered for one reward, paged ten at a time through pull-to-refresh, and
 * lets the employer act on a row. The reward id comes from the intent, request builds the page
 * query from pageNo and isRefresh, and the shared callback either replaces or appends rows and
 * turns scroll loading off once every delivery is loaded. Tapping a row opens
 * ResumeDetailActivity, and the two public dialog methods confirm sending a verify code or a free
 * entry for a row and post the matching request. beEntryPosition carries the confirmed row from
 * the entry dialog to its callback, which sets that row's status to 40.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.DeliveryResumeModel;
import com.norlatro.zhimaiquan.model.WaitHandlerModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.WaitHandlerAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 投递列表
 * 
 */
public class DeliveryListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the reward whose deliveries are listed; if the extra is missing,
     * rewardId is -1.
     */
    public static final String KEY_REWARD_ID = "reward_id";

    private PullToRefreshListView mRefreshView;

    private ListView mListView;

    private WaitHandlerAdapter mAdapter;

    /**
     * Zero-based index of the last page requested; request moves it forward or resets it, and the
     * failure callback moves it back.
     */
    private int pageNo = 0;

    /**
     * True for a full reload from page 0 and false for loading the next page; it starts true, so
     * the first request fetches page 0.
     */
    private boolean isRefresh = true;

    private long rewardId;

    /**
     * Row confirmed in the free-entry dialog, read back by freeBeEntryCallBack; it stays
     * INVALID_POSITION until a row is confirmed.
     */
    private int beEntryPosition = AdapterView.INVALID_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_list);
        init();
        setTitleContent("投递");
        // Read before request runs, because request sends it in the body.
        rewardId = getIntent().getLongExtra(KEY_REWARD_ID, -1);
        request();
    }

    /**
     * The first call always creates the adapter and takes the list as is, whatever isRefresh
     * holds; later calls replace the rows on refresh and append them on page loads.
     */
    private void setAdapter(List<DeliveryResumeModel> datas) {
        if (mAdapter == null) {
            mAdapter = new WaitHandlerAdapter(this);
            mAdapter.setType(WaitHandlerActivity.TYPE_DELIVERY_RESUME);
            mAdapter.setDataList(datas);
            mListView.setAdapter(mAdapter);
        } else {
            if (isRefresh) {
                mAdapter.setDataList(datas);
            } else {
                mAdapter.appendList(datas);
            }
        }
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
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_delivery);
        mRefreshView.setScrollLoadEnabled(true);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's model supplies the user id, name and delivery id for the detail screen,
            // which opens in TYPE_HIDE mode.
            DeliveryResumeModel model = mAdapter.getItem(position);
            Intent intent = new Intent(DeliveryListActivity.this, ResumeDetailActivity.class);
            intent.putExtra("user_id", model.getUserId());
            intent.putExtra("user_name", model.getName());
            intent.putExtra("type", ResumeDetailActivity.TYPE_HIDE);
            intent.putExtra("delivery_id", model.getId());
            startActivity(intent);
        }
    };

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = true;
            request();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            request();
        }
    };

    /**
     * Example: after pages 0 and 1 have loaded, pageNo is 1. A pull-up sends pageNo 2, and a
     * pull-down resets it to 0 and reloads from the start.
     */
    private void request() {
        if (isRefresh) {
            pageNo = 0;
        } else {
            pageNo++;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rewardId", rewardId);
        jsonObject.put("pageNo", pageNo);
        // Each page asks for 10 rows. Whether more remain is decided in the callback from the
        // server's total count, not from the page size.
        jsonObject.put("pageSize", 10);
        HttpRequestManager.sendRequest(HttpRequestURL.REWARD_DELIVERY_LIST_URL, jsonObject,
                callBack, WaitHandlerModel.class);
    }

    private HttpRequestCallBack<WaitHandlerModel> callBack =
            new HttpRequestCallBack<WaitHandlerModel>() {
                @Override
                public void onRequestSuccess(WaitHandlerModel response, boolean isFromCache) {
                    // The pull spinners and any loading dialog are stopped before the response is
                    // examined, so a null response still ends the refresh.
                    refreshComplete();
                    dismissLoadingDialog();
                    if (response != null) {
                        // 刷新label
                        setTitleContent("投递（" + response.getPage().getTotalCounts() + "）");
                        setAdapter(response.getPendResumeDtoList());
                        // Example: with a total of 23, pages of 10, 10 and 3 bring the count to
                        // 23. That equals the total and switches scroll loading off, and a later
                        // refresh that returns fewer rows than the total turns it back on.
                        if (mAdapter.getCount() >= response.getPage().getTotalCounts()) {
                            mRefreshView.setScrollLoadEnabled(false);
                        } else {
                            mRefreshView.setScrollLoadEnabled(true);
                        }
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // Undoing the increment keeps pageNo on the last page that loaded, so the next
                    // pull-up asks for the failed page again; a failed refresh leaves pageNo at 0.
                    if (!isRefresh) {
                        pageNo--;
                    }
                    refreshComplete();
                    dismissLoadingDialog();
                    showErrorMsg(error);
                }
            };

    /**
     * Both directions are completed because the callbacks do not track which pull started the
     * request.
     */
    private void refreshComplete() {
        mRefreshView.onPullUpRefreshComplete();
        mRefreshView.onPullDownRefreshComplete();
    }

    public void sendVerifyCodeDialog(int position) {
        // The row's model is read once and held final so the button listener can use its delivery
        // id later.
        final DeliveryResumeModel model = mAdapter.getItem(position);

        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.send_verify_code_dialog);

        RoundnessImageView headerImg = (RoundnessImageView) dialog.findViewById(R.id.header);
        ImageView headerBgImg = (ImageView) dialog.findViewById(R.id.header_bg);
        ImageView validationImg = (ImageView) dialog.findViewById(R.id.validation_img);
        TextView userNameText = (TextView) dialog.findViewById(R.id.user_name);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        TextView tipText = (TextView) dialog.findViewById(R.id.tip);
        Button confirmBtn = (Button) dialog.findViewById(R.id.confirm);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

        // With no photo URL, the header view keeps what the layout gives it; otherwise the image
        // loader fills it, with pic_mine_head1 passed as the default drawable.
        if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
            ImageLoadManager.getInstance().loadImage(headerImg, model.getPhotoUrl(),
                    R.drawable.pic_mine_head1);
        }

        String userName =
                String.format(getResources().getString(R.string.free_entry_tip), model.getName());
        // The green span runs from index 3 to where "已成功" starts in the formatted text, so it
        // relies on the free_entry_tip wording; if the phrase is absent, indexOf gives -1 as the
        // end.
        userNameText.setText(StringUtil.setSpan(this, userName, R.color.enterprise_green_text, 3,
                userName.indexOf("已成功")));

        messageText.setText(String.format(getString(R.string.send_verify_code_tip2),
                model.getVerifyCode()));

        // The bounty is shown with two fixed decimals; for example, 1500 becomes "1500.00元" and
        // 0.5 becomes "0.50元".
        DecimalFormat df = new DecimalFormat("0.00");
        String sendTip =
                String.format(getResources().getString(R.string.send_verify_code_tip3),
                        df.format(model.getBounty()) + "元");
        // The salary2 span starts at a fixed index of 17 and ends two characters before "请谨慎", so
        // its end shifts with the length of the formatted amount.
        tipText.setText(StringUtil.setSpan(this, sendTip, R.color.salary2,
                17, sendTip.indexOf("请谨慎") - 2));

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:
                        // The dialog closes before the request goes out, and the request then
                        // shows its own loading dialog.
                        dialog.dismiss();
                        sendVerifyCodeRequest(model.getId());
                        break;
                    case R.id.cancel:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        confirmBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);

        dialog.show();
    }

    private void sendVerifyCodeRequest(long deliveryId) {
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deliveryId", deliveryId);
        // The response is read as a plain String and is used only to signal success.
        HttpRequestManager.sendRequest(HttpRequestURL.SEND_VERIFY_CODE_URL, jsonObject,
                sendVerifyCodeCallBack, String.class);
    }

    private HttpRequestCallBack<String> sendVerifyCodeCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String t, boolean isFromCache) {
            dismissLoadingDialog();
            showToast("发送成功");
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * Reuses the not-fit confirm layout to confirm a free entry: the not-fit button is relabelled
     * "确定" and the not_fit_type view is hidden.
     */
    public void freeEntryConfirmDialog(final int position) {
        final DeliveryResumeModel model = mAdapter.getItem(position);

        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.not_fit_confirm_dialog);

        RoundnessImageView headerImg = (RoundnessImageView) dialog.findViewById(R.id.header);
        ImageView headerBgImg = (ImageView) dialog.findViewById(R.id.header_bg);
        ImageView validationImg = (ImageView) dialog.findViewById(R.id.validation_img);
        TextView userNameText = (TextView) dialog.findViewById(R.id.user_name);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        Button notFitBtn = (Button) dialog.findViewById(R.id.not_fit);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

        notFitBtn.setText("确定");

        dialog.findViewById(R.id.not_fit_type).setVisibility(View.GONE);

        if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
            ImageLoadManager.getInstance().loadImage(headerImg, model.getPhotoUrl(),
                    R.drawable.pic_mine_head1);
        }

        String userName =
                String.format(getResources().getString(R.string.free_entry_tip), model.getName());
        userNameText.setText(StringUtil.setSpan(this, userName, R.color.enterprise_green_text, 3,
                userName.indexOf("已成功")));

        messageText.setText("操作免费职位“确认入职”，不会支出任何费用。");

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                    case R.id.not_fit:
                        dialog.dismiss();
                        // The success callback receives no row information, so the position is
                        // stored here for it to update.
                        beEntryPosition = position;
                        freeEntryRequest(mAdapter.getItem(position).getId());
                        break;

                    default:
                        break;
                }
            }
        };

        notFitBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);

        dialog.show();
    }

    private void freeEntryRequest(long deliveryId) {
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deliveryId", deliveryId);
        HttpRequestManager.sendRequest(HttpRequestURL.FREE_BE_ENTRY_URL, jsonObject,
                freeBeEntryCallBack, String.class);
    }

    private HttpRequestCallBack<String> freeBeEntryCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String t, boolean isFromCache) {
            dismissLoadingDialog();

            // The row is updated in place with status 40 and the list redrawn, instead of
            // reloading the page.
            DeliveryResumeModel model = mAdapter.getItem(beEntryPosition);
            model.setStatus(40);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };
}

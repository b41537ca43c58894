/*
 * Shows reward totals and task-coin tips, either for the signed-in user or for a friend, as chosen
 * by the type extra. Each onResume asks the server whether a mobile number is bound, storing the
 * answer in status, and then loads the amounts. The user's own view goes through MeManager, with
 * the result handled in onResult; the friend view goes through friendPriceRequest. Both paths
 * store a MyPriceModel in mData and call initData to fill the views. Tapping the bottom bar runs
 * doClick, which uses status and mData to choose between re-checking, a bind-mobile dialog, the
 * withdrawal screen or bank card binding.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.CheckBindMobileModel;
import com.norlatro.zhimaiquan.model.MyPriceModel;
import com.norlatro.zhimaiquan.model.PriceModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.math.BigDecimal;

/**
 * 我的赏金、好友赏金
 * 
 */
public class MyRewardActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_OBJ_ID = "obj_id";
    /**
     * Id of the friend whose rewards are shown; it is sent as heUserId and read only in friend
     * mode.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";

    /**
     * Values of the type extra; a missing extra defaults to TYPE_ME.
     */
    public static final int TYPE_ME = 0;
    public static final int TYPE_FRIEND = 1;

    private RelativeLayout mTitleLayout;
    private LinearLayout mTotalRewardLayout, mMyRewardLayout, mTaskRewardLayout, mInviteLayout, mCompleteLayout, mCommentLayout,
            mBottomLayout, mTaskLayout, mCashLayout, mSharePostLayout;
    private TextView mTotalRewardText, mRewardText, mGoldCoinText, mInviteCoinTipText, mCompleteCoinTipText, mCommentCoinTipText,
            mCashText, mSharePostCoinTipText;

    private int type = TYPE_ME;

    /**
     * Amounts for whichever user is shown; null until the first successful load and replaced by
     * each later one.
     */
    private MyPriceModel mData;

    private static final double WITHDRAW_MIN = 50;

    /**
     * Result of the mobile binding check: -1 until a check succeeds, then the server's status.
     * doClick reacts only to -1, 0 and 1.
     */
    private int status = -1;
    /**
     * Set when the user taps withdraw before the check has answered, so the check callback knows
     * to replay the tap.
     */
    private boolean isEntry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reward);

        init();
        // The own view uses a white title bar with dark text and a right-hand 明细 link; friend mode
        // hides the link in onResume.
        setLeftImageRes(R.drawable.icon_tit_back);
        setTitleTextColor(getResources().getColor(R.color.black));
        mTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        setRightText(R.color.salary2, "明细");
        // Falls back to the default title when the extra is absent or empty.
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (StringUtil.isNullOrEmpty(title)) {
            title = "我的赏金";
        }
        setTitleContent(title);
        // Read once here; onResume relies on it on every resume.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_ME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so status is refreshed when the user comes back, for example from
        // the bind mobile screen.
        checkRequest();
        if (type == TYPE_ME) {
            mTaskLayout.setVisibility(View.VISIBLE);
            long objId = getIntent().getLongExtra(KEY_OBJ_ID, -1);
            // 117 is the action code passed to MeManager; the response is handled in onResult,
            // which accepts only a success code.
            new MeManager(this).getMyPrice(117, objId);
        } else {
            // Friend mode shows the cash total and hides the withdrawal bar and the 明细 button, so
            // neither the withdrawal flow nor the detail screen can be reached.
            mCashLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
            long userId = getIntent().getLongExtra(KEY_USER_ID, -1);
            friendPriceRequest(userId);
        }
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // Non-success responses leave mData and the views as they were.
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            mData = (MyPriceModel) data.data;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:
                // doClick reads mData fields once status is 1, so taps made before the amounts
                // arrive are ignored.
                if (mData != null) {
                    doClick();
                }
                break;
            case R.id.invite_friend_layout:
                startActivity(new Intent(this, InviteFriendTaskActivity.class));
                break;
            case R.id.comment_company_layout:
                startActivity(new Intent(this, CommentCompanyTaskActivity.class));
                break;
            case R.id.total_reward_layout:
            case R.id.right_text:
                // The detail screen is opened without an object id, so its request carries only
                // the session key; friends' rewards have no detail view.
                if (type == TYPE_ME) {
                    startActivity(new Intent(this, MoneyRewardDetailActivity.class));
                }
                
                break;
            case R.id.complete_resume_layout:
                startActivity(new Intent(this, CompleteResumeTaskActivity.class));
                break;
            case R.id.share_post_layout:
                startActivity(new Intent(this, ShareRewardsActivity.class));
                break;
            case R.id.left_btn:
                finish();
                break;

        }
    }

    @Override
    public void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title);

        mTotalRewardLayout = (LinearLayout) findViewById(R.id.total_reward_layout);
        mTotalRewardText = (TextView) findViewById(R.id.total_reward);

        mMyRewardLayout = (LinearLayout) findViewById(R.id.my_reward_layout);
        mRewardText = (TextView) findViewById(R.id.my_reward);

        mTaskRewardLayout = (LinearLayout) findViewById(R.id.task_reward_layout);
        mGoldCoinText = (TextView) findViewById(R.id.my_gold_coin);

        mInviteLayout = (LinearLayout) findViewById(R.id.invite_friend_layout);
        mInviteCoinTipText = (TextView) findViewById(R.id.invite_friend_coin);

        mCompleteLayout = (LinearLayout) findViewById(R.id.complete_resume_layout);
        mCompleteCoinTipText = (TextView) findViewById(R.id.complete_resume_coin);

        mCommentLayout = (LinearLayout) findViewById(R.id.comment_company_layout);
        mCommentCoinTipText = (TextView) findViewById(R.id.comment_company_coin);

        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        mTaskLayout = (LinearLayout) findViewById(R.id.task_layout);

        mCashLayout = (LinearLayout) findViewById(R.id.other_cash_layout);
        mCashText = (TextView) findViewById(R.id.cash);

        mSharePostLayout = (LinearLayout) findViewById(R.id.share_post_layout);
        mSharePostCoinTipText = (TextView) findViewById(R.id.share_reward_coin);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
        mCompleteLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mTotalRewardLayout.setOnClickListener(this);
        mSharePostLayout.setOnClickListener(this);
    }

    private void initData() {
        if (mData != null) {
            // Rounded half-up to two decimals for display; a prizeAll of 7.5 shows as 7.50.
            BigDecimal bd = new BigDecimal(mData.prizeAll).setScale(2, BigDecimal.ROUND_HALF_UP);
            mTotalRewardText.setText(String.valueOf(bd));
            BigDecimal bd1 = new BigDecimal(mData.rewardAmt).setScale(2, BigDecimal.ROUND_HALF_UP);
            mRewardText.setText(getResources().getString(R.string.money_icon) + "  " + bd1);

            mGoldCoinText.setText(String.valueOf(mData.taskAmt));

            // One format string serves all three task tips. The span colours indexes 2 up to 2
            // plus the amount's digit count, which assumes the amount begins at index 2 of the
            // formatted text; with an amount of 30 the span covers indexes 2 to 4.
            String format = getResources().getString(R.string.get_task_coin);
            String friend = String.format(format, mData.surplusFriendsAmt);
            SpannableStringBuilder friendSsb = StringUtil.setSpan(this, friend, R.color.salary, 2, String.valueOf(mData.surplusFriendsAmt)
                    .length() + 2);
            mInviteCoinTipText.setText(friendSsb);

            String comment = String.format(format, mData.surplusCommentAmt);
            SpannableStringBuilder commentSsb = StringUtil.setSpan(this, comment, R.color.salary, 2, String.valueOf(
                    mData.surplusCommentAmt).length() + 2);
            mCommentCoinTipText.setText(commentSsb);

            String share = String.format(format, mData.surplusShareAmt);
            SpannableStringBuilder shareSsb = StringUtil.setSpan(this, share, R.color.salary, 2, String.valueOf(mData.surplusShareAmt)
                    .length() + 2);
            mSharePostCoinTipText.setText(shareSsb);
            // cashAmountAll is shown only in friend mode, where mCashLayout is visible.
            if (type == TYPE_FRIEND) {
                BigDecimal cashbd = new BigDecimal(mData.cashAmountAll.doubleValue())
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                mCashText.setText(getResources().getString(R.string.money_icon) + "  " + cashbd);
            }
        }
    }

    private void friendPriceRequest(long userId) {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("heUserId", userId);

        // The friend response wraps the amounts; priceCallBack unwraps them with getMyPrize.
        HttpRequestManager.sendRequest(HttpRequestURL.OTHER_REWARD_URL, request, priceCallBack, PriceModel.class);
    }

    private HttpRequestCallBack<PriceModel> priceCallBack = new HttpRequestCallBack<PriceModel>() {

        @Override
        public void onRequestSuccess(PriceModel response, boolean isCacheData) {
            if (response != null) {
                mData = response.getMyPrize();
                initData();
            }
        }

        // A failed friend request leaves the views unchanged and shows no message.
        @Override
        public void onRequestFailed(VolleyError error) {

        }

    };

    private void checkRequest() {
        // Shows the loading dialog, which both callback paths dismiss.
        showLoadingDialog();
        JSONObject request = new JSONObject();

        HttpRequestManager.sendRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL, request, checkCallBack,
                CheckBindMobileModel.class);
    }

    private HttpRequestCallBack<CheckBindMobileModel> checkCallBack = new HttpRequestCallBack<CheckBindMobileModel>() {

        @Override
        public void onRequestSuccess(CheckBindMobileModel response, boolean isCacheData) {
            dismissLoadingDialog();
            if (response != null) {
                // A null response keeps the previous status, including -1.
                status = response.getStatus();
                // Replays a withdrawal tap that arrived while status was -1. The flag is cleared
                // first, so each pending tap is replayed once per successful check.
                if (isEntry) {
                    isEntry = false;
                    doClick();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * Example: status 1, flag true and isNameAuthentication 1 open WithdrawChooseActivity with
     * prizeAll as "money". The same values with isNameAuthentication 0 open BindBankCardActivity.
     * Any status other than -1, 0 or 1 does nothing.
     */
    private void doClick() {
        switch (status) {
            // No check result yet: the tap is remembered and the check is sent again;
            // checkCallBack calls doClick once the answer arrives.
            case -1:
                isEntry = true;
                checkRequest();
                break;
            // A status of 0 leads to the bind-mobile prompt instead of any withdrawal screen.
            case 0:
                showBindMobileDialog();
                break;
            case 1:
                // When flag is false, the server's promptInfo is shown, or a generic text if
                // promptInfo is empty.
                if (mData.flag) {
                    if (mData.isNameAuthentication == 1) {
                        Intent intent = new Intent(this, WithdrawChooseActivity.class);
                        intent.putExtra("money", mData.prizeAll);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, BindBankCardActivity.class));
                    }
                } else {
                    if (!StringUtil.isNullOrEmpty(mData.promptInfo)) {
                        showToast(mData.promptInfo);
                    } else {
                        showToast("未知错误");
                    }
                }
                break;
        }
    }

    /**
     * 绑定手机号码提示
     */
    private void showBindMobileDialog() {
        // Built from the shared confirm layout. Cancel only closes the dialog; confirm closes it
        // and opens ReBindMobileActivity in bind mode.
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
                dialog.dismiss();
                Intent intent = new Intent(MyRewardActivity.this, ReBindMobileActivity.class);
                intent.putExtra("type", ReBindMobileActivity.TYPE_BIND);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}

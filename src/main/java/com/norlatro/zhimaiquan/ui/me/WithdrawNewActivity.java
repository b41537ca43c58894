/*
 * Bank-card withdrawal form. onCreate fetches the balance and bank list from the cash-prepare
 * endpoint, and the success callback stores them in mData and fills in the balance, card, hint and
 * tip. Confirm is enabled only while both the amount and password fields are non-blank. Pressing
 * it parses the amount, requires a card, rejects amounts under 50 or above the balance, and then
 * requests an SMS code. A non-zero flag in that reply opens a code dialog, or restarts its
 * countdown if the dialog is already showing. The dialog's confirm sends the withdrawal for the
 * first card, and flag 1 moves on to the success screen. One Timer in the timer field drives the
 * resend countdown; cancelTimer resets it, and onDestroy cancels it.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.norlatro.zhimaiquan.model.AuthUserResponseModel;
import com.norlatro.zhimaiquan.model.BankListInfoModel;
import com.norlatro.zhimaiquan.model.BankListItemModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.view.BankInfoView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class WithdrawNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown period: the first tick comes after 1000 ms, then one every 1000 ms.
     */
    private static final long DELAY = 1000;
    private TextView mTotalRewardText;

    private BankInfoView mBankView;

    private EditText mWithdrawEdit;

    private EditText mPasswordEdit;

    private TextView mWithdrawNumText;

    private Button mConfirmBtn;

    /**
     * Null until bankCallBack succeeds; the confirm branch does nothing while it is null or holds
     * no card.
     */
    private BankListInfoModel mData;

    /**
     * Kept so showWithdrawDialog can tell whether a dialog is already on screen and only restart
     * its countdown.
     */
    private Dialog mWithdrawDialog;

    /**
     * Seconds shown on the resend button. It is decremented once per tick and reset to 60 by
     * cancelTimer.
     */
    private int verifyCodeDelay = 60;

    /**
     * Null means no countdown is running; startTimer checks this so it never schedules a second
     * Timer.
     */
    private Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        init();
        setTitleContent("提现");
        bankRequest();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they don't post view updates to a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
    /**
     * Shared by both edit fields; each change re-reads both fields, whichever one was edited.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String reward = mWithdrawEdit.getText().toString().trim();
            String psd = mPasswordEdit.getText().toString().trim();
            // Both trimmed values must pass StringUtil.isNullOrEmpty, so a field holding only
            // spaces keeps the button disabled.
            if (!StringUtil.isNullOrEmpty(reward) && !StringUtil.isNullOrEmpty(psd)) {
                mConfirmBtn.setBackgroundResource(R.drawable.bg_orange_selector_2dp);
                mConfirmBtn.setClickable(true);
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setBackgroundResource(R.drawable.bg_corner_2dp_gray0);
                mConfirmBtn.setClickable(false);
                mConfirmBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    @Override
    public void onResult(int what, ResponseData data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.confirm:
                // Text that does not parse becomes 0, which then falls into the below-50 branch;
                // for example "abc" gives 0 and shows the minimum-amount toast.
                Double reward;
                try {
                    reward = Double.parseDouble(mWithdrawEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    reward = 0d;
                }
                // With no bank data or no card, the click is ignored with no message.
                if (mData == null || mData.getBankList() == null || mData.getBankList().isEmpty()) {
                    break;
                }
                // Example with a balance of 80: an input of 30 shows the minimum toast, 100 shows
                // the over-balance toast, and 60 goes on to request the SMS code.
                if (reward < 50) {
                    showToast("提现最低金额为50元");
                } else if (reward > mData.getBalance()) {
                    showToast("提现金额不能大于您的赏金");
                } else {
                    authRequest();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        mTotalRewardText = (TextView) findViewById(R.id.total_reward);
        mBankView = (BankInfoView) findViewById(R.id.bank_layout1);
        mWithdrawEdit = (EditText) findViewById(R.id.reward_num);
        mWithdrawNumText = (TextView) findViewById(R.id.withdraw_num);
        mPasswordEdit = (EditText) findViewById(R.id.password);
        mConfirmBtn = (Button) findViewById(R.id.confirm);



        // The watcher fires only on edits, so until the first keystroke the button keeps the state
        // the layout gives it.
        mWithdrawEdit.addTextChangedListener(mWatcher);
        mPasswordEdit.addTextChangedListener(mWatcher);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * Called from bankCallBack after mData is replaced; it does nothing when the response was
     * null.
     */
    private void initData() {
        if (mData != null) {
            mTotalRewardText.setText(getString(R.string.money_icon)+ mData.getBalance());
            if (mData.getBankList() != null && !mData.getBankList().isEmpty()) {
                // Shows only the first card, which is the same card withdrawRequest later sends.
                mBankView.setData(mData.getBankList().get(0),true, false);
            }
            mWithdrawEdit.setHint("本次最多提现" + mData.getBalance() + "元");
            String tip=getString(R.string.withdraw_tip3);
            // Fills the tip's format placeholder with 1.
            tip=String.format(tip,1);
            // Colours the range from length-2 to length-1, which is the second-to-last character;
            // for a 10-character tip that is index 8.
            mWithdrawNumText.setText(StringUtil.setSpan(this,tip,R.color.salary, tip.length()-2,tip.length()-1));
        }
    }



    /**
     * 提现失败弹框
     *
     * @param msg
     */
    private void showErrorDialog(String msg) {
        // A new dialog is built on each call and not kept, so several failures can stack several
        // dialogs.
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.dialog_withdraw_error);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        // Only the title, which carries the message, is shown.
        content.setVisibility(View.GONE);
        title.setText(msg);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showWithdrawDialog() {
        // If an earlier dialog exists but is no longer showing, a fresh one replaces it in the
        // field.
        if (mWithdrawDialog == null || !mWithdrawDialog.isShowing()) {
            mWithdrawDialog = new Dialog(this, R.style.alert_dialog);

            mWithdrawDialog.setContentView(R.layout.dialog_withdraw);
            TextView reward = (TextView) mWithdrawDialog.findViewById(R.id.reward);
            final EditText verifyCode = (EditText) mWithdrawDialog.findViewById(R.id.verify_code);
            final Button sendAgain = (Button) mWithdrawDialog.findViewById(R.id.send_again);
            Button cancel = (Button) mWithdrawDialog.findViewById(R.id.cancel);
            final Button confirm = (Button) mWithdrawDialog.findViewById(R.id.confirm);

            // The text "12.345" shows as 12.35 and "50" shows as 50.00.
            BigDecimal bd = new BigDecimal(mWithdrawEdit.getText().toString().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            reward.setText(bd + "元");

            // Confirm in the dialog is enabled only while the code field is non-empty; until the
            // first edit it has the layout's state.
            verifyCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!StringUtil.isNullOrEmpty(s.toString())) {
                        confirm.setBackgroundResource(R.drawable.btn_orange_selector2);
                        confirm.setClickable(true);
                        confirm.setEnabled(true);
                    } else {
                        confirm.setBackgroundResource(R.drawable.btn_gray_selector);
                        confirm.setClickable(false);
                        confirm.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            sendAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled while counting, so this fires only after cancelTimer
                    // has cleared the timer; a successful reply then reaches the else branch of
                    // showWithdrawDialog and starts a new countdown.
                    authRequest();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the button and counter so the next dialog starts from a fresh count.
                    mWithdrawDialog.dismiss();
                    cancelTimer(sendAgain);
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWithdrawDialog.dismiss();
                    cancelTimer(sendAgain);
                    // The dialog is dismissed and the timer stopped before sending, so a failed
                    // withdrawal needs a new code request.
                    withdrawRequest(verifyCode.getText().toString().trim());
                }
            });
            // Cancelling by the back key also stops the countdown, the same as the cancel button.
            mWithdrawDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelTimer(sendAgain);
                }
            });
            startTimer(sendAgain);
            mWithdrawDialog.show();
        } else {
            // The dialog is already visible, so only the countdown on its existing resend button
            // is restarted.
            startTimer((Button) mWithdrawDialog.findViewById(R.id.send_again));
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer(final Button btn) {
        // Only one Timer exists at a time; a call while one is running does nothing.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view changes are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String format = getResources().getString(R.string.send_again_time);
                            btn.setEnabled(false);
                            btn.setTextColor(getResources().getColor(R.color.gray_text));
                            // The label and disabled look are reapplied on every tick; once the
                            // count reaches 0, cancelTimer restores the resend button.
                            btn.setText(String.format(format, verifyCodeDelay));
                            btn.setBackgroundResource(R.drawable.bg_inp_nor);
                            if (verifyCodeDelay <= 0) {
                                cancelTimer(btn);
                            }
                            verifyCodeDelay--;
                        }
                    });
                }
            }, DELAY, DELAY);
        }

    }

    /**
     * 取消定时器
     */
    private void cancelTimer(Button btn) {
        // Also works with no timer running: the button look and the counter are reset either way.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        btn.setEnabled(true);
        btn.setTextColor(getResources().getColor(R.color.orange));
        btn.setBackgroundResource(R.drawable.bg_inp_hov);
        btn.setText(getResources().getString(R.string.send_again));
        verifyCodeDelay = 60;
    }



    /**
     * 获取用户银行卡资料请求
     */
    private void bankRequest() {
        // Unlike the choose screen, no loading dialog is shown for this request.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.CASH_PREPARE_URL, jsonObject, bankCallBack, BankListInfoModel.class);
    }

    private HttpRequestCallBack<BankListInfoModel> bankCallBack = new HttpRequestCallBack<BankListInfoModel>() {

        @Override
        public void onRequestSuccess(BankListInfoModel response, boolean fromCache) {
            mData = response;
            initData();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorDialog(getErrorMsg(error));
        }
    };
    /**
     * 发送验证码请求
     */
    private void authRequest() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // The amount is sent as the trimmed field text, not as the parsed double checked in
        // onClick.
        jsonObject.put("amt", mWithdrawEdit.getText().toString().toString().trim());
        // The password is sent untrimmed, although the watcher checked the trimmed value.
        jsonObject.put("password", mPasswordEdit.getText().toString());
        HttpRequestManager.sendRequest(HttpRequestURL.WITHDRAW_SEND_VERIFY_CODE_URL, jsonObject, authCallBack, AuthUserResponseModel.class);

    }

    private HttpRequestCallBack<AuthUserResponseModel> authCallBack = new HttpRequestCallBack<AuthUserResponseModel>() {

        @Override
        public void onRequestSuccess(AuthUserResponseModel response, boolean fromCache) {
            // Flag 0 shows nothing; any other value opens the dialog or restarts its countdown.
            if (response.getFlag() != 0) {
                showWithdrawDialog();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorDialog(getErrorMsg(error));
        }
    };

    /**
     * 提现请求
     */
    private void withdrawRequest(String verifyCode) {
        showLoadingDialog();
        // Uses the first card, the same one shown in mBankView.
        BankListItemModel model = mData.getBankList().get(0);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        jsonObject.put("bankCode", model.getBankCode());
        jsonObject.put("cardNumber", model.getCardNumber());
        jsonObject.put("smsVerifyCode", verifyCode);
        // The amount is re-read from the field at send time.
        jsonObject.put("amt", mWithdrawEdit.getText().toString().trim());
        HttpRequestManager.sendRequest(HttpRequestURL.WITHDRAW_URL, jsonObject, withdrawCallBack, AuthUserResponseModel.class);

    }

    private HttpRequestCallBack<AuthUserResponseModel> withdrawCallBack = new HttpRequestCallBack<AuthUserResponseModel>() {

        @Override
        public void onRequestSuccess(AuthUserResponseModel response, boolean fromCache) {
            dismissLoadingDialog();
            // Only flag 1 navigates; any other flag leaves the form open with no message.
            if(response.getFlag() == 1) {
                startActivity(new Intent(WithdrawNewActivity.this, WithdrawSuccessActivity.class));
                // Finishing removes the form from the back stack behind the success screen.
                finish();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorDialog(getErrorMsg(error));
        }
    };
}

/*
 * Walks the user through binding a bank card across three stacked layouts: add, bind details and
 * SMS code. The LayoutType field tracks the current layout, and doNext and doBack switch between
 * them. On the details layout, the text watchers and the chosen bank decide through setClickEnable
 * whether the confirm button can be pressed. Confirm sends an identity check whose success
 * callback writes the returned mobile into the code tip and advances to the code layout, which
 * starts a one-second countdown for resending. The final request posts name, ID, bank code, the
 * space-free card number and the code; a success result shows a dialog that leads to the withdraw
 * screen.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.model.BindBankCardResponseModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定银行卡界面
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {
    /** 布局类型 */
    private enum LayoutType {
        /** 添加 */
        TYPE_ADD,
        /** 绑定 */
        TYPE_BIND,
        /** 验证码 */
        TYPE_VERIFY_CODE
    }
    /** 布局类型 */
    private LayoutType type = LayoutType.TYPE_ADD;
    /** 添加界面布局 */
    private LinearLayout mAddLayout;
    /**
     * 绑定界面布局
     */
    private LinearLayout mBindLayout;
    /** 验证界面布局 */
    private LinearLayout mVerifyCodeLayout;
    /** 姓名输入框 */
    private EditText mNameEdit;
    /** 清除姓名按钮 */
    private ImageView mClearNameImg;
    /** 身份证输入框 */
    private EditText mIDNumEdit;
    /** 清除身份证号按钮 */
    private ImageView mClearIDNumImg;
    /** 选择银行布局 */
    private LinearLayout mChooseBankLayout;
    /**
     * 银行信息布局
     */
    private LinearLayout mSelectBankLayout;
    /**
     * 选择的银行信息
     */
    private BankModel mChooseBankInfo;
    /**
     * 银行卡布局  用于设置银行卡背景
     */
    private LinearLayout mBankLayout;
    /**
     * 银行名
     */
    private TextView mBankNameText;
    /**
     * 银行图标
     */
    private ImageView mBankIcoImg;
    /** 卡号输入框 */
    private EditText mBankCardEdit;
    /** 清除卡号按钮 */
    private ImageView mClearBankCardImg;
    /** 确定按钮 */
    private Button mConfirmBtn;
    /** 提示验证码 */
    private TextView mVerifyCodeTipText;
    /** 验证码输入框 */
    private EditText mVerifyCodeEdit;
    /** 重新发送按钮 */
    private Button mSendAgainBtn;
    /**
     * 完成绑定按钮
     */
    private Button mCompleteBindBtn;

    /** 选择银行卡请求码 */
    private static final int CHOOSE_BANK_REQUEST_CODE = 100;
    /** 验证码倒计时时间 */
    private int verifyCodeDelay = 60;
    /**
     * 定时器 用于重新发送验证码
     */
    private Timer timer = null;
    /** 延时 */
    private static final long DELAY = 1 * 1000;

    /**
     * The user's stored name is written into the name box after the layout is set, so the box
     * starts filled but stays editable; any watcher already on the box reacts to this text just as
     * to typing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        init();
        setTitleContent("绑定银行卡");
        // 获取本地用户名
        mNameEdit.setText(ZMQApplication.getInstance().getUserModel().getName());
    }

    /**
     * Cancelling the countdown here stops the TimerTask from posting more updates to the resend
     * button, and nulling the field keeps startTimer's null check consistent.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * The watchers call setClickEnable, which reads the other input views and the chosen-bank
     * layout, so every view is looked up before any watcher is attached.
     */
    @Override
    public void initView() {
        mAddLayout = (LinearLayout) findViewById(R.id.add_layout);
        mBindLayout = (LinearLayout) findViewById(R.id.bind_layout);
        mNameEdit = (EditText) findViewById(R.id.name);
        mClearNameImg = (ImageView) findViewById(R.id.clear_name);
        mIDNumEdit = (EditText) findViewById(R.id.ID_num);
        mClearIDNumImg = (ImageView) findViewById(R.id.clear_ID_num);
        mChooseBankLayout = (LinearLayout) findViewById(R.id.choose_bank_layout);
        mSelectBankLayout = (LinearLayout) findViewById(R.id.select_bank_layout);
        mBankLayout = (LinearLayout) findViewById(R.id.bank_layout);
        mBankNameText = (TextView) findViewById(R.id.bank_name);
        mBankIcoImg = (ImageView) findViewById(R.id.bank_ico);
        mBankCardEdit = (EditText) findViewById(R.id.bank_card);
        mClearBankCardImg = (ImageView) findViewById(R.id.clear_bank_card);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mVerifyCodeLayout = (LinearLayout) findViewById(R.id.verify_layout);
        mVerifyCodeTipText = (TextView) findViewById(R.id.verify_code_tip);
        mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        mSendAgainBtn = (Button) findViewById(R.id.send_again);
        mCompleteBindBtn = (Button) findViewById(R.id.complete_bind);
        // 输入框输入时的变化监听
        mNameEdit.addTextChangedListener(mNameWatcher);
        mIDNumEdit.addTextChangedListener(mIDNumWatcher);
        mBankCardEdit.addTextChangedListener(mBankCardWatcher);
        mVerifyCodeEdit.addTextChangedListener(mVerifyCodeWatcher);
    }

    /**
     * The verify-code box gets no click handler; it acts only through its watcher, which enables
     * the final bind button.
     */
    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);
        mClearNameImg.setOnClickListener(this);
        mClearIDNumImg.setOnClickListener(this);
        mChooseBankLayout.setOnClickListener(this);
        // 银行卡区域点击
        mSelectBankLayout.setOnClickListener(this);
        mClearBankCardImg.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mSendAgainBtn.setOnClickListener(this);
        mCompleteBindBtn.setOnClickListener(this);
    }

    /**
     * Left empty because this screen handles its network replies through the two
     * HttpRequestCallBack fields instead.
     */
    @Override
    public void onResult(int action, ResponseData data) {

    }

    /**
     * Dispatches by view id. Only the add layout calls doNext directly; for the confirm button,
     * the move to the code layout happens later, in authUserCallBack, once the identity check
     * succeeds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_layout:
            doNext();
            break;
        case R.id.clear_name:
            mNameEdit.setText("");
            break;
        case R.id.clear_ID_num:
            mIDNumEdit.setText("");
            break;
        case R.id.choose_bank_layout:
            // 首次选择银行
            startActivityForResult(new Intent(BindBankCardActivity.this, ChooseBankCardActivity.class),
                    CHOOSE_BANK_REQUEST_CODE);
            break;
        // initBankInfo shows this layout right after mChooseBankInfo is assigned, and the chosen
        // code is sent along to the bank list screen.
        case R.id.select_bank_layout:
            // 已选择银行  再次进入界面  带上选择银行的code
            Intent intent = new Intent(BindBankCardActivity.this, ChooseBankCardActivity.class);
            intent.putExtra("bank_code", mChooseBankInfo.getCode());
            startActivityForResult(intent, CHOOSE_BANK_REQUEST_CODE);
            break;
        case R.id.clear_bank_card:
            mBankCardEdit.setText("");
            break;
        case R.id.confirm_btn:
            authUserRequest(true);
            break;
        // Resend repeats the identity check without the ID number and then restarts the countdown;
        // startTimer does nothing while a timer is still running.
        case R.id.send_again:
            authUserRequest(false);
            // 重新发送验证码
            startTimer();
            break;
        // Same path as the hardware back key, so both step back one layout at a time.
        case R.id.left_btn:
            doBack();
            break;
        case R.id.complete_bind:
            bindRequest();
            break;
        default:
            break;
        }
    }

    /**
     * Consumes the back key and hands it to doBack, so back steps from verify to bind to add
     * before the activity finishes; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Only a successful return is acted on, so a cancelled list leaves any earlier choice in
     * place. The bank is read under "bank_info", the key ChooseBankActivity writes. The confirm
     * button is re-evaluated because a chosen bank is one of its conditions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_BANK_REQUEST_CODE && resultCode == RESULT_OK) {
            mChooseBankInfo = (BankModel) data.getSerializableExtra("bank_info");
            initBankInfo();
            setClickEnable();
        }
    }

    /**
     * 处理后退事件
     */
    private void doBack() {
        // Steps back one layout per call. Entered text survives because the views are only hidden,
        // not cleared.
        switch (type) {
        case TYPE_ADD:
            finish();
            break;
        case TYPE_BIND:
            type = LayoutType.TYPE_ADD;
            mBindLayout.setVisibility(View.GONE);
            mAddLayout.setVisibility(View.VISIBLE);
            break;
        case TYPE_VERIFY_CODE:
            type = LayoutType.TYPE_BIND;
            mVerifyCodeLayout.setVisibility(View.GONE);
            mBindLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * 处理下一步事件
     */
    private void doNext() {
        // Advances one layout per call and ignores TYPE_VERIFY_CODE. Because of that, when the
        // identity callback calls it again after a resend, nothing moves. Entering the code layout
        // starts the resend countdown.
        switch (type) {
        case TYPE_ADD:
            type = LayoutType.TYPE_BIND;
            mAddLayout.setVisibility(View.GONE);
            mBindLayout.setVisibility(View.VISIBLE);
            break;
        case TYPE_BIND:
            type = LayoutType.TYPE_VERIFY_CODE;
            mBindLayout.setVisibility(View.GONE);
            mVerifyCodeLayout.setVisibility(View.VISIBLE);
            startTimer();
            break;
        default:
            break;
        }
    }

    /**
     * 启动验证码计数器
     */
    private void startTimer() {
        // The null guard keeps repeated calls from stacking timers. The task runs on the Timer's
        // own thread, so each tick posts to the UI thread before touching the button. Each tick
        // disables the button, shows the current count and then decrements it. Example: starting
        // at 60, the first tick after one second shows 60; the tick showing 0 comes at about 61
        // seconds and calls cancelTimer.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            String format = getResources().getString(R.string.send_again_time);
                            mSendAgainBtn.setEnabled(false);
                            mSendAgainBtn.setTextColor(getResources().getColor(R.color.gray_text));
                            mSendAgainBtn.setText(String.format(format, verifyCodeDelay));
                            mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_nor);
                            if (verifyCodeDelay <= 0) {
                                cancelTimer();
                            } else {
                                verifyCodeDelay--;
                            }
                        }
                    });
                }
            }, DELAY, DELAY);
        }
    }

    /**
     * 取消验证码计数器
     */
    private void cancelTimer() {
        // Restores the enabled look and resend label and resets the count to 60, so the next
        // startTimer counts down from the full value again.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        mSendAgainBtn.setEnabled(true);
        mSendAgainBtn.setTextColor(getResources().getColor(R.color.orange));
        mSendAgainBtn.setBackgroundResource(R.drawable.bg_inp_hov);
        mSendAgainBtn.setText(getResources().getString(R.string.send_again));
        verifyCodeDelay = 60;
    }

    /**
     * 初始化选择的银行信息
     */
    private void initBankInfo() {
        // Swaps the empty choose-bank layout for the chosen-bank card, whose background and icon
        // come from the bank code; mChooseBankInfo must already be set.
        mChooseBankLayout.setVisibility(View.GONE);
        mSelectBankLayout.setVisibility(View.VISIBLE);
        mBankNameText.setText(mChooseBankInfo.getName());
        mBankLayout.setBackgroundResource(AppUtils.getBankBgResId(mChooseBankInfo.getCode()));
        mBankIcoImg.setImageResource(AppUtils.getBankIconResId(mChooseBankInfo.getCode()));
    }

    /**
     * 监听姓名输入
     */
    private TextWatcher mNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the box has text, and every change re-evaluates the
            // confirm button.
            if (StringUtil.isNullOrEmpty(s.toString())) {
                mClearNameImg.setVisibility(View.GONE);
            } else {
                mClearNameImg.setVisibility(View.VISIBLE);
            }
            setClickEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 监听身份证输入
     */
    private TextWatcher mIDNumWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the name box: the clear icon follows emptiness, and the confirm button
            // is re-evaluated.
            if (StringUtil.isNullOrEmpty(s.toString())) {
                mClearIDNumImg.setVisibility(View.GONE);
            } else {
                mClearIDNumImg.setVisibility(View.VISIBLE);
            }
            setClickEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 监听银行卡卡号输入
     */
    private TextWatcher mBankCardWatcher = new TextWatcher() {
        // Length before the change; comparing it with the new length separates real insertions and
        // deletions from same-length replacements, which are not reformatted.
        int beforeTextLength = 0;
        int onTextLength = 0;
        // Set in onTextChanged when a reformat is due and cleared once afterTextChanged has done
        // it. The setText call in afterTextChanged re-enters this watcher while the flag is still
        // true, so the nested onTextChanged takes its else branch and clears it. The nested
        // afterTextChanged therefore does not reformat a second time.
        boolean isChanged = false;
        int location = 0;// 记录光标的位置
        private char[] tempChar;
        // Holds a copy of the new text taken in onTextChanged; beforeTextChanged empties it at the
        // start of every change, including the nested one caused by setText.
        private StringBuffer buffer = new StringBuffer();
        // Number of spaces in the text before the change; the reformat compares it with the spaces
        // it inserts to decide how far the cursor moves.
        int konggeNumberB = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtil.isNullOrEmpty(s.toString())) {
                mClearBankCardImg.setVisibility(View.GONE);
            } else {
                mClearBankCardImg.setVisibility(View.VISIBLE);
            }
            setClickEnable();
            onTextLength = s.length();
            buffer.append(s.toString());
            // A reformat is requested only when the length changed and the text is longer than
            // three characters. Example: typing a fifth digit into "1234" takes the length from 4
            // to 5, so isChanged becomes true.
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                // Cursor position as the user left it, taken before the spaces are rebuilt.
                location = mBankCardEdit.getSelectionEnd();
                int index = 0;
                // Every space is removed first, so grouping always starts from the bare
                // characters.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }
                index = 0;
                int konggeNumberC = 0;
                // Inserting at indices 4, 9, 14 and 19 of the growing buffer places a space after
                // each group of four, up to four spaces. Example: "12345" becomes "1234 5" with
                // one new space; the old text "1234" had none, so the cursor moves from 5 to 6.
                while (index < buffer.length()) {
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }
                if (konggeNumberC > konggeNumberB) {
                    // 新增的空格使光标相应后移
                    location += (konggeNumberC - konggeNumberB);
                }
                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // Example: deleting the 5 from "1234 5" leaves "1234 " with the cursor at 5. The
                // rebuilt text is "1234", with length 4, so the cursor is clamped to 4.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }
                // Writing the text back fires this watcher again; the isChanged handling keeps
                // that nested pass from reformatting.
                mBankCardEdit.setText(str);
                Editable etable = mBankCardEdit.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
        }
    };
    /**
     * 监听验证码输入
     */
    private TextWatcher mVerifyCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The final bind button is usable whenever the code box is non-empty; the code's
            // length is not checked.
            if (StringUtil.isNullOrEmpty(s.toString())) {
                mCompleteBindBtn.setBackgroundResource(R.drawable.bg_corner_2dp_gray0);
                mCompleteBindBtn.setClickable(false);
                mCompleteBindBtn.setEnabled(false);
            } else {
                mCompleteBindBtn.setBackgroundResource(R.drawable.bg_orange_selector_2dp);
                mCompleteBindBtn.setClickable(true);
                mCompleteBindBtn.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 根据输入情况设置确定按钮是否可点击
     */
    private void setClickEnable() {
        // Confirm is enabled only when name, ID and card are non-blank after trimming and the
        // chosen-bank layout is visible, which is the sign that a bank was picked. Background,
        // clickable state and enabled state are always switched together.
        String name = mNameEdit.getText().toString().trim();
        String IDNum = mIDNumEdit.getText().toString().trim();
        String bankCard = mBankCardEdit.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(name) || StringUtil.isNullOrEmpty(IDNum) || StringUtil.isNullOrEmpty(bankCard)
                || mSelectBankLayout.getVisibility() != View.VISIBLE) {
            mConfirmBtn.setBackgroundResource(R.drawable.bg_corner_2dp_gray0);
            mConfirmBtn.setClickable(false);
            mConfirmBtn.setEnabled(false);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.bg_orange_selector_2dp);
            mConfirmBtn.setClickable(true);
            mConfirmBtn.setEnabled(true);
        }
    }

    /**
     * 显示错误提示框
     * 
     * @param msg
     *            提示信息
     * @param bindSuccess
     *            true表示绑定成功
     */
    private void showErrorDialog(String msg, final boolean bindSuccess) {
        // A success dialog can't be dismissed with back or an outside touch. Its button is the
        // only way out, and it opens the withdraw screen and finishes this one. An error dialog
        // just closes.
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.dialog_withdraw_error);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        title.setText(msg);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (bindSuccess) {
                    // 绑定成功时 跳转到提现界面 并且销毁当前界面
                    startActivity(new Intent(BindBankCardActivity.this, WithdrawChooseActivity.class));
                    finish();
                }
            }
        });
        if (bindSuccess) {
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * 验证身份认证请求
     * 
     * @param isAuth
     *            认证的时候传true  重新发送验证码传false
     */
    private void authUserRequest(boolean isAuth) {
        // Both calls send the session key, and only the first identity check adds the ID number.
        // Both share authUserCallBack, so a successful resend also rewrites the tip text.
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        if (isAuth) {
            request.put("idNumber", mIDNumEdit.getText().toString().trim());
        }
        HttpRequestManager.sendRequest(HttpRequestURL.AUTH_USER_URL, request, authUserCallBack,
                AuthUserResponseModel.class);
    }

    /**
     * 绑定银行卡请求
     */
    private void bindRequest() {
        // The loading dialog shown here is dismissed in both branches of bindCallBack. The card
        // number has the spaces the card watcher inserted removed; the other fields are trimmed.
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("name", mNameEdit.getText().toString().trim());
        request.put("idNumber", mIDNumEdit.getText().toString().trim());
        request.put("bankCode", mChooseBankInfo.getCode());
        request.put("cardNumber", mBankCardEdit.getText().toString().replace(" ", ""));
        request.put("smsVerifyCode", mVerifyCodeEdit.getText().toString().trim());
        // 绑定是传2
        request.put("requestType", "2");
        HttpRequestManager.sendRequest(HttpRequestURL.BIND_BANK_CARD_URL, request, bindCallBack,
                BindBankCardResponseModel.class);
    }

    /**
     * A non-zero flag counts as a passed check: the returned mobile goes into the code tip, and
     * doNext moves from the bind layout to the code layout. A zero flag changes nothing. A network
     * failure shows an error dialog that can be closed.
     */
    private HttpRequestCallBack<AuthUserResponseModel> authUserCallBack = new HttpRequestCallBack<AuthUserResponseModel>() {

        @Override
        public void onRequestSuccess(AuthUserResponseModel response, boolean isCached) {
            int flag = response.getFlag();
            if (flag != 0) {
                // 验证身份成功
                mVerifyCodeTipText.setText(String.format(getString(R.string.bind_bank_verify_code_tip),
                        response.getMobile()));
                doNext();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorDialog(getErrorMsg(error), false);
        }
    };

    /**
     * A non-zero flag shows the server's prompt in the success dialog that leads on to withdrawal.
     * A zero flag only hides the loading dialog.
     */
    private HttpRequestCallBack<BindBankCardResponseModel> bindCallBack = new HttpRequestCallBack<BindBankCardResponseModel>() {

        @Override
        public void onRequestSuccess(BindBankCardResponseModel response, boolean isCached) {
            dismissLoadingDialog();
            int flag = response.getFlag();
            if (flag != 0) {
                showErrorDialog(response.getPromptMessage(), true);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorDialog(getErrorMsg(error), false);
        }
    };
}

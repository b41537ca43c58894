/*
 * Binds or re-binds the account's mobile number through three server steps. Opening the screen
 * fetches a captcha image and its token. Tapping get-code first checks the number through
 * LoginManager, whose result returns to onResult as action 0; only a true result leads to sending
 * the SMS code together with the token and the typed captcha. Completing posts the number,
 * password and SMS code to the bind or re-bind URL chosen by the type extra. On success it updates
 * the phone on the in-memory user models and closes. A Handler runs a 60-second countdown on the
 * send button.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.login.LoginManager;
import com.norlatro.zhimaiquan.model.VerifyCodeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 重新绑定手机
 */
public class ReBindMobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The KEY_TYPE extra selects TYPE_BIND or TYPE_RE_BIND. onCreate falls back to TYPE_RE_BIND
     * when the extra is missing.
     */
    public static final String KEY_TYPE = "type";
    public static final int TYPE_BIND = 0;
    public static final int TYPE_RE_BIND = 1;

    /**
     * These are the message codes mHandler uses for a countdown tick and for the countdown's end.
     */
    private static final int REFRESH_VERIFY_CODE = 100;
    private static final int REFRESH_VERIFY_CODE_END = 101;
    private ImageView mVerifyCodeImg;
    private EditText mVerifyCodeImgEdit;
    private EditText mPhoneEdit;
    private TextView mGetVerifyCodeText;
    private EditText mVerifyCodeEdit;
    private EditText mPwdEdit;
    private Button mCompleteBtn;
    private TextView mPwdLabelText;
    private ImageView mSeePwdImg;

    /**
     * Holds the token from the latest captcha response. It is cleared on failure and sent with the
     * SMS request.
     */
    private String token = "";
    /**
     * Seconds left in the countdown. It is restored to 60 once the countdown reaches zero.
     */
    private int delay = 60;

    private int type = -1;
    private boolean isSeePwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_bind_mobile);
        init();

        // Any value other than TYPE_BIND, including the default, takes the re-bind path.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_RE_BIND);

        String title;
        // Bind mode relabels the password field, sets its hint and shows the visibility toggle;
        // re-bind mode keeps the layout's own labels.
        if (type == TYPE_BIND) {
            title = "绑定手机";
            mPwdLabelText.setText("设置密码");
            mPwdEdit.setHint("6-16位的数字、英文或字符");
            mSeePwdImg.setVisibility(View.VISIBLE);
        } else {
            title = "重新绑定手机";
        }
        
        setTitleContent(title);
        
        // The captcha loads on open and again on each tap of the image.
        verifyCodeImageRequest();
    }

    @Override
    public void initView() {
        mVerifyCodeImgEdit = (EditText)findViewById(R.id.verify_code_img_edit);
        mVerifyCodeImg = (ImageView)findViewById(R.id.verify_code_img);
        mPhoneEdit = (EditText)findViewById(R.id.phone);
        mGetVerifyCodeText = (TextView)findViewById(R.id.get_verify_code);
        mVerifyCodeEdit = (EditText)findViewById(R.id.verify_code);
        mPwdEdit = (EditText)findViewById(R.id.pwd);
        mCompleteBtn = (Button)findViewById(R.id.complete);
        mPwdLabelText = (TextView)findViewById(R.id.pwd_label);
        mSeePwdImg = (ImageView)findViewById(R.id.see_pwd);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mVerifyCodeImg.setOnClickListener(this);
        mGetVerifyCodeText.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        mSeePwdImg.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // The loading dialog was shown by checkMobileRequest, so it is dismissed before the
        // response code is checked.
        dismissLoadingDialog();

        if (data.code != ResponseCode.HTTP_SUCCESS) {
            showToast(data.message);
            return;
        }

        // action 0: mobile check started in checkMobileRequest()
        if (action == 0) {
            Boolean isUnregistered = (Boolean)(data.data);
            // The send step shows its own loading dialog, since the one above has already been
            // dismissed.
            if (isUnregistered) {
                sendVerifyCodeRequest();
            } else {
                showToast("手机号码已注册");
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.verify_code_img:
                verifyCodeImageRequest();
                break;
            case R.id.get_verify_code:
                // Both values are trimmed, so input made only of spaces counts as empty and blocks
                // the mobile check.
                if (StringUtil.isNullOrEmpty(mVerifyCodeImgEdit.getText().toString().trim())) {
                    showToast("请输入图形验证码");
                    return;
                }

                if (StringUtil.isNullOrEmpty(mPhoneEdit.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }

                checkMobileRequest();
                break;
            case R.id.complete:
                // All four fields must be non-blank before bindRequest runs.
                if (StringUtil.isNullOrEmpty(mVerifyCodeImgEdit.getText().toString().trim())) {
                    showToast("请输入图形验证码");
                    return;
                }

                if (StringUtil.isNullOrEmpty(mPhoneEdit.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }

                if (StringUtil.isNullOrEmpty(mVerifyCodeEdit.getText().toString().trim())) {
                    showToast("请输入短信验证码");
                    return;
                }

                if (StringUtil.isNullOrEmpty(mPwdEdit.getText().toString().trim())) {
                    showToast("请输入职脉圈账号密码");
                    return;
                }

                bindRequest();
                break;
            case R.id.see_pwd:
                // Switches between plain and masked text and swaps the eye icon to match; isSeePwd
                // flips after the branch.
                if (!isSeePwd) {
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mSeePwdImg.setImageResource(R.drawable.ico_eye_off);
                } else {
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mSeePwdImg.setImageResource(R.drawable.ico_eye_on);
                }

                isSeePwd = !isSeePwd;
                mPwdEdit.postInvalidate();
                // Moving the selection to the end keeps the caret after the last character once
                // the transformation changes.
                CharSequence charSequence = mPwdEdit.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable)charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VERIFY_CODE:
                    // Trace: the first tick turns 60 into 59 and shows 59S. Each later tick is
                    // posted one second apart. When delay reaches 0, the label shows 0S, delay
                    // resets to 60, and END makes the button clickable again and restores its
                    // label.
                    delay--;
                    mGetVerifyCodeText.setText(delay + "S");

                    if (delay > 0) {
                        mHandler.sendEmptyMessageDelayed(REFRESH_VERIFY_CODE, 1000);
                    } else {
                        delay = 60;
                        mHandler.sendEmptyMessage(REFRESH_VERIFY_CODE_END);
                    }
                    break;
                case REFRESH_VERIFY_CODE_END:
                    mGetVerifyCodeText.setClickable(true);
                    mGetVerifyCodeText.setText("发送验证码");
                    break;
                default:
                    break;
            }
        }
    };

    private HttpRequestCallBack<VerifyCodeModel> mVerifyCodeCallBack = new HttpRequestCallBack<VerifyCodeModel>() {
        @Override
        public void onRequestSuccess(VerifyCodeModel response, boolean cached) {
            // The same token goes into the image URL and later into sendVerifyCodeRequest, so the
            // typed captcha is checked against this image. Each refresh replaces the token.
            token = response.getToken();

            ImageLoadManager.getInstance().loadImage(mVerifyCodeImg,
                    "http://api.example-app.example/verifyCode?token=" + token, 0);
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            token = "";

            showErrorMsg(error);
        }
    };

    private HttpRequestCallBack<String> sendVerifyCodeCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String response, boolean cached) {
            dismissLoadingDialog();

            showToast("验证码发送成功");

            // The button stays unclickable until the countdown posts REFRESH_VERIFY_CODE_END.
            mGetVerifyCodeText.setClickable(false);
            mHandler.sendEmptyMessage(REFRESH_VERIFY_CODE);
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();

            showErrorMsg(error);
        }
    };

    private HttpRequestCallBack<String> bindCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String response, boolean cached) {
            dismissLoadingDialog();

            if (type == TYPE_BIND) {
                showToast("绑定成功");
            } else {
                showToast("重新绑定成功");
            }

            // Stores the same trimmed number that was sent. The null checks skip any model that is
            // not loaded.
            if (ZMQApplication.getInstance().getUserModel() != null) {
                ZMQApplication.getInstance().getUserModel().setPhone(mPhoneEdit.getText().toString().trim());
            }

            if (ZMQApplication.getInstance().getUserInfoModel() != null) {
                ZMQApplication.getInstance().getUserInfoModel().setUsrMobile(mPhoneEdit.getText().toString().trim());
            }

            finish();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();

            showErrorMsg(error);
        }
    };

    private void verifyCodeImageRequest() {
        final JSONObject request = new JSONObject();
        HttpRequestManager.sendRequest(HttpRequestURL.VERIFY_CODE_IMAGE_URL, request, mVerifyCodeCallBack,
                VerifyCodeModel.class);
    }

    private void checkMobileRequest() {
        showLoadingDialog();

        LoginManager manager = new LoginManager(this);
        // Action 0 sends the result to the action-0 branch of onResult.
        manager.checkMobile(0, mPhoneEdit.getText().toString().trim());
    }

    private void sendVerifyCodeRequest() {
        showLoadingDialog();

        final JSONObject request = new JSONObject();
        request.put("mobile", mPhoneEdit.getText().toString().trim());
        // The token and the typed captcha travel together so the server can match them.
        request.put("token", token);
        request.put("verifyCode", mVerifyCodeImgEdit.getText().toString().trim());

        HttpRequestManager.sendRequest(HttpRequestURL.SEND_BIND_VERIFY_CODE_URL, request, sendVerifyCodeCallBack,
                String.class);
    }

    private void bindRequest() {
        showLoadingDialog();

        final JSONObject request = new JSONObject();
        request.put("mobile", mPhoneEdit.getText().toString().trim());
        // The password is trimmed before sending, so leading and trailing spaces are dropped.
        request.put("password", mPwdEdit.getText().toString().trim());
        request.put("mobileCode", mVerifyCodeEdit.getText().toString().trim());

        // The type read in onCreate picks the endpoint: the bind URL for TYPE_BIND, the re-bind
        // URL otherwise.
        HttpRequestManager.sendRequest(type == TYPE_BIND ? HttpRequestURL.BIND_MOBILE_URL
                : HttpRequestURL.RE_BIND_MOBILE_URL, request, bindCallBack, String.class);
    }
}

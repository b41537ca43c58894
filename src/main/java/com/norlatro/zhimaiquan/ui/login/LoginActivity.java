/*
 * Runs the phone-and-password login screen and a second login entry reached through a web page.
 * Typing in either field updates the clear icons and the login button, and a tap on login checks
 * the input locally before passing action code 4 to LoginManager. onResult and onError then
 * restore the button and the loading view; on success they save the session, notify observers of
 * the login URI, start the chat login and finish. In parallel, onCreate fires an auth request
 * whose callback reveals the web-login layout and stores the URL that the qianbao_login click
 * opens.
 */
package com.norlatro.zhimaiquan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.login.LoginManager;
import com.norlatro.zhimaiquan.model.AuthModel;
import com.norlatro.zhimaiquan.model.LoginResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.view.LoadingView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    public static final String FROM_TYPE_KEY= "from_type";

    /**
     * Where the screen was opened from; read from the FROM_TYPE_KEY extra and forwarded unchanged
     * to the find-password and register screens.
     */
    public static final int FROM_TYPE_MAIN = 0;
    public static final int FROM_TYPE_OTHER = 1;
    /**
     * Result code set when the user leaves by the back key or the title's left button; a
     * successful login sets RESULT_OK instead.
     */
    public static final int RESULT_BACK = 100;

    /**
     * Holds the most recently created instance, assigned in onCreate and never cleared in this
     * class.
     */
    public static LoginActivity mActivity;

    private EditText mPhoneEdit, mPwdEdit;
    private Button mLoginBtn;
    private TextView mFindPwdText, mRegistText;
    private RelativeLayout mTitleLayout;
    private ImageView mClearPhoneImg, mClearPwdImg;
    private LinearLayout mAuthLayout;
    private RelativeLayout mQianBaoLoginLayout;//钱包登录布局
    private int type = FROM_TYPE_MAIN;

    LoadingView mLoadingView;
    String phoneNum;

    /**
     * 输入框监听
     */
    private TextWatcher mWatcher = new TextWatcher() {

        // Called for edits in either field, so it re-reads both fields rather than using the
        // changed text s. Both values are trimmed, so input made only of spaces counts as empty.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String phone = mPhoneEdit.getText().toString().trim();
            String pwd = mPwdEdit.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(phone)) {
                mClearPhoneImg.setVisibility(View.GONE);
            } else {
                mClearPhoneImg.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isNullOrEmpty(pwd)) {
                mClearPwdImg.setVisibility(View.GONE);
            } else {
                mClearPwdImg.setVisibility(View.VISIBLE);
            }
            // Login stays disabled until both trimmed fields have text, which matches the disabled
            // state set in onCreate.
            if (phone.length() == 0 || pwd.length() == 0) {
                mLoginBtn.setEnabled(false);
            } else {
                mLoginBtn.setEnabled(true);
            }
            // Once the phone reaches 11 characters, focus jumps to the password field. Because the
            // check runs on every edit, typing a password while the phone already has 11
            // characters also requests focus on the password field.
            if (phone.length() == 11) {
                mPwdEdit.requestFocus();

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
        // Defaults to FROM_TYPE_MAIN when the caller supplied no extra.
        type = getIntent().getIntExtra(FROM_TYPE_KEY,FROM_TYPE_MAIN);
        mActivity = this;
        setTitleContent(R.string.user_login);
        mLeftImg.setImageResource(R.drawable.icon_tit_back2);
        mTitleLayout.setBackgroundColor(getResources().getColor(
                R.color.orange));
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mLoginBtn.setEnabled(false);

        /**
         * 进入自动弹出软键盘
         */
        AppUtils.showInputManager(this, mPhoneEdit);

        // Created once per activity; every later show or dismiss is guarded by a null check.
        mLoadingView = new LoadingView(getApplicationContext());
        // Started on every creation; the result only affects whether the web-login layout becomes
        // visible.
        authRequest();
    }

    @Override
    public void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title);
        mPhoneEdit = (EditText) findViewById(R.id.phone_number);
        mPwdEdit = (EditText) findViewById(R.id.password);
        mLoginBtn = (Button) findViewById(R.id.login);
        mFindPwdText = (TextView) findViewById(R.id.find_pwd);
        mRegistText = (TextView) findViewById(R.id.regist);
        mClearPhoneImg = (ImageView) findViewById(R.id.clear_phone);
        mClearPwdImg = (ImageView) findViewById(R.id.clear_pwd);

        mPhoneEdit.addTextChangedListener(mWatcher);
        mPwdEdit.addTextChangedListener(mWatcher);
        // Places the cursor after any text already in the phone field.
        mPhoneEdit.setSelection(mPhoneEdit.getText().toString().trim().length());
        mAuthLayout = (LinearLayout) findViewById(R.id.auth_layout);
        mQianBaoLoginLayout = (RelativeLayout) findViewById(R.id.qianbao_login);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mFindPwdText.setOnClickListener(this);
        mRegistText.setOnClickListener(this);
        mClearPhoneImg.setOnClickListener(this);
        mClearPwdImg.setOnClickListener(this);
        mQianBaoLoginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_phone:
                mPhoneEdit.setText("");
                break;
            case R.id.clear_pwd:
                mPwdEdit.setText("");
                break;
            case R.id.login:
                phoneNum = mPhoneEdit.getText().toString().trim();
                String pwd = mPwdEdit.getText().toString().trim();
                // Rejects numbers shorter than 11 characters or not starting with "1"; longer
                // numbers pass this check. For example, "1" followed by ten digits passes, while
                // "2" followed by ten digits shows the toast.
                if (phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
                    showToast("请输入正确的手机号码");
                } else if (pwd.length() < 6) {
                    showToast("密码长度不能少于6位");

                    return;
                } else if (verifyPassword(pwd)) {
                    // The button is disabled to block repeat taps while the request runs; onResult
                    // and onError enable it again.
                    mLoginBtn.setEnabled(false);
                    AppUtils.closeInputManager(this);
                    if(mLoadingView!=null){
                        mLoadingView.show(findViewById(android.R.id.content));
                    }

                    // The action code 4 here is the value onResult checks to pick out the login
                    // response.
                    new LoginManager(this).login(4, pwd, phoneNum);
                } else {
                    showToast(R.string.password_tip);
                }
                break;
            case R.id.find_pwd:
                String pNum = mPhoneEdit.getText().toString().trim();
                // The phone number is forwarded only if it is exactly 11 characters and
                // StringUtil.isMobile accepts it; otherwise the next screen receives an empty
                // string.
                if (pNum.length() != 11 || !StringUtil.isMobile(pNum)) {
                    pNum = "";
                }
                Intent intent = new Intent(this, FindPwdActivity.class);
                intent.putExtra(FROM_TYPE_KEY,type);
                intent.putExtra("phone_number", pNum);
                startActivity(intent);
                break;
            case R.id.regist:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra(FROM_TYPE_KEY,type);
                startActivity(intent);

                break;
            case R.id.qianbao_login:
                intent = new Intent(this, WebViewActivity.class);
                // authUrl holds whatever the auth callback stored and stays null until that
                // request succeeds with a non-empty URL.
                intent.putExtra("extra_string_url", authUrl);
                intent.putExtra("can_refresh", false);
                startActivity(intent);
                break;
            case R.id.left_btn:
                setResult(RESULT_BACK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 密码验证是否合法
     */
    private boolean verifyPassword(String password) {
        // Any run of 6 to 16 non-whitespace characters matches. "abc 123" fails because of the
        // space, and a 17-character password fails on length.
        String regex = "[\\S]{6,16}";
        // Null or empty input returns true, but the login branch rejects passwords shorter than 6
        // characters before calling this method.
        if (StringUtil.isNullOrEmpty(password) || password.matches(regex)) {
            return true;
        }
        return false;
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // The button is re-enabled before checking the action, so it recovers for any response,
        // successful or not.
        mLoginBtn.setEnabled(true); // 只要请求了不管成功还是失败 button状态就可以改
        if (action == 4) {
            final int code = data.code;

            // Only HTTP_SUCCESS and HTTP_ERROR produce feedback; any other code just re-enables
            // the button and dismisses the loading view.
            if (code == ResponseCode.HTTP_SUCCESS) {

                showToast("登录成功");

                final LoginResultModel loginResult = (LoginResultModel) data.data;
                // The session key and user are saved before observers of LOGIN_URI are notified,
                // so listeners reacting to the change find the new login stored.
                ZMQApplication.getInstance().setSessionKey(loginResult.getSessionKey());
                ZMQApplication.getInstance().saveUserInfo(loginResult.getUser());
                getContentResolver().notifyChange(ZMQApplication.LOGIN_URI, null);
                setResult(RESULT_OK);

                /*********************登录环信****************************/
                EMManager.getInstance().login(ZMQApplication.getInstance());
                /************************登录环信结束****************************/

                finish();
            } else if (code == ResponseCode.HTTP_ERROR) {
                showToast(data.message);
            }
        }
        // Runs on every path, including after finish() on success, so the loading view never
        // outlives the response.
        if(mLoadingView!=null){
            mLoadingView.dismiss();
        }
    }


    @Override
    public void onError() {
        // Network-level failure: restores the same state as a finished response, with no toast
        // here.
        super.onError();
        mLoginBtn.setEnabled(true);
        if(mLoadingView!=null){
            mLoadingView.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the caller receives RESULT_BACK, the same code as the title's
        // left button, rather than a plain cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_BACK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading view when the screen leaves the foreground, for example when it opens
        // another screen or closes after login.
        if(mLoadingView!=null){
            mLoadingView.dismiss();
        }
    }

    /**
     * auth*************************************************************************************************
     */
    private String authUrl;

    /**
     * Sends an empty JSON body and parses the reply as AuthModel; control returns through
     * authCallBack.
     */
    private void authRequest() {
        HttpRequestManager.sendRequest(HttpRequestURL.QIANBAO_AUTH_LOGIN_URL, new JSONObject(), authCallBack,
                AuthModel.class);
    }

    HttpRequestCallBack<AuthModel> authCallBack = new HttpRequestCallBack<AuthModel>() {

        @Override
        public void onRequestSuccess(AuthModel response, boolean cached) {
            // The web-login layout is revealed only when a non-null response carries a non-empty
            // URL, so failures and empty URLs leave it as the layout defines it.
            if (response != null&&!StringUtil.isNullOrEmpty(response.getQianbaoLoginUrl())) {
                mAuthLayout.setVisibility(View.VISIBLE);
                authUrl = response.getQianbaoLoginUrl();

            }
        }

        // Failure is ignored, leaving authUrl null and the auth layout untouched.
        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };
}

/*
 * Loads one message article from the server by object id and renders its HTML body in a WebView,
 * under a title passed in the intent. onCreate sets up the views and then sends the request. On
 * success the content goes to initData, and the application is asked to refresh its unread message
 * count.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.MessageArticleModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class MsgWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_TITLE = "title";
    public static final String KEY_OBJ_ID = "obj_id";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_web);

        init();
        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitleContent(title);
        // A missing extra gives -1, and unlike MoneyRewardDetailActivity this value is sent to the
        // server unchanged.
        long objId = getIntent().getLongExtra(KEY_OBJ_ID, -1);
        msgRequest(objId);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript is enabled so scripts inside the article HTML can run; SINGLE_COLUMN fits the
        // content to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.left_btn:
            finish();
            break;

        }
    }

    /**
     * Null or empty content leaves the WebView untouched instead of loading a blank page. The
     * charset in the MIME type makes the WebView read the string as UTF-8.
     */
    private void initData(String str) {
        if (!StringUtil.isNullOrEmpty(str)) {
            mWebView.loadData(str, "text/html; charset=UTF-8", null);
        }
    }

    private HttpRequestCallBack<MessageArticleModel> msgCallBack = new HttpRequestCallBack<MessageArticleModel>() {

        @Override
        public void onRequestSuccess(MessageArticleModel response, boolean isCacheData) {
            initData(response.getContent());
            // Runs after every successful load, whether or not the content was empty.
            ZMQApplication.getInstance().msgUnReadRequest();
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };

    private void msgRequest(long objId) {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("objId", objId);

        HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_ARTICLE_URL, request, msgCallBack, MessageArticleModel.class);
    }
}

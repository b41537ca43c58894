/*
 * Shows a web page whose URL and title come from the launching intent, inside a pull-to-refresh
 * WebView with JavaScript and DOM storage on and caching off. Each navigation goes through
 * shouldOverrideUrlLoading: doLink first checks the query string for links that open a reward
 * detail screen or go to an outside viewer, then results from the third-party login pages on the
 * passport host either store the session key and open the main screen or show a failure dialog.
 * Anything else loads in the WebView. The page's own title replaces the header, downloads are
 * handed to a view intent, and both the on-screen back button and the back key step back through
 * WebView history before closing.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AuthModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshWebView;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.QueryStringDecoder;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseActivity{
	
	private static final String TAG="WebViewActivity";
	/**
	 * Intent extra read into canRefresh, with true used when the extra is absent.
	 */
	public static final String KEY_CAN_REFRESH = "can_refresh";

	TextView header;
	protected WebView mBaseWebView;
	protected PullToRefreshWebView mPullToRefreshWebView;
	/**
	 * Holds the URL to load at start, then the URL of each page that finishes loading.
	 */
	private String mCurrentUrl;
	protected String mTitle;
    private boolean canRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if (intent != null) {
			mCurrentUrl = intent.getStringExtra("extra_string_url");
			mTitle = intent.getStringExtra("extra_string");
            canRefresh = intent.getBooleanExtra(KEY_CAN_REFRESH, true);
		}
		setContentView(R.layout.activity_layout_web);
		header = (TextView) findViewById(R.id.title);
		header.setText(mTitle);
		mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		// Pull-down is disabled here, so the reload in onPullDownToRefresh only runs if this
		// setting is changed.
		mPullToRefreshWebView.setPullRefreshEnabled(false);
		CookieManager.getInstance().setAcceptCookie(true);
		mBaseWebView = mPullToRefreshWebView.getRefreshableView();
		// Shown before the first load and dismissed in onPageFinished.
		showLoadingDialog();
		WebSettings settings = mBaseWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mBaseWebView.setVerticalScrollBarEnabled(false);
		mBaseWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mCurrentUrl = url;
				dismissLoadingDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL itself; it stays true when
				// doLink or a login result has handled the URL.
				boolean ret = true;
				LoggerUtil.d(TAG,"url="+url);
				if(!doLink(url)){
					// third-party login result pages carry the session data in the query string
					if (isPassportUrl(url)) {
						AuthModel model = parseUrl(url);
						// Success and failure are told apart by these markers anywhere in the URL;
						// a passport URL with neither marker loads normally.
						if(url.contains("thirdLongSuccess")) {
							ZMQApplication.getInstance().setSessionKey(model.getSessionKey());
							Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
							intent.putExtra("extra_int", MainActivity.TAB_ME);
							// A status of "0" adds a boolean extra for the main screen.
							if (StringUtil.equals("0",model.getStatus())) intent.putExtra("extra_boolean", true);
							startActivity(intent);
							return ret;
						}else if(url.contains("thirdLongFail")){
							showAuthFailDialog(model.getMsg());
							return ret;
						}

					}
					// The default WebViewClient returns false here, so any other URL loads in this
					// WebView.
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}
		});
        mBaseWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so the WebView does not log
                // them itself.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title the page reports replaces the one passed in the intent.
                header.setText(title);
            }
        });
        mBaseWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
		mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				// The pull state is closed first, then the page is reloaded.
				mPullToRefreshWebView.onPullDownRefreshComplete();
				WebView webView = refreshView.getRefreshableView();
				if (webView != null) {
					webView.reload();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
				mPullToRefreshWebView.onPullUpRefreshComplete();
			}
		});
		mBaseWebView.loadUrl(mCurrentUrl);
		setBackClick();
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void setOnclickListener() {
		
	}

	private void setBackClick() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBaseWebView.canGoBack()) {
					mBaseWebView.goBack();
				} else {
					finish();
				} 
			}
		});
		
	}
	
	@Override
	public void onResult(int requestId, ResponseData responseData) {
		
	}

	/**
	 * The back key is always consumed here, stepping back in history or closing; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (mBaseWebView.canGoBack()) {
				mBaseWebView.goBack();
			} else {
				finish();
			}
		}else{
			ret = super.onKeyDown(keyCode,event);
		}
		return ret;
	}

	/**
	 * Splits the query on "&" and "=" by hand, keeps only pairs that have a value, lets a later
	 * duplicate key overwrite an earlier one and does not decode values; for example
	 * "?isActivity=1&rewardIdx=42" opens reward 42 and returns true, while a malformed URL leaves
	 * no parameters and returns false.
	 */
	private boolean doLink(String url){
		boolean done = false;
		LoggerUtil.d(TAG,"url="+url);
		if(!StringUtil.isNullOrEmpty(url)){
			Map<String,String> params = new HashMap<String, String>();
			try {
				URL urlNet = new URL(url);
				String query = urlNet.getQuery();
				if(!StringUtil.isNullOrEmpty(query)){
					String[] querys = query.split("&");
					for(int i=0;i<querys.length;i++){
						String[] param = querys[i].split("=");
						if(param.length > 1){
							params.put(param[0],param[1]);
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
            // Stays 0 when isActivity is missing or not a number, which skips the reward branch.
            int isActivity = 0;
            if(!StringUtil.isNullOrEmpty(params.get("isActivity"))) {
                try {
                    isActivity = Integer.parseInt(params.get("isActivity"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The reward branch wins over target; if isActivity is 1 and rewardIdx is present but
            // not a number, the target check is skipped and false is returned.
            if(isActivity == 1 && params.containsKey("rewardIdx")){
                try {
                    long id = Long.parseLong(params.get("rewardIdx"));
                    Intent intent = new Intent(this, RewardDetailActivity.class);
                    intent.putExtra("reward_id",id);
                    startActivity(intent);
                    done  = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if(params.containsKey("target")){
				String target = params.get("target");
				// Only target=_blank is handed to an outside viewer; any other target value leaves
				// the URL to the WebView.
				if(StringUtil.equals("_blank",target)){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
					done = true;
				}
			}
		}
		return done;
	}
	/**
	 * The scheme must be https and the host must match, both compared without regard to case.
	 */
	private static boolean isPassportUrl(String url){
		Uri uri = Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme())
				&& "passport.jobnet.example".equalsIgnoreCase(uri.getHost());
	}

	/**
	 * Unlike doLink, this decodes the query into lists of values and takes the first value of each
	 * key; a missing key leaves that field unset.
	 */
	private AuthModel parseUrl(String url){
		AuthModel model = null;
		QueryStringDecoder decoder = new QueryStringDecoder(URI.create(url));
		Map<String,List<String>> params = decoder.parameters();
		if(params != null){
			model = new AuthModel();
			if(params.containsKey("sessionKey")){
				List<String> values = params.get("sessionKey");
				model.setSessionKey(values.get(0));
			}
			if(params.containsKey("status")){
				List<String> values = params.get("status");
				model.setStatus(values.get(0));
			}
			if(params.containsKey("msg")){
				List<String> values = params.get("msg");
				model.setMsg(values.get(0));
			}
		}
		return model;
	}

	/**
	 * One-button dialog: cancel is hidden and confirm only closes the dialog, leaving the current
	 * page shown.
	 */
	private void showAuthFailDialog(String message){
		final Dialog dialog = new Dialog(this,R.style.alert_dialog);
		dialog.setContentView(R.layout.confirm_dialog);
		TextView titleText = (TextView)dialog.findViewById(R.id.title);
		TextView msgText = (TextView)dialog.findViewById(R.id.message);
		TextView confirmText = (TextView)dialog.findViewById(R.id.confirm);
		TextView cancelText = (TextView)dialog.findViewById(R.id.cancel);
		cancelText.setVisibility(View.GONE);
		titleText.setText("登录失败");
		msgText.setText(message);
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}

/*
 * Hosts a full-screen WebView that shows one of several local HTML pages (list, connect or login),
 * with a native navigation bar above it and two native ad areas at the bottom: a swipeable banner
 * pager and a single connect-page image. onCreate builds the whole layout in code, starts the WiFi
 * SDK network listener and calls loadH5Page, which picks a page file from the "login" intent extra
 * and a stored download flag. getConfigInfo, reached through message 1002 (for example from
 * hideLoadingView), fetches the ad configuration asynchronously, downloads images on worker
 * threads and hands them to the main-thread handler by message code; a null response or a failed
 * banner image schedules another attempt one minute later. The page reports where it is through
 * setPageInfo, which sets pageType and the visibility of the bar and ad views, and showAdViewPager
 * reveals the banner only once adLoaded is true and pageType is 0.
 */
package com.pingan.pinganwifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chinamobile.app.lib.util.StringUtil;
import com.pingan.pinganwifi.adapter.ViewPagerAdapter;
import com.pingan.pinganwifi.api.PAWiFiAPI;
import com.pingan.pinganwifi.config.H5CacheConfig;
import com.pingan.pinganwifi.data.DataRecord;
import com.pingan.pinganwifi.data.DataRecordType;
import com.pingan.pinganwifi.data.DataRecordUtil;
import com.pingan.pinganwifi.data.PaTcAgent;
import com.pingan.pinganwifi.enums.CacheType;
import com.pingan.pinganwifi.http.BasicAsyncTask;
import com.pingan.pinganwifi.http.IBasicAsyncTask;
import com.pingan.pinganwifi.http.request.ConfigRequest;
import com.pingan.pinganwifi.http.response.ConfigResponse;
import com.pingan.pinganwifi.http.response.SetPageInfoResponse;
import com.pingan.pinganwifi.http.service.ConfigService;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.WifiConnectListener;
import com.pingan.pinganwifi.ui.CommonWebView;
import com.pingan.pinganwifi.ui.NavigationBarView;
import com.pingan.pinganwifi.ui.dialog.ProgressDialog;
import com.pingan.pinganwifi.util.AppUtil;
import com.pingan.pinganwifi.util.DimensUtils;
import com.pingan.pinganwifi.util.ResourceUtil;
import com.pingan.pinganwifi.util.SharedPreferencesUtil;
import com.pingan.pinganwifi.util.UiUtil;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiSdk;
import com.pingan.pinganwificore.WifiSdkListener;
import com.pingan.pinganwificore.WifiSdkListenerParams;
import com.pingan.pinganwificore.WifiState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PACommonPluginAvtivity extends Activity implements OnClickListener, WifiConnectListener, CommonWebView.WVClientCallBack, WifiSdkListener {

    /**
     * Fixed view ids so RelativeLayout rules can point at siblings: the web view is laid out below
     * id 900 and above the pager's id 902.
     */
    private final int navigationBarId = 900;
    private final int webViewId = 901;
    /**
     * elapsedRealtime of the back press that last showed the exit toast; exitApp measures a 2000
     * ms window from it, and its starting value of 0 makes the first press always show the toast.
     */
    private long lastBackPressTime;
    private NavigationBarView navigationBar;
    private CommonWebView webView;
    private ProgressDialog progressDialog;
    /**
     * Set to this in onCreate and used as the Context for views, the dialog and the pager adapter,
     * so it is null until onCreate runs.
     */
    PACommonPluginAvtivity activity;
    /**
     * Read from the "login" extra; when true, loadH5Page looks for the login page files instead of
     * the list page files.
     */
    private boolean loggedIn = false;
    private WifiSdk wifiSdk;
    private String goBackCallback;

    /**
     * Filled by savePageInfo; titles are stored URL-decoded, and the URLs are stored as received.
     */
    private String connectTitle;
    private String loginTitle;
    private String listTitle;
    private String connectUrl;
    private String loginUrl;
    private String listUrl;
    /**
     * Parallel lists rebuilt by the banner download thread: the URL at index i is the click target
     * of the bitmap at index i.
     */
    protected ArrayList<String> adUrls;
    protected ArrayList<Bitmap> adBitmaps;
    private ObjectAnimator adAnimator;
    /**
     * 120 dp converted to pixels in onCreate; used as the pager's fixed height.
     */
    private int adViewPagerHeight;
    private final int adViewPagerId = 902;
    private final int adImageViewId = 903;
    ViewPager adViewPager;
    ImageView adImageView;
    /**
     * Connect-page image written by a worker thread just before it posts 1003, which puts it into
     * adImageView on the main thread.
     */
    Bitmap adBitmap;
    /**
     * Last selected banner position, compared with the new one to tell the swipe direction.
     */
    int currentAdPage = 0;
    protected final int adPagerReadyMessage = 1001;
    protected final int loadFailedMessage = 1002;
    /**
     * 0 = list page, 1 = connect page, 2 = login page, set by setPageInfo; pages matching none of
     * these leave it unchanged.
     */
    private int pageType;
    /**
     * Opened by the adImageView click handler; while empty, a tap is only recorded. Reset to ""
     * when the config response is null.
     */
    String adClickUrl = "";
    // 1001: banner images ready, 1002: (re)request config, 1003: connect page ad image ready
    Handler handler = new Handler(new Handler.Callback() {

        // The Handler is created while the activity is constructed, so it runs on that thread's
        // looper; worker threads post here so all view changes happen on the UI thread. Returning
        // false lets the Handler's own handleMessage run as well.
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case adPagerReadyMessage:

                    // The activity's onClick is empty, so taps on the pager itself do nothing
                    // here.
                    adViewPager.setOnClickListener(PACommonPluginAvtivity.this);
                    // One FIT_XY ImageView per downloaded bitmap, in download order, so page i
                    // shows adBitmaps[i].
                    ArrayList<View> pageViews = new ArrayList<View>();

                    for (int i = 0; i < adBitmaps.size(); i++) {

                        ImageView imageView = new ImageView(PACommonPluginAvtivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(adBitmaps.get(i));
                        pageViews.add(imageView);
                    }

                    // The adapter receives the URL list in the same order as the views.
                    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
                            activity, pageViews, adUrls);
                    adViewPager.setAdapter(viewPagerAdapter);
                    // Keeps up to three pages on each side of the current one alive instead of
                    // rebuilding them while swiping.
                    adViewPager.setOffscreenPageLimit(3);
                    // adLoaded must be set before showAdViewPager, which checks it; if pageType is
                    // not 0 at this moment, the banner stays hidden until setPageInfo later
                    // reports the list page.
                    adLoaded = true;
                    showAdViewPager();
                    adViewPager
                            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    // 状态发生变化
                                    Lg.debug("--------changed:" + state);
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset,
                                                           int positionOffsetPixels) {
                                    Lg.debug("-------scrolled arg0:" + position);
                                    Lg.debug("-------scrolled arg1:" + positionOffset);
                                    Lg.debug("-------scrolled arg2:" + positionOffsetPixels);
                                }

                                @Override
                                public void onPageSelected(int currentPage) {
                                    Lg.debug("------selected:" + currentPage);
                                    // Example: moving from page 2 to page 1 gives 2 - 1 = 1 > 0
                                    // and records LIST_BANNER_TO_LEFT; from 1 to 2 gives -1, and
                                    // an equal position gives 0, both recording
                                    // LIST_BANNER_TO_RIGHT.
                                    if (currentAdPage - currentPage > 0) {
                                        DataRecord
                                                .getInstance()
                                                .recordAction(
                                                        DataRecordType.Actions.LIST_BANNER_TO_LEFT,
                                                        "");
                                    } else {
                                        DataRecord
                                                .getInstance()
                                                .recordAction(
                                                        DataRecordType.Actions.LIST_BANNER_TO_RIGHT,
                                                        "");
                                    }
                                    currentAdPage = currentPage;
                                }
                            });
                    break;


                case loadFailedMessage:
                    // Requests the whole config again, which restarts both ad downloads.
                    PACommonPluginAvtivity.this.getConfigInfo(activity);
                    break;

                // Connect ad ready: replaces the default image set in onCreate.
                case 1003:
                    adImageView.setImageDrawable(new BitmapDrawable(adBitmap));
                    break;
            }
            return false;
        }
    });

    /**
     * URL-decodes a UTF-8 string, returning "" if decoding fails.
     */
    private static String decodeUtf8(String encoded) {
        String decoded = "";
        try {
            decoded = URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Lg.debug("DecoderUTF =" + encoded + e);
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Builds a config request from the device id, the fixed type "android", the attest value and
     * the global user source, and runs it through BasicAsyncTask with the DEFAULT_NET cache type;
     * the callback receives the parsed ConfigResponse or null.
     */
    private void getConfigInfo(Context context) {

        Lg.debug("chy getConfigInfo");
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.deviceID = PaTcAgent.getDeviceId(context);
        configRequest.deviceType = "android";
        configRequest.attest = DataRecordUtil.getInstance().getAttestValue();
        configRequest.userSource = AppGlobal.userSource;

        new BasicAsyncTask(configRequest, new ConfigService(),
                CacheType.DEFAULT_NET, new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {
                final ConfigResponse configResponse = (ConfigResponse) response;

                // A null response schedules message 1002 after 1 * 60 * 1000 = 60000 ms, so the
                // config is fetched again a minute later.
                if (configResponse == null) {
                    Message message = handler.obtainMessage();
                    message.what = loadFailedMessage;
                    handler.sendMessageDelayed(message, 1 * 60 * 1000);
                    adClickUrl = "";
                } else {

                    // Read on the callback thread, before the worker thread starts, so the thread
                    // only touches this final local.
                    final List<ConfigResponse.Ad_connect> ad_connect = configResponse.body.configs.ad_connect;

                    // Only the first connect ad is used. With no entry, no connect ad is loaded.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (ad_connect == null || ad_connect.isEmpty()) {
                                return;
                            }
                            Bitmap bitmap = null;
                            Message msg = handler.obtainMessage();
                            try {
                                // url.getContent() returns the response body as a stream for an
                                // http URL; decodeStream yields null for data it cannot decode,
                                // and URL or IO errors are logged, so in all these cases bitmap
                                // stays null.
                                URL url = new URL(ad_connect.get(0).picurl
                                        .toString());
                                InputStream in;
                                in = (InputStream) url.getContent();
                                bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                            } catch (MalformedURLException e1) {
                                Lg.error(
                                        "chy downloadImageViewAD MalformedURLException",
                                        e1);
                            } catch (IOException e2) {
                                Lg.error(
                                        "chy downloadImageViewAD IOException",
                                        e2);
                            }
                            // The click URL and the bitmap are stored only after a successful
                            // decode, so a failed download leaves the default image and the
                            // previous click target in place.
                            if (bitmap != null) {

                                adClickUrl = ad_connect.get(0).url;
                                adBitmap = bitmap;
                                handler.sendEmptyMessage(1003);
                            }
                        }
                    }).start();

                    // Downloads every home banner entry in list order; each entry is read from
                    // configResponse again by index.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            List<?> ad_Home = configResponse.body.configs.ad_home;
                            // Fresh lists on every run, so a retry starts empty instead of
                            // appending to a partial earlier result.
                            adBitmaps = new ArrayList<Bitmap>();
                            adUrls = new ArrayList<String>();
                            Lg.debug("chy DownloadViewPager"
                                    + ad_Home.size());
                            Message msg = handler.obtainMessage();
                            for (int i = 0; i < ad_Home.size(); i++) {

                                Bitmap bitmap = null;
                                try {
                                    URL url = new URL(
                                            configResponse.body.configs.ad_home
                                                    .get(i).picurl.toString());
                                    InputStream in;
                                    in = (InputStream) url.getContent();
                                    bitmap = BitmapFactory.decodeStream(in);
                                    in.close();
                                } catch (MalformedURLException e1) {
                                    Lg.error(
                                            "chy DownloadViewPager MalformedURLException",
                                            e1);
                                } catch (IOException e2) {
                                    Lg.error(
                                            "chy DownloadViewPager IOException",
                                            e2);
                                }
                                // URL and bitmap are appended together so their indices stay
                                // aligned. The first failed image ends the thread: it schedules
                                // 1002 in 60000 ms and 1001 is never sent, so for three entries
                                // with the second failing, the lists hold one item and no pager is
                                // built.
                                if (bitmap != null) {
                                    adUrls.add(configResponse.body.configs.ad_home
                                            .get(i).url);
                                    adBitmaps.add(bitmap);

                                } else {
                                    msg.what = loadFailedMessage;
                                    handler.sendMessageDelayed(msg, 1 * 60 * 1000);
                                    return;
                                }

                            }

                            Lg.debug("chy DownloadViewPager" + "urlList"
                                    + adUrls.toString() + "pathList"
                                    + adBitmaps.toString());
                            // Reached only when every entry downloaded, with both lists then
                            // matching ad_home in size and order.
                            handler.sendEmptyMessage(adPagerReadyMessage);
                        }
                    }).start();

                }
            }
        }).execute();
    }

    /**
     * hide synchronized user message progress dialog.
     */
    public void hideLoadingView() {
        // Posting 1002 with no delay makes the handler call getConfigInfo right away; the dialog
        // is then dismissed.
        Lg.debug("chy setSynchronizeProgressViewDismiss success");
        handler.sendEmptyMessage(loadFailedMessage);
        progressDialog.dismiss();
    }

    public void showLoadingView() {
        progressDialog.show();
    }

    /**
     * 双击退出程序
     */
    public void exitApp() {
        // Example: lastBackPressTime starts at 0, so a press at 10000 ms gives a gap above 2000,
        // stores 10000 and shows the toast; a press at 11500 (gap 1500) exits, while one at 13000
        // (gap 3000) shows the toast again.
        long elapsedRealTime = SystemClock.elapsedRealtime();
        if (elapsedRealTime - this.lastBackPressTime > 2000L) {
            this.lastBackPressTime = elapsedRealTime;
            Toast.makeText(activity, "再按一次退出程序...", Toast.LENGTH_LONG).show();
            return;
        }
        exitAppNow();
    }

    /**
     * 退出应用程序。
     */
    public void exitAppNow() {
        // Finishes the activity, then asks the runtime for a garbage collection.
        finish();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity only when runBackAction returns false.
        if (!this.webView.runBackAction()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window refuses feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        PAWiFiAPI.Factory.getInstance().init(activity, "");
        adViewPagerHeight = DimensUtils.dip2px(activity, 120);
        // The root layout is built in code; each child reuses or replaces layoutParams before it
        // is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundColor(Color.WHITE);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        navigationBar = new NavigationBarView(activity);
        navigationBar.setId(navigationBarId);
        navigationBar.setVisibility(View.GONE);
        relativeLayout.addView(navigationBar, layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view fills the space between the navigation bar and the banner pager.
        layoutParams.addRule(RelativeLayout.BELOW, navigationBarId);
        layoutParams.addRule(RelativeLayout.ABOVE, adViewPagerId);
        webView = new CommonWebView(activity, this);
        webView.setId(webViewId);
        WebSettings settings = webView.getSettings();
        // Appends the app version to the default user agent; the string is replaced later in
        // onCreate by a fixed value, which is the one pages then see.
        settings.setUserAgentString(settings.getUserAgentString() + " PaWiFi/"
                + AppUtil.getVersionName(activity));
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // setAllowContentAccess is only called from API level 14 upward.
        if (Build.VERSION.SDK_INT >= 14)
            settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        relativeLayout.addView(webView, layoutParams);
        // Guarded so that a failure while clearing the cache does not stop the rest of onCreate.
        try {
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pager is bottom-aligned with its fixed 120 dp height and starts GONE;
        // showAdViewPager makes it visible.
        RelativeLayout.LayoutParams layoutParamsViewPager = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, adViewPagerHeight);
        adViewPager = new ViewPager(activity);
        adViewPager.setId(adViewPagerId);
        adViewPager.setBackgroundColor(Color.CYAN);
        adViewPager.setVisibility(View.GONE);

        layoutParamsViewPager.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(adViewPager, layoutParamsViewPager);

        // The connect ad image takes half the screen height at the bottom. The web view's ABOVE
        // rule only refers to the pager, so this image overlaps the lower part of the web view
        // when it is shown.
        int height = AppUtil.getPhoneScreenHeight(activity);
        RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height / 2);

        layoutParamsImageView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adImageView = new ImageView(activity);
        adImageView.setBackgroundColor(Color.WHITE);
        adImageView.setVisibility(View.GONE);
        adImageView.setId(adImageViewId);
        // Default image from the "superman.png" resource, shown until message 1003 supplies the
        // downloaded one.
        adImageView.setImageDrawable(ResourceUtil.getBitmapDrawable(activity,
                "superman.png"));
        relativeLayout.addView(adImageView, layoutParamsImageView);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressDialog = new ProgressDialog(activity);

        setContentView(relativeLayout);

        // Without extras, loggedIn stays false and the list page is chosen.
        if (getIntent().getExtras() != null) {
            this.loggedIn = getIntent().getExtras().getBoolean("login");
        }
        loadH5Page();

        // The activity registers as a WifiSdkListener through its class declaration; onDestroy
        // removes it from the SDK.
        this.wifiSdk = WifiSdk.DefaultInstance();
        this.wifiSdk.startNetworkListener();
        webView.getSettings().setUserAgentString("Version = 1.0.0");
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8388608 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小为8M
        // The database path is built from the package name under /data/data.
        webView.getSettings().setDatabasePath(
                "/data/data/" + webView.getContext().getPackageName()
                        + "/databases/");
        String appCacheDir = getApplicationContext().getCacheDir()
                .getAbsolutePath();// 使用本应用自己的缓存目录
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The bar's left button goes through onBackPressed, so it follows the same
        // web-history-first back logic as the hardware key.
        navigationBar.setOnLeftButtonClickListener(new NavigationBarView.OnClickListenerCallback() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        adImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                DataRecord.getInstance().recordAction(
                        DataRecordType.Actions.CONNECT_ADVERTISEMENT, "");

                // Every tap is recorded, but a page is opened only when a connect ad has
                // downloaded and set a non-empty URL.
                if (StringUtil.isNotEmpty(adClickUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adClickUrl));
                    startActivity(intent);

                }
            }
        });

        // Recorded on every onCreate, including when the activity is recreated.
        DataRecord.getInstance().recordAction(
                DataRecordType.Actions.SYSTEM_START_APP, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including the delayed 60000 ms 1002 retries, so they do not run
        // against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            Lg.debug("mWebview onDestroy");
            webView.onDestroy();
            webView.removeAllViews();
            webView.destroy();
            // Once webView is null, loadH5Page finishes the activity instead of loading a page.
            webView = null;
        }
        if (this.wifiSdk != null) {
            Lg.debug("wifiSdk onDestroy");
            this.wifiSdk.removeListener(this);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedErrorInner(WebView view, int errorCode,
                                     String description, String failingUrl) {

        // Any load error reruns the page selection, which reloads the same local file if it still
        // exists.
        loadH5Page();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setTitle(String title) {
        Lg.debug("chy setTitle" + title);

        // Only shown while setPageInfo has made the navigation bar visible (connect and login
        // pages).
        navigationBar.setTitle(title);
    }

    private void loadH5Page() {

        if (webView == null) {
            finish();
            return;
        }
        // Read from the "progress" preferences under the key "progress", defaulting to false, so
        // before any download has finished the bundled plugin files are used.
        boolean downloadFinish = SharedPreferencesUtil
                .getBooleanWithDefault(activity,
                        "progress",
                        "progress", false);

        // Logged in: the www login file if it exists and the download finished, otherwise the
        // plugin login file if it exists. Logged out follows the same order with the list files.
        // When neither file exists, nothing is loaded.
        if (loggedIn) {

            if (new File(H5CacheConfig.getWwwLoginFile(activity).toString())
                    .exists() && downloadFinish) {
                String url = H5CacheConfig.getWwwLoginFile(activity).toURI()
                        .toString();

                webView.loadUrl(url);
                Lg.debug("chy getUrl == " + webView.getUrl() + "  login = "
                        + loggedIn + "downloadFinish" + downloadFinish);
            } else {

                if (new File(H5CacheConfig.getPluginLoginFile(activity)
                        .toString()).exists()) {
                    String url = H5CacheConfig.getPluginLoginFile(activity)
                            .toURI().toString();

                    webView.loadUrl(url);

                }
                Lg.debug("chy getUrl == " + webView.getUrl() + "  login = "
                        + loggedIn + "downloadFinish" + downloadFinish);

            }
        } else {

            if (new File(H5CacheConfig.getWwwListFile(activity).toString())
                    .exists() && downloadFinish) {
                String url = H5CacheConfig.getWwwListFile(activity).toURI()
                        .toString();

                webView.loadUrl(url);
                Lg.debug("chy getUrl == " + webView.getUrl() + "  login = "
                        + loggedIn + "downloadFinish" + downloadFinish);
            } else {
                String url = H5CacheConfig.getPluginListFile(activity).toURI()
                        .toString();
                if (new File(H5CacheConfig.getPluginListFile(activity)
                        .toString()).exists()) {
                    webView.loadUrl(url);
                }
                Lg.debug("chy getUrl == " + webView.getUrl() + "  login = "
                        + loggedIn + "downloadFinish" + downloadFinish);

            }

        }
    }

    @Override
    public void onWifiStateChange(WifiState state, WifiDetailState detailState,
                                  WifiSdkListenerParams params) {

    }

    /**
     * Values are taken only when both the connect and login parts are present; otherwise the
     * previous titles and URLs stay. decodeUtf8 turns a failed decode into "".
     */
    public void savePageInfo(SetPageInfoResponse info) {
        Lg.debug("savePageInfo" + info.toString());
        SetPageInfoResponse.List list = info.list;
        SetPageInfoResponse.Connect connect = info.connect;
        SetPageInfoResponse.Login login = info.login;
        if (connect != null && login != null) {
            listTitle = decodeUtf8(info.list.title);
            listUrl = info.list.url;
            connectTitle = decodeUtf8(info.connect.title);
            connectUrl = info.connect.url;
            loginTitle = decodeUtf8(info.login.title);
            loginUrl = info.login.url;
        }
    }

    public void setGoBackCallBack(String action) {
        goBackCallback = action;
    }

    public void setPageInfo(String title) {

        Lg.debug("setPageInfo setTitle" + title);
        Lg.debug("connectTitle=" + connectTitle);
        Lg.debug("loginTitle=" + loginTitle);
        if (title.contains("list.html")) {
            webView.clearHistory();
            UiUtil.setVisibilitySafe(navigationBar, View.GONE);
            UiUtil.setVisibilitySafe(adImageView, View.GONE);
            pageType = 0;
            showAdViewPager();
        } else if (title.contains("connect.html")) {
            UiUtil.setVisibilitySafe(navigationBar, View.VISIBLE);
            UiUtil.setVisibilitySafe(adImageView, View.VISIBLE);
            UiUtil.setVisibilitySafe(adViewPager, View.GONE);
            adViewPagerVisible = false;
            pageType = 1;
        } else if (title.contains("login.html")) {
            UiUtil.setVisibilitySafe(navigationBar, View.VISIBLE);
            UiUtil.setVisibilitySafe(adImageView, View.GONE);
            UiUtil.setVisibilitySafe(adViewPager, View.GONE);
            adViewPagerVisible = false;
            pageType = 2;
        } else {
            hideAdViewPager();
        }
    }

    @Override
    public void refreshBackButton() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public int getSignalStrength() {
        return 0;
    }

    @Override
    public String getCurrentSsid() {
        return null;
    }

    /**
     * Holds the intended pager state: it changes when an animation starts, not when it ends, so
     * repeated calls do not start the same animation twice.
     */
    private boolean adViewPagerVisible;
    boolean adLoaded = false;

    /**
     * Nothing happens below API level 14. The pager slides 400 px down over 300 ms with
     * acceleration and becomes GONE when the animation ends.
     */
    public void hideAdViewPager() {
        if (Build.VERSION.SDK_INT >= 14) {
            Lg.debug("hideAdViewPager ViewPagerVisability="
                    + adViewPagerVisible + "  LoadAdFlag=" + adLoaded);
            if (adViewPagerVisible
                    && adViewPager.getVisibility() == View.VISIBLE) {
                Lg.debug("PromptLayout exitAnimation");
                adAnimator = ObjectAnimator.ofFloat(adViewPager,
                        "translationY", 0, 400);
                adAnimator.setInterpolator(new AccelerateInterpolator());
                adAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Lg.debug("PromptLayout onAnimationEnd");
                        UiUtil.setVisibilitySafe(adViewPager, View.GONE);
                    }
                });
                adAnimator.setDuration(300).start();
                adViewPagerVisible = false;
            }
        }
    }

    /**
     * Runs only on API 14 or later, when the banner is hidden, its images are loaded and the list
     * page is showing. A running hide animation is cancelled; cancelling also calls its
     * onAnimationEnd, which sets GONE, so VISIBLE is set again afterwards before the pager slides
     * up from 400 px to 0.
     */
    public void showAdViewPager() {
        if (Build.VERSION.SDK_INT >= 14) {
            Lg.debug("showAdViewPager ViewPagerVisability="
                    + adViewPagerVisible + "  LoadAdFlag=" + adLoaded
                    + "pageinfoFlag" + pageType);
            if (!adViewPagerVisible && adLoaded && pageType == 0) {
                UiUtil.setVisibilitySafe(adViewPager, View.VISIBLE);
                ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(
                        adViewPager, "translationY", 400, 0);
                enterAnimator.setInterpolator(new AccelerateInterpolator());
                if (adAnimator != null && adAnimator.isRunning()) {
                    adAnimator.cancel();
                    UiUtil.setVisibilitySafe(adViewPager, View.VISIBLE);
                }
                enterAnimator.setDuration(300).start();
                adViewPagerVisible = true;
            }
        }
    }

}

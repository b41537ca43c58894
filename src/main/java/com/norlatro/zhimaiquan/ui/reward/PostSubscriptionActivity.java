package com.norlatro.zhimaiquan.ui.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.gps.GPSCallbackListener;
import com.norlatro.zhimaiquan.logic.gps.GPSLocationManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.SubscribeListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenu;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuCreator;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuItem;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * Lists subscribed reward posts ten per page, located by GPS or the selected city. Swiping deletes
 * a row, tapping marks it read, and the title shows a locally tracked unread count.
 */
public class PostSubscriptionActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshSwipeListView mRefreshView;
    private SwipeMenuListView mListView;

    private TextView mNumText;
    private LinearLayout mTipLayout;
    private Button mOperateBtn;

    private RewardAdapter mAdapter;

    /**
     * Pull-down sets pageNo to 1 with isRefresh true, which replaces the list. Pull-up increments
     * pageNo with isRefresh false, which appends the next page.
     */
    private int pageNo = 1;
    private boolean isRefresh = true;

    private SubscribeListModel data;

    private boolean isGetGPS = true;
    private double lng;
    private double lat;
    private String cityName;

    private final static int TYPE_UPDATE = 1;
    private final static int TYPE_DELETE = 2;

    /**
     * Seeded from the server's unread count on each response while subscribed. Lowered locally on
     * read or delete so the title updates without another request.
     */
    private int unReadNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_subcription);
        init();
        setTitleContent("我的订阅");
        initTip();
        // The first list request is sent only from the GPS callback, not from onCreate.
        startGPS();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads from the first page and replaces the current rows.
        isRefresh = true;
        pageNo = 1;
        request();
    }

    // counts how often this page has been opened
    private void initTip() {
        int viewNum = SharedPreferenceUtils.getSharedPreferences("subscription_view_num", this, 0);
        viewNum++;
        SharedPreferenceUtils.setSharedPreferences("subscription_view_num", viewNum, this);
    }

    @Override
    public void initView() {
        mNumText = (TextView) findViewById(R.id.post_num);
        mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        mOperateBtn = (Button) findViewById(R.id.operate_img);

        mRefreshView = (PullToRefreshSwipeListView) findViewById(R.id.refresh_view);
        mRefreshView.setScrollLoadEnabled(true);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.line));
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
        mListView.setOnItemClickListener(mOnItemClickListener);
        initSwipeMenu();
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mOperateBtn.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operate_img:
                startActivity(new Intent(this, SubscriptionSettingActivity.class));
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_text:
                if (this.data != null && this.data.getIsSubscribe() == 1) {
                    // At 35 or more unread posts, opening the settings is blocked and a dialog
                    // asks the user to clear unread posts first.
                    if (this.data.getUnreadCount() >= 35) {
                        showTipDialog();
                    } else {
                        startActivity(new Intent(this, SubscriptionSettingActivity.class));
                    }

                } else {
                    // Also reached before any response has arrived, since data is still null then.
                    startActivity(new Intent(this, PostSubscriptionTipActivity.class));
                }

                break;
        }
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(PostSubscriptionActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(160);
                deleteItem.setIcon(R.drawable.ico_im_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Fetch the model before removing it, because after the removal this
                        // position refers to the following row.
                        RewardModel model = mAdapter.getItem(position);
                        mAdapter.getData().remove(position);

                        mAdapter.notifyDataSetChanged();
                        // Only an unread row (status 0) lowers the unread count.
                        if(model.getReadStatus() == 0){
                            unReadNum--;
                            changeTitle();
                        }
                        // The row is already gone locally. The request has no callback, so its
                        // outcome does not change the list.
                        updateRequest(model.getIdx(), TYPE_DELETE);
                        break;
                }
                return false;

            }
        });
    }

    private void initData() {
        // Subscribed users get a "设置" entry and the unread count. Otherwise the total count is
        // shown as a teaser and unread is reset to 0.
        if (data.getIsSubscribe() == 1) {
            setRightText(R.color.right_setting, "设置");
            unReadNum = data.getUnreadCount();

            mNumText.setVisibility(View.GONE);
        } else {
            unReadNum = 0;

            setRightText(R.color.right_setting, "精准订阅");
            int totalNum = data.getTotalCounts();
            if (totalNum > 0) {
                mNumText.setVisibility(View.VISIBLE);
                mNumText.setText(String.format(getString(R.string.sub_num), totalNum));
            } else {
                mNumText.setVisibility(View.GONE);
            }
        }
        changeTitle();

        setAdapter(data.getSubscribeList());
    }

    private void setAdapter(List<RewardModel> data) {
        // The first response creates the adapter whatever isRefresh is. Later responses replace or
        // append.
        if (mAdapter == null) {
            mAdapter = new RewardAdapter(this);
            mAdapter.setDataList(data);
            mListView.setAdapter(mAdapter);
        } else {
            if (isRefresh) {
                mAdapter.setDataList(data);
            } else {
                mAdapter.appendList(data);
            }
        }
    }

    private HttpRequestCallBack<SubscribeListModel> callBack = new HttpRequestCallBack<SubscribeListModel>() {

        @Override
        public void onRequestSuccess(SubscribeListModel response, boolean cached) {
            dismissLoadingDialog();
            refreshComplete();
            if (response != null) {
                PostSubscriptionActivity.this.data = response;

                initData();

                // Paging stops once the adapter holds at least as many rows as the server reports
                // in total.
                if (mAdapter != null && mAdapter.getCount() >= response.getTotalCounts()) {
                    mRefreshView.setScrollLoadEnabled(false);
                }

                // A total of zero swaps the list for the tip layout.
                if (response.getTotalCounts() > 0) {
                    mTipLayout.setVisibility(View.GONE);
                    mRefreshView.setVisibility(View.VISIBLE);
                } else {
                    mTipLayout.setVisibility(View.VISIBLE);
                    mRefreshView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            refreshComplete();
            if (!isRefresh) {
                pageNo--;
            }
            showErrorMsg(error);
        }
    };

    private GPSCallbackListener mCallbackListener = new GPSCallbackListener() {
        @Override
        public void onCallback(BDLocation bdLocation) {
            isGetGPS = false;
            lng = bdLocation.getLongitude();
            lat = bdLocation.getLatitude();
            cityName = bdLocation.getCity();
            // Every location callback sends a request with the page state it finds.
            request();
        }
    };

    private void startGPS() {
        showLoadingDialog();
        GPSLocationManager gpsLocationManager = new GPSLocationManager(this, mCallbackListener);
        gpsLocationManager.startLocation();
    }

    private void request() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // without a located city, fall back to the currently selected city
        if (StringUtil.isNullOrEmpty(cityName)) {
            request.put("cityId", ZMQApplication.getInstance().getCurrentCity().getCityId());

        } else {
            request.put("lng", lng);
            request.put("lat", lat);
        }

        request.put("pageNo", pageNo);
        // Page n covers items (n-1)*10+1 to n*10; for example, page 3 is items 21 to 30.
        request.put("pageSize", 10);
        HttpRequestManager.sendRequest(HttpRequestURL.SUBSCRIBE_LIST_URL, request, callBack, SubscribeListModel.class);
    }

    private PullToRefreshBase.OnRefreshListener<SwipeMenuListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            isRefresh = true;
            pageNo = 1;
            request();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            isRefresh = false;
            pageNo++;
            request();
        }

    };

    /**
     * Both directions are completed because the response does not record which pull started it.
     */
    private void refreshComplete() {
        mRefreshView.onPullUpRefreshComplete();
        mRefreshView.onPullDownRefreshComplete();
    }

    /**
     * operateType is TYPE_UPDATE (mark read) or TYPE_DELETE. No callback is passed, so the result
     * is not handled.
     */
    private void updateRequest(long idx, int type) {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("rewardIdx", idx);
        request.put("operateType", type);
        HttpRequestManager.sendRequest(HttpRequestURL.UPDATE_SUBSCRIBE_POSITION_URL, request, null, String.class);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            toRewardDetail(mAdapter.getItem(position).getIdx());
            RewardModel model = mAdapter.getItem(position);
            // Only the first tap on an unread row changes the count and sends the update.
            if (model.getReadStatus() != 1) {
                unReadNum--;
                changeTitle();
                model.setReadStatus(1);
                mAdapter.notifyDataSetChanged();

                updateRequest(model.getIdx(), TYPE_UPDATE);
            }

        }
    };

    private void toRewardDetail(long rewardId) {
        Intent intent = new Intent(this, RewardDetailActivity.class);
        intent.putExtra("reward_id", rewardId);
        startActivity(intent);
    }

    private void showTipDialog() {
        AlertDialog.Builder builder;
        // The constructor that takes a theme exists only from API 11 on.
        if(Build.VERSION.SDK_INT > 10){
            builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        }else{
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("提醒");
        builder.setMessage("当前订阅未处理职位已满35条，请清理未读职位后再重新设置订阅。");
        // The button has no action of its own; tapping it just closes the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });


        AlertDialog dialog = builder.create();

        dialog.show();
    }

    private void changeTitle() {
        // Three unread gives "我的订阅（3）". Zero or below shows the plain title.
        if (unReadNum > 0) {
            setTitleContent("我的订阅（"+unReadNum+"）");
        } else {
            setTitleContent("我的订阅");
        }
    }


}

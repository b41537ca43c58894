/*
 * Drives the reward home screen: it builds a fixed title bar plus a scrollable body, loads the
 * page's header content and a paged reward list for the current city, and routes taps on its tiles
 * to other screens. The current city decides every request; it comes from the saved "choose_city"
 * name, the city chooser's result, or a GPS prompt, and any change of city reloads through
 * homeRequest. homeRequest sends the home request (resetting isRefresh and pageNo) and then the
 * first list page; pull up adds later pages to the same list. The home response is rendered
 * through mHandler. A tag-status request on resume or unhide updates the recruitment tile, and a
 * content observer keeps the unread-message dot current.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.LoginCallBack;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.AddressInfoDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.gps.GPSCallbackListener;
import com.norlatro.zhimaiquan.logic.gps.GPSLocationManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.NativeAdvertiseManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.Advertise;
import com.norlatro.zhimaiquan.model.HotSearchJobModel;
import com.norlatro.zhimaiquan.model.RewardHomeListModel;
import com.norlatro.zhimaiquan.model.RewardMainModel;
import com.norlatro.zhimaiquan.model.TagStatusListModel;
import com.norlatro.zhimaiquan.model.TagStatusModel;
import com.norlatro.zhimaiquan.model.TaskModel;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.enterprise.DredgeRecruitActivity;
import com.norlatro.zhimaiquan.ui.enterprise.MyRecruitmentActivity;
import com.norlatro.zhimaiquan.ui.me.MessageBoxActivity;
import com.norlatro.zhimaiquan.ui.me.ScrollViewListener;
import com.norlatro.zhimaiquan.ui.me.view.MyScrollView;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.view.RewardItemView;
import com.norlatro.zhimaiquan.ui.train.TrainMainActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshScrollView;
import com.norlatro.zhimaiquan.ui.view.scrollloop.AutoScrollPlayView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬赏主页
 */
public class RewardFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "RewardFragment";

    private static final int LIMIT_VIEW_NUM = 5;

	/**
	 * What code for mHandler; it is the only what handled, and it makes the handler render mData
	 * through initData.
	 */
	private static final int MSG_RENDER = 1;

    private PullToRefreshScrollView mRefreshView;
    private MyScrollView mScrollView;

	private LinearLayout mSearchLayout;
	private RelativeLayout mFirstTradeLayout;
	private RelativeLayout mSecondTradeLayout;
	private ImageView mPartTimeNewImg;
	private RelativeLayout mThirdTradeLayout;
    private ImageView mHelperMsgTipImg;
	private RelativeLayout mMoreTradeLayout;
	private TextView mMoreTradeText;
    private TextView mMoreNumText;
    private ImageView mEnterpriseNewImg;

	private View mHotContainer;
	private TextView mHotMoreText;
	private LinearLayout mHotRewardLayout;
	private View mAdvertiseRoot;
	private AutoScrollPlayView mPlayView;

	private LinearLayout mHotSearchLayout;

	private LinearLayout mLeftLayout; // 城市选择
	private City mCurrentCity;

	private RelativeLayout mMessageLayout; // 消息盒子
	private ImageView mMessageTipImg;
    private ImageView mWifiImg;

	private ImageView mTitleImg;
	private LinearLayout mTitleSearchLayout;
	private LinearLayout mBottomLayout;
	private Context mContext;
    private TaskModel mTaskModel;
    private Button mMoreBtn;

    private RelativeLayout mRecommendRewardTitleLayout;
    private RelativeLayout mFiveTradeLayout;
    private RelativeLayout mSixTradeLayout;
    private RelativeLayout mSevenTradeLayout;

	/**
	 * Shared by every instance because they are static; keys are one-based positions into iconIds
	 * and bgIds. Each onCreateView writes the same keys again, so the maps stay at 16 entries
	 * rather than growing.
	 */
	public static Map<Integer, Integer> industryIcons = new HashMap<Integer, Integer>();
	public static Map<Integer, Integer> industryBgs = new HashMap<Integer, Integer>();

	/**
	 * Position i becomes key i + 1 in industryIcons, so the last drawable here maps to key 16;
	 * bgIds does the same for industryBgs.
	 */
	public Integer[] iconIds = { R.drawable.ico_1, R.drawable.ico_2,
			R.drawable.ico_3, R.drawable.ico_4, R.drawable.ico_5,
			R.drawable.ico_6, R.drawable.ico_7, R.drawable.ico_8,
			R.drawable.ico_9, R.drawable.ico_10, R.drawable.ico_11,
			R.drawable.ico_12, R.drawable.ico_13, R.drawable.ico_14,
			R.drawable.ico_15, R.drawable.icon_ind_qbhy, };

	public Integer[] bgIds = { R.drawable.bg_1, R.drawable.bg_2,
			R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
			R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10,
			R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13,
			R.drawable.bg_14, R.drawable.bg_15, R.drawable.bg_16, };

    /**
     * Last non-null home response; it is read by initData and bindBanner, and taps on reward items
     * are ignored while it is still null.
     */
    private RewardMainModel mData = null;
    /**
     * True while the reward list is being rebuilt from page one, false while a pull-up page is
     * appended; it decides whether old items are removed and how an empty page is handled.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent to the list request; it is reset to 1 by request and pull-down,
     * raised by pull-up, and lowered again when a pull-up fails.
     */
    private int pageNo = 1;
    /**
     * Status of the first tag from the tag-status response; 0, the value before any response
     * arrives, sends the recruitment tile to DredgeRecruitActivity and any other value sends it to
     * MyRecruitmentActivity.
     */
    private int enterpriseStatus = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout supplies the title bar and the pull-to-refresh container; the body
        // layout is inflated separately and added as the scroll view's content further down.
        View view = inflater.inflate(R.layout.activity_reward_content, container, false);
        mContext = getActivity();
        mLeftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
        mMessageLayout = (RelativeLayout) view.findViewById(R.id.message_layout);
        mMessageTipImg = (ImageView) view.findViewById(R.id.message_num);
        mTitleImg = (ImageView) view.findViewById(R.id.title_img);
        mTitleSearchLayout = (LinearLayout) view.findViewById(R.id.title_search_layout);
        mWifiImg = (ImageView) view.findViewById(R.id.wifi);
        mRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mRefreshView.setPullLoadEnabled(true);
        mScrollView = mRefreshView.getRefreshableView();
        mScrollView.setScrollViewListener(mScrollListener);
        mScrollView.setVerticalScrollBarEnabled(false);

        View extrView = LayoutInflater.from(ZMQApplication.getInstance()).inflate(R.layout.activity_reward_main, null);

        // Refills the static maps with one-based keys, so an icon id sits under key 1 to 16 and
        // not 0 to 15.
        int iconSize = iconIds.length;
        for (int i = 0; i < iconSize; i++) {
            industryIcons.put(i + 1, iconIds[i]);
        }
        int bgSize = bgIds.length;
        for (int i = 0; i < bgSize; i++) {
            industryBgs.put(i + 1, bgIds[i]);
        }

        // Views must be looked up before listeners are set, and the order matters later: request()
        // hides mBottomLayout, so initView must have run before homeRequest.
        initTitle(view);
        initView(extrView);
        setOnclickListener();
        mScrollView.addView(extrView);
        // A missing or empty saved name falls back to the default name, and the name is resolved
        // to a City through the address database; if the database has no match mCurrentCity stays
        // null and the requests use the default city id.
        String currentCityName = SharedPreferenceUtils.getSharedPreferences("choose_city", getActivity());
        if (StringUtil.isNullOrEmpty(currentCityName)) {
            currentCityName = "南京";
        }

        mCurrentCity = AddressInfoDbHelper.getInstance(getActivity()).getCityByName(currentCityName);
        mLeftText.setText(currentCityName);
        // mCurrentCity must be set before this call because both requests read its city id.
        homeRequest();
        ZMQApplication.getInstance().setCurrentCity(mCurrentCity);
        // 定位
        new GPSLocationManager(getActivity(), mCallbackListener).startLocation();
        // The observer is removed again in onDestroy; the false argument limits it to changes on
        // this exact URI and not to its descendants.
        mContext.getContentResolver().registerContentObserver(EMManager.MSG_BOX_URI, false, mMsgBoxObserver);
        updateUnReadMessage();
        // The part-time "new" badge defaults to shown until the flag is cleared by a tap on that
        // tile.
        boolean isPartTimeNew = SharedPreferenceUtils.getSharedPreferences("part_time_new", getActivity(), true);
        if (isPartTimeNew) {
            mPartTimeNewImg.setVisibility(View.VISIBLE);
        } else {
            mPartTimeNewImg.setVisibility(View.GONE);
        }

		return view;
	}

    /**
     * Compares the located city with the current one and prompts only when they differ and the
     * located name is not empty.
     */
    private GPSCallbackListener mCallbackListener = new GPSCallbackListener(){

        @Override
        public void onCallback(BDLocation location) {
            String cityName = location.getCity();

            // An absent current city compares as an empty string, but showChangeCityDialog then
            // returns without showing anything.
            String currentCityName = mCurrentCity == null ? "" : mCurrentCity.getCity();

            // Uses the database's spelling of the city when one is found, so the compare with the
            // stored name is not thrown off by a different spelling from the location service;
            // otherwise the raw located name is used.
            City cityModel = AddressInfoDbHelper.getInstance(getActivity()).getCityByName(cityName);
            if (cityModel != null) {
                cityName = cityModel.getCity();
            }

            if (!StringUtil.isNullOrEmpty(cityName) && !StringUtil.equals(cityName, currentCityName)) {
                showChangeCityDialog(cityName);
            }
        }

    };

    /**
     * Pull down rebuilds both the home content and page one of the list, while pull up only
     * fetches the next list page and appends it.
     */
    private PullToRefreshBase.OnRefreshListener<MyScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<MyScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            isRefresh = true;
            pageNo = 1;
            homeRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            // isRefresh must be false before the request so that the response adds items instead
            // of replacing them; for example, after two pull-ups pageNo is 3.
            isRefresh = false;
            pageNo++;
            rewardListRequest();
        }

    };

    /**
     * Swaps the title image for the title search bar once the content has scrolled more than 208
     * pixels, and swaps back at or below that.
     */
    private ScrollViewListener mScrollListener = new ScrollViewListener() {

        @Override
        public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y > 208) {
                mTitleSearchLayout.setVisibility(View.VISIBLE);
                mTitleImg.setVisibility(View.GONE);
            } else {
                mTitleSearchLayout.setVisibility(View.GONE);
                mTitleImg.setVisibility(View.VISIBLE);
            }
        }
    };

	@Override
	public void initView(View extrView) {
		// All lookups here are against the body layout passed in, not the fragment's root view.
		mSearchLayout = (LinearLayout) extrView.findViewById(R.id.search_layout);
		mFirstTradeLayout = (RelativeLayout) extrView.findViewById(R.id.first_trade);
		mSecondTradeLayout = (RelativeLayout) extrView.findViewById(R.id.second_trade);
		mPartTimeNewImg = (ImageView) extrView.findViewById(R.id.part_time_tip_img);
		mThirdTradeLayout = (RelativeLayout) extrView.findViewById(R.id.third_trade);
        mHelperMsgTipImg = (ImageView) extrView.findViewById(R.id.helper_tip);
		mMoreTradeLayout = (RelativeLayout) extrView.findViewById(R.id.more_trade);
		mMoreTradeText = (TextView) extrView.findViewById(R.id.more_text);
        mMoreNumText = (TextView) extrView.findViewById(R.id.new_msg_count);
        mEnterpriseNewImg = (ImageView) extrView.findViewById(R.id.enterprise_new_img);
		mHotContainer = extrView.findViewById(R.id.container_hot_reward);
		mHotMoreText = (TextView) extrView.findViewById(R.id.hot_more);
		mHotRewardLayout = (LinearLayout) extrView.findViewById(R.id.hot_reward);
		mAdvertiseRoot = extrView.findViewById(R.id.banner);

        // 轮播
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdvertiseRoot.getLayoutParams();
        DisplayMetrics displayMetrics = DeviceUtils.getDisplayInfo(mContext);
        params.width = displayMetrics.widthPixels;
        params.height = displayMetrics.widthPixels * 142 / 640;
        mAdvertiseRoot.setVisibility(View.GONE);
        mAdvertiseRoot.setLayoutParams(params);
        mAdvertiseRoot.requestLayout();
        mPlayView = (AutoScrollPlayView) mAdvertiseRoot.findViewById(R.id.layout_auto_play);

		// INVISIBLE keeps the hot section's space in the layout; it becomes visible once reward
		// items arrive.
		mHotContainer.setVisibility(View.INVISIBLE);

		mHotSearchLayout = (LinearLayout) extrView.findViewById(R.id.hot_search_layout);
		mBottomLayout = (LinearLayout) extrView.findViewById(R.id.bottom_layout);
        mMoreBtn = (Button) extrView.findViewById(R.id.more_btn);
        mRecommendRewardTitleLayout = (RelativeLayout) extrView.findViewById(R.id.recommend_title);

        mFiveTradeLayout = (RelativeLayout) extrView.findViewById(R.id.five_layout);
        mSixTradeLayout = (RelativeLayout) extrView.findViewById(R.id.six_layout);
        mSevenTradeLayout = (RelativeLayout) extrView.findViewById(R.id.seven_layout);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView so the observer does not outlive the
        // fragment.
        mContext.getContentResolver().unregisterContentObserver(mMsgBoxObserver);
    }

    @Override
    public void setOnclickListener() {
		mTitleSearchLayout.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
		mFirstTradeLayout.setOnClickListener(this);
		mSecondTradeLayout.setOnClickListener(this);
		mThirdTradeLayout.setOnClickListener(this);
        mMoreTradeLayout.setOnClickListener(this);
        mMessageLayout.setOnClickListener(this);
        mHotMoreText.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mWifiImg.setOnClickListener(this);

        mFiveTradeLayout.setOnClickListener(this);
        mSixTradeLayout.setOnClickListener(this);
        mSevenTradeLayout.setOnClickListener(this);
	}

	/**
	 * Taps on the search bar in the body and on the one in the title bar share one target.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
        case R.id.title_search_layout:
			startActivity(new Intent(mContext, PostSearchActivity.class));
			break;

		case R.id.left_layout:
			Intent intent = new Intent(mContext, ChooseCityActivity.class);
            intent.putExtra("current_city", mCurrentCity);
			// Request code 101 is matched in onActivityResult, which reads the chosen city back
			// from the same "current_city" extra.
			this.startActivityForResult(intent, 101);
			break;

        case R.id.message_layout:
            startMessageBox();
            break;

        case R.id.wifi:
            // Only the not-logged-in case is handled; the login is posted to the UI thread because
            // the callback gives no guarantee about which thread it runs on.
            AppGlobal.getInstance().checkLogin(new LoginCallBack() {

                @Override
                public void onNotLogin() {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AppGlobal.getInstance().loginPAWiFi();
                        }
                    });
                }
            });
            break;

		case R.id.first_trade:
			startActivity(new Intent(mContext, RecruitActivity.class));
			break;

		case R.id.second_trade:
            // The first tap clears the saved flag at once but hides the badge only after a
            // one-second delay on mHandler, while the next screen is starting; later taps skip
            // this block.
            boolean isPartTimeNew = SharedPreferenceUtils.getSharedPreferences("part_time_new", getActivity(), true);
            if (isPartTimeNew) {
                SharedPreferenceUtils.setSharedPreferences("part_time_new", false, getActivity());
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPartTimeNewImg.setVisibility(View.GONE);
                    }
                }, 1000);
            }
			startActivity(new Intent(getActivity(), PartTimeFilterActivity.class).putExtra(FilterActivity.KEY_TITLE, "兼职"));
			break;

		case R.id.third_trade:
			startActivity(new Intent(mContext, TrainMainActivity.class));
			break;

		case R.id.more_trade:
            // enterpriseStatus comes from showEnterpriseNum, so before any tag-status response the
            // tap always opens DredgeRecruitActivity.
            if (enterpriseStatus == 0) {
                startActivity(new Intent(mContext, DredgeRecruitActivity.class));
            } else {
                startActivity(new Intent(mContext, MyRecruitmentActivity.class));
            }
			break;

        case R.id.five_layout:
            startActivity(new Intent(getActivity(), HappyWorkplaceActivity.class));
            break;

        case R.id.six_layout:
            startActivity(new Intent(getActivity(), RewardTaskActivity.class));
            break;

        case R.id.seven_layout:
            startActivity(new Intent(mContext, JobHelperActivity.class));
            break;

		case R.id.hot_more:
        case R.id.more_btn:
			// The "more" text and the bottom button open the same list screen in its hot mode.
			Intent listIntent = new Intent(mContext, RewardListActivity.class);
            listIntent.putExtra("type", RewardListActivity.HOT_TYPE);
            // Without a current city this falls back to city id 320100. The city id travels as a String extra.
            listIntent.putExtra("city_id", String.valueOf(mCurrentCity == null ? 320100 : mCurrentCity.getCityId()));
            startActivity(listIntent);
			break;

		default:
			break;
		}

	}

    /**
     * Created with no looper argument, so it is bound to the thread that creates the fragment;
     * network callbacks post MSG_RENDER here so rendering runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
            case MSG_RENDER:
                initData();
                break;
            default:
                break;
            }
        };
    };

    /**
     * Renders the hot-search labels and then the banner from the last home response; a null mData
     * is only logged.
     */
    private void initData() {
        if (mData == null) {
            LoggerUtil.d(TAG, "No main data;");
            return;
        }

        initHotSearchData(mData.getJobHotSearch());
        bindBanner();
    }

    /**
     * A null or empty list leaves the labels already shown in place, so a refresh that returns
     * nothing does not blank the row.
     */
    private void initHotSearchData(List<HotSearchJobModel> hotSearchDatas) {
        if (hotSearchDatas == null) {
            return;
        }

        if (hotSearchDatas.size() <= 0) {
            return;
        }
        // Old labels are removed before adding new ones so repeated renders do not duplicate them.
        if (mHotSearchLayout.getChildCount() > 0) {
            mHotSearchLayout.removeAllViews();
        }
        for (final HotSearchJobModel model : hotSearchDatas) {
            View view = loadHotSearchView(model);
            mHotSearchLayout.addView(view);
        }
    }

    /**
     * Builds one clickable text label per hot job; a tap opens SearchFilterActivity with the job
     * id and name passed as String extras.
     */
    private View loadHotSearchView(final HotSearchJobModel model) {
        TextView tvHotSearch = new TextView(getActivity());
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tvHotSearch.setLayoutParams(lps);
        // Padding is in raw pixels, while setTextSize(float) takes scaled pixels, so the label's
        // text scales with the user's font setting but its padding does not.
        tvHotSearch.setPadding(20, 0, 20, 0);
        tvHotSearch.setText(model.getJobName());
        tvHotSearch.setTextColor(getResources().getColor(R.color.hot_search_label));
        tvHotSearch.setTextSize(14);
        tvHotSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchFilterActivity.class);
                intent.putExtra("job_id", String.valueOf(model.getJobId()));
                intent.putExtra("title", String.valueOf(model.getJobName()));
                startActivity(intent);
            }

        });
        return tvHotSearch;
    }

    /**推荐悬赏任务图片的宽、高，根据数量自动适应宽，保持比例
     */
    private int[] caculateImageWH(int imgCount) {
        // Fits imgCount images across the screen with two padding widths per gap, counting
        // imgCount + 1 gaps, then keeps a 184:118 shape. With a 1080 pixel screen, a 21 pixel
        // padding and 3 images: (1080 - 4 * 2 * 21) / 3 = 304 wide and 304 * 118 / 184 = 194 high.
        // imgCount must be positive, because zero divides by zero.
        int[] wh = new int[2];
        int padding = StringUtil.dip2px(mContext, 7);
        DisplayMetrics displayMetrics = DeviceUtils.getDisplayInfo(mContext);

        int imgWidth = (displayMetrics.widthPixels - (imgCount + 1) * 2 * padding) / imgCount;
        int imgHeight = imgWidth * 118 / 184;
        wh[0] = imgWidth;
        wh[1] = imgHeight;
        return wh;
    }

    /**
     * A null list returns before anything is shown, but an empty list still makes the title,
     * bottom bar and hot container visible while adding no items.
     */
    private void initRecommendRewardData(List<RewardModel> rewardModels) {
        if (rewardModels == null) {
            LoggerUtil.d(TAG, "No recommend reward data;");
            return;
        }

        mRecommendRewardTitleLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mHotContainer.setVisibility(View.VISIBLE);

        // Old items are removed only on a page-one load; pull-up pages are appended below the
        // items already shown.
        if (isRefresh) {
            if (mHotRewardLayout != null && mHotRewardLayout.getChildCount() > 0) {
                mHotRewardLayout.removeAllViews();
            }
        }

        int size = rewardModels.size();
        for (int i = 0; i < size; i++) {
            final RewardModel model = rewardModels.get(i);
            final RewardItemView itemView = new RewardItemView(mContext);
            itemView.setRewardInfo(model);
            mHotRewardLayout.addView(itemView);
            // Each item's listener captures its own model, so a tap opens the detail for that row.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toRewardDetail(0, model);
                }

            });
        }
    }

    /**
     * Does nothing until a home response has been stored in mData; otherwise it opens the detail
     * screen with the reward's idx as a long "reward_id" extra.
     */
    private void toRewardDetail(int type, RewardModel model) {
		if (mData == null) {
			return;
		}
		long rewardId =  model.getIdx();
		Intent intent = new Intent(mContext, RewardDetailActivity.class);
		intent.putExtra("reward_id", rewardId);
		startActivity(intent);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onError() {
	}

    private void toFilter(int index) {

    }

	/**
	 * Applies a city returned by the chooser: it updates the label and the application-wide city,
	 * saves the name under the key onCreateView reads at start, and reloads everything. model must
	 * not be null, because its name is read at once.
	 */
	public void setCityInfo(City model) {
        mCurrentCity = model;
        mLeftText.setText(mCurrentCity.getCity());
        ZMQApplication.getInstance().setCurrentCity(mCurrentCity);
        SharedPreferenceUtils.setSharedPreferences("choose_city", mCurrentCity.getCity(),
                getActivity());
        homeRequest();
    }

	/**
	 * 设置广告条
	 */
	private void bindBanner() {
		if (mContext == null && mData == null) {
			return;
		}

		List<Advertise> adlist = new ArrayList<Advertise>();
        // Keeps only ads with a usable link: http and https links pass, zmq links pass only when
        // NativeAdvertiseManager.parseNativeAdType returns something other than -1, and empty
        // links or other schemes are dropped.
        for (Advertise advertise : mData.getAdList()) {
            String link = advertise.getLinkUrl();
            if (StringUtil.isNullOrEmpty(link)) {
                continue;
            }
            if (link.startsWith("http://") || link.startsWith("https://")) {
                adlist.add(advertise);
            } else if (link.startsWith("zmq://")) {
                int nativeType = NativeAdvertiseManager.parseNativeAdType(link);
                if (nativeType != -1) {
                    adlist.add(advertise);
                }
            }
        }

		// The banner is shown only when at least one ad survives the filter; otherwise it is
		// hidden again, which also clears a banner from an earlier response.
		if (adlist != null && adlist.size() > 0) {
			mAdvertiseRoot.setVisibility(View.VISIBLE);
			mPlayView.bindAutoScrollPlayViewData(adlist);
		} else {
			mAdvertiseRoot.setVisibility(View.GONE);
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        if (mPlayView != null) {
            mPlayView.startAutoScroll();
        }

        // 获取悬赏主页其他内容
        tagStatusRequest();

    }

    /**
     * Showing and hiding a fragment does not call onResume, so the tag status is fetched here too
     * when the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            tagStatusRequest();
        }
    }

    @Override
	public void onPause() {
		super.onPause();
		if (mPlayView != null) {
			mPlayView.stopAutoScroll();
		}
	}

	/**
	 * 主页请求，包含主页内容和悬赏列表
	 *
	 */
    private void homeRequest() {
        // request() resets isRefresh and pageNo before rewardListRequest runs, so this pair always
        // replaces the list with page one.
        request();
        rewardListRequest();
    }

    /**
     * Hides the bottom bar until the list response shows it again, and asks for the home content
     * of the current city, or of the default city id when none is set.
     */
    private void request() {
        isRefresh = true;
        mBottomLayout.setVisibility(View.GONE);
        pageNo = 1;
        int cityId;
        if (mCurrentCity == null) {
            cityId = 320100;
        } else {
            cityId = mCurrentCity.getCityId();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityId", cityId);
        HttpRequestManager.sendRequest(HttpRequestURL.REWARD_HOME_URL, jsonObject, mHomeResponseListener, RewardMainModel.class);
    }

    /**
     * The pull-down indicator is completed on success and on failure alike so it never stays
     * spinning; a null response keeps the previous mData on screen.
     */
    private HttpRequestCallBack<RewardMainModel> mHomeResponseListener = new HttpRequestCallBack<RewardMainModel>() {

        @Override
        public void onRequestSuccess(RewardMainModel response, boolean fromCache) {
            LoggerUtil.d(TAG, "company search result success");
            mRefreshView.onPullDownRefreshComplete();

            if (response != null) {
                mData = response;
                mHandler.sendEmptyMessage(MSG_RENDER);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            mRefreshView.onPullDownRefreshComplete();
        }

    };

    /**
     * An empty session key counts as logged out and opens the login screen instead of the message
     * box.
     */
    private void startMessageBox() {
        String sessionKey = ZMQApplication.getInstance().getSessionKey();
        if (StringUtil.isNullOrEmpty(sessionKey)) {
            AppUtils.startLoginActivity(mContext);
        } else {
            startActivity(new Intent(mContext, MessageBoxActivity.class));
        }
    }

    /**
     * The Handler given to the observer is made when the fragment is built, so change callbacks
     * arrive on that thread and can update views.
     */
    private ContentObserver mMsgBoxObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            updateUnReadMessage();
        }

    };

    /**
     * The dot follows a flag held by the application object; this method only reads that flag and
     * does not count messages.
     */
    private void updateUnReadMessage() {
        boolean hasUnReadMsg = ZMQApplication.getInstance().isHasUnReadMsg();
        if (hasUnReadMsg) {
            mMessageTipImg.setVisibility(View.VISIBLE);
        } else {
            mMessageTipImg.setVisibility(View.GONE);
        }
    }

    /**
     * Opens WebViewActivity with the URL, the title and a flag for whether the page may be
     * refreshed.
     */
    private void toWebView(String urlString, String title, boolean canRefresh) {
        Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
        webIntent.putExtra("extra_string_url", urlString);
        webIntent.putExtra("extra_string", title);
        webIntent.putExtra("can_refresh", canRefresh);
        startActivity(webIntent);
    }

    /**
     * Shows nothing when no current city is set. The message names both the current city and the
     * located one so the user can confirm or decline the switch.
     */
    private void showChangeCityDialog(final String cityName) {
        if (mCurrentCity == null) {
            return;
        }
        String currentName = mCurrentCity.getCity();
        String msg = "您当前选择的城市为" + currentName + "，是否切换至" + cityName + "？";
        AlertDialog.Builder builder;
        // The constructor that takes a theme is only available above API level 10, so older
        // devices use the default dialog theme.
        if (Build.VERSION.SDK_INT > 10) {
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()  {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The name is looked up again when the user confirms; this method then stores the
                // city in the same places setCityInfo does, also saves it through DeviceUtils, and
                // reloads.
                City city = AddressInfoDbHelper.getInstance(getActivity()).getCityByName(cityName);
                // 数据库中没有该城市时保持当前城市
                if (city == null) {
                    return;
                }
                mCurrentCity = city;
                mLeftText.setText(mCurrentCity.getCity());
                ZMQApplication.getInstance().setCurrentCity(mCurrentCity);
                SharedPreferenceUtils.setSharedPreferences("choose_city", mCurrentCity.getCity(), getActivity());

                if (mCurrentCity != null) {
                    DeviceUtils.saveCurrentCity(mContext, mCurrentCity.getCity());
                }

                homeRequest();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()  {
            public void onClick(DialogInterface dialog, int whichButton) {
            }

        });
        builder.create().show();
    }

    /**
     * Sends the current city id, or the default one, with the current pageNo and a fixed page size
     * of 20.
     */
    private void rewardListRequest() {
        int cityId;
        if (mCurrentCity == null) {
            cityId = 320100;
        } else {
            cityId = mCurrentCity.getCityId();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityId", cityId);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", 20);

        HttpRequestManager.sendRequest(HttpRequestURL.REWARD_HOME_LIST_URL, jsonObject, rewardListCallBack, RewardHomeListModel.class);
    }

    private HttpRequestCallBack<RewardHomeListModel> rewardListCallBack = new HttpRequestCallBack<RewardHomeListModel>() {

        @Override
        public void onRequestSuccess(RewardHomeListModel response, boolean fromCache) {
            mRefreshView.onPullUpRefreshComplete();

            if (response != null) {
                List<RewardModel> models = response.getNewRewards();
                // A page-one load with no items clears the list and hides its title and bottom
                // bar; pull-up pages are always passed on, so an empty later page just adds
                // nothing.
                if ((models != null && models.size() != 0) || !isRefresh) {
                    initRecommendRewardData(models);
                } else {
                    mHotRewardLayout.removeAllViews();
                    mBottomLayout.setVisibility(View.GONE);
                    mRecommendRewardTitleLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            mRefreshView.onPullUpRefreshComplete();
            // Undoes the increment made when pulling up so the same page is asked for again on the
            // next pull; page-one loads never change pageNo here.
            if (!isRefresh && pageNo > 1) {
                pageNo--;
            }
        }
    };

    /**
     * Sends the session key and the saved helper version, which defaults to 0, to get the status
     * of the home tags.
     */
    private void tagStatusRequest() {
        int helperVersion = SharedPreferenceUtils.getSharedPreferences("helper_version", mContext, 0);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        jsonObject.put("helperVersion", helperVersion);

        HttpRequestManager.sendRequest(HttpRequestURL.TAG_STATUS_URL, jsonObject, tagStatusCallBack, TagStatusListModel.class);
    }

    private HttpRequestCallBack<TagStatusListModel> tagStatusCallBack = new HttpRequestCallBack<TagStatusListModel>() {
        @Override
        public void onRequestSuccess(TagStatusListModel response, boolean fromCache) {
            if (response != null) {
                List<TagStatusModel> models = response.getIndexTagStatusList();
                // At least two entries are needed: the first drives the recruitment tile and the
                // second's status goes to showTipPoint; a shorter list changes nothing.
                if (models == null || models.size() < 2) {
                    return;
                }

                showEnterpriseNum(models.get(0));
                showTipPoint(models.get(1).getStatus());

            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

    private void showTipPoint(int hasMsg) {
    }

    /**
     * Keeps the tag's status for the tile's tap routing, shows the tag name as its label, and
     * shows the count only when it is above zero.
     */
    private void showEnterpriseNum(TagStatusModel model) {
        enterpriseStatus = model.getStatus();
        mMoreTradeText.setText(model.getTagName());
        if (model.getNum() > 0) {
            mMoreNumText.setVisibility(View.VISIBLE);
            mMoreNumText.setText(String.valueOf(model.getNum()));
        } else {
            mMoreNumText.setVisibility(View.GONE);
        }

        // The "new" image hides only for status 1; for example status 0 shows it and routes taps
        // to DredgeRecruitActivity, while status 2 also shows it but routes to
        // MyRecruitmentActivity.
        if (model.getStatus() == 1) {
            mEnterpriseNewImg.setVisibility(View.GONE);
        } else {
            mEnterpriseNewImg.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * 处理请求结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; cancelled ones fall through to the super call with
		// nothing changed.
		if (resultCode == Activity.RESULT_OK) {
		    switch (requestCode) {
		    case 101:
		        // Reads the chosen city from the same "current_city" key that the city chooser
		        // intent was given.
		        City model = (City) data.getSerializableExtra("current_city");
		        setCityInfo(model);
		        break;
		    case 102:
                // The session key is added as a query string with "?", so the task link is
                // expected to have no query of its own.
                toWebView(mTaskModel.getTaskLink() + "?sessionKey=" + ZMQApplication.getInstance().getSessionKey(),
                        mTaskModel.getTaskName(), false);
		        break;
		    default:
		        break;
		    }
		}
		// The super call runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

}

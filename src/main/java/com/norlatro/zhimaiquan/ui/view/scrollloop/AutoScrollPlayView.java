/*
 * Shows a list of advertisements, or a list of drawable resources, as auto-scrolling pages with a
 * dot indicator. The pager and indicator come from the inflated layout. One of the bind methods
 * builds the inner adapter and starts scrolling. Advertisement pages load a remote image, keep the
 * Advertise as the view tag and route taps by ad type and link scheme. doLink reads the link's
 * query to choose between a reward detail screen, an external browser or the app's web view.
 * Resource pages show fixed captions and take no taps.
 */
package com.norlatro.zhimaiquan.ui.view.scrollloop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.NativeAdvertiseManager;
import com.norlatro.zhimaiquan.model.Advertise;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.train.CurriculumDetailActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutoScrollPlayView extends RelativeLayout {

    private AutoScrollLoopViewPager mAutoScrollLoopViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private MyAutoPageAdapter myAutoScrollPlayViewPageAdapter;
    private Context mContext;
    /**
     * Read in instantiateItem, so a change only affects pages created afterwards.
     */
    private boolean mClickable = true;
    /**
     * Width and height are appended as a thumbnail size to image URLs only when both are above
     * zero.
     */
    private int width = 0;
    private int height = 0;

    public AutoScrollPlayView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AutoScrollPlayView(Context context) {
        this(context, null);
    }

    public AutoScrollPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Both bind methods use these two children, so this view must be inflated from a layout
     * holding both ids before any bind call.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAutoScrollLoopViewPager = (AutoScrollLoopViewPager) findViewById(R.id.pager_view);
        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_two);
    }

    /**
     * Only records the flag and does not call the superclass.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    /**
     * Empty or null input hides the whole view. Otherwise the pager is rebuilt and auto-scroll
     * starts with 5000 passed as the interval.
     */
    public void bindAutoScrollPlayViewData(List<Advertise> advertiseList) {
        if (advertiseList != null && !advertiseList.isEmpty()) {
            // Removes null entries from the caller's own list, so the size check below counts only
            // real ads.
            for (Iterator<Advertise> iterator = advertiseList.iterator(); iterator.hasNext(); ) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
            // With a single page there is nothing to indicate, so the dots are hidden.
            if (advertiseList.size() == 1) {
                mCirclePageIndicator.setVisibility(View.GONE);
            } else {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
            }
            myAutoScrollPlayViewPageAdapter = new MyAutoPageAdapter(advertiseList);
            mAutoScrollLoopViewPager.setAdapter(myAutoScrollPlayViewPageAdapter);
            mCirclePageIndicator.setViewPager(mAutoScrollLoopViewPager);
            mAutoScrollLoopViewPager.setInterval(5000);
            mAutoScrollLoopViewPager.startAutoScroll();
        } else {
            setVisibility(View.GONE);
        }

    }

    /**
     * Same flow as the ad binding, but with local images and 2000 as the interval.
     */
    public void bindAutoScrollPlayViewDataByRes(List<Integer> resIds) {
        if (resIds != null && !resIds.isEmpty()) {
            // Resource pages carry no Advertise tag and the tap handler casts the tag to
            // Advertise, so taps are turned off for them.
            mClickable = false;
            if (resIds.size() == 1) {
                mCirclePageIndicator.setVisibility(View.GONE);
            } else {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
            }
            myAutoScrollPlayViewPageAdapter = new MyAutoPageAdapter();
            myAutoScrollPlayViewPageAdapter.setResList(resIds);
            mAutoScrollLoopViewPager.setAdapter(myAutoScrollPlayViewPageAdapter);
            mCirclePageIndicator.setViewPager(mAutoScrollLoopViewPager);
            mAutoScrollLoopViewPager.setInterval(2000);
            mAutoScrollLoopViewPager.startAutoScroll();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void startAutoScroll() {
        mAutoScrollLoopViewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        mAutoScrollLoopViewPager.stopAutoScroll();
    }


    /**
     * Works in one of two modes: a non-null mList means ad pages, otherwise mResList supplies
     * resource pages. One of the bind paths must set a list before the pager asks for a count.
     */
    private class MyAutoPageAdapter extends PagerAdapter {

        private LayoutInflater mInflater;
        private List<Advertise> mList;
        private List<Integer> mResList;

        public MyAutoPageAdapter() {
        }

        /**
         * Copies the list, so later changes to the caller's list do not change the page count.
         */
        public MyAutoPageAdapter(List<Advertise> list) {
            mList = new ArrayList<Advertise>();
            mList.addAll(list);
            mInflater = LayoutInflater.from(mContext);
        }

        public void setResList(List<Integer> list) {
            mResList = new ArrayList<Integer>();
            mResList.addAll(list);
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Counts ads when they are bound, else resources; mResList is null if neither was set.
         */
        @Override
        public int getCount() {
            int count;
            if (mList != null) {
                count = mList.size();
            } else {
                count = mResList.size();
            }
            return count;
        }

        /**
         * Returns the page view itself as the key, which is why isViewFromObject compares by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout;
            if (mList != null && mList.size() > 0) {
                layout = mInflater.inflate(R.layout.layout_advertise_item, container,
                        false);
                ImageView view = (ImageView) layout.findViewById(R.id.img_adver);
                Advertise advertise = mList.get(position);
                String url = advertise.getImgUrl();
                // Example: width 300 and height 200 turn the image URL into url +
                // "?imageMogr2/thumbnail/300x200".
                if (width > 0 && height > 0) {
                    url += "?imageMogr2/thumbnail/" + width + "x" + height;
                }
                ImageLoadManager.getInstance().loadImage(view, url, 0);
                layout.setTag(advertise);
            } else {
                layout = mInflater.inflate(R.layout.dredge_item, null);
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                TextView title = (TextView) layout.findViewById(R.id.title);
                TextView tip = (TextView) layout.findViewById(R.id.tip);
                int resId = mResList.get(position);
                image.setImageResource(resId);
                // Captions exist only for positions 0 to 3; later resource pages keep the layout's
                // default text.
                switch (position) {
                    case 0:
                        title.setText("悬赏招聘");
                        tip.setText("自定招聘赏金，入职后支付");
                        break;
                    case 1:
                        title.setText("零成本招聘");
                        tip.setText("招聘职位免费发，百万简历免费看");
                        break;
                    case 2:
                        title.setText("分享有赏");
                        tip.setText("好职位，百万用户一起分享");
                        break;
                    case 3:
                        title.setText("精准推荐");
                        tip.setText("百万手机人才库，精准分析精准匹配");
                        break;
                }
            }
            container.addView(layout);
            if (mClickable) {
                layout.setOnClickListener(mAdvertiseListener);
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Type 0 follows the ad's link and type 1 opens a course detail screen with the ad id; any
     * other type does nothing.
     */
    private OnClickListener mAdvertiseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Advertise advertise = (Advertise) v.getTag();
            int type = advertise.getType();
            switch (type) {
                case 0:
                    if (advertise != null) {
                        String link = advertise.getLinkUrl();
                        if (!StringUtil.isNullOrEmpty(link)) {
                            if (link.startsWith("http://") || link.startsWith("https://")) {
                                doLink(link);
                            } else if (link.startsWith("zmq://")) {
                                NativeAdvertiseManager.jump(getContext(), link);
                            }
                        }
                    }
                    break;
                case 1:
                    Intent intent = new Intent(mContext, CurriculumDetailActivity.class);
                    // The stored context may not be an Activity, and starting an activity from a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("curriculum_id", advertise.getId());
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Splits the query into a key/value map, then picks the target in order: reward detail,
     * external viewer, in-app web view.
     */
    private void doLink(String url) {

        LoggerUtil.d("AutoScrollPlayView", "url=" + url);
        if (!StringUtil.isNullOrEmpty(url)) {
            Map<String, String> params = new HashMap<String, String>();
            int isActivity = 0;
            try {
                URL urlNet = new URL(url);
                String query = urlNet.getQuery();
                if (!StringUtil.isNullOrEmpty(query)) {
                    // Example: "isActivity=1&rewardIdx=42" gives isActivity to "1" and rewardIdx
                    // to "42". "a=b=c" stores a as "b", and a pair with no value is dropped.
                    String[] querys = query.split("&");
                    for (int i = 0; i < querys.length; i++) {
                        String[] param = querys[i].split("=");
                        if (param.length > 1) {
                            params.put(param[0], param[1]);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (!StringUtil.isNullOrEmpty(params.get("isActivity"))) {
                isActivity = Integer.parseInt(params.get("isActivity"));
            }
            // Opens RewardDetailActivity only when isActivity is 1 and a reward index is present;
            // with the example query the extra reward_id is 42.
            if (isActivity == 1 && params.containsKey("rewardIdx")) {
                long rewardId = Long.parseLong(params.get("rewardIdx"));
                Intent intent = new Intent(mContext,
                        RewardDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("reward_id", rewardId);
                mContext.startActivity(intent);
            } else {
                // target=_blank hands the URL to any app that handles ACTION_VIEW and returns
                // before the web view branch.
                if (params.containsKey("target")) {
                    String value = params.get("target");
                    if (StringUtil.equals("_blank", value)) {
                        Intent i = new Intent();
                        i.setAction("android.intent.action.VIEW");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(url));
                        mContext.startActivity(i);
                        return;
                    }
                }
                AppUtils.startWebViewActivity(getContext(), url, "");
            }
        }
    }
}

/*
 * Builds the panel that expands below a tapped grid cell. It lays that entry's children out as
 * swipeable pages of rows, and shows page dots when there is more than one page. The owning grid
 * creates a new instance for each expansion and calls setData before measuring and inserting it.
 * setData chunks the children into CustomExpandGridItemLayout rows of three and groups the rows
 * into vertical pages of up to four. The pages go to a pager adapter, and the pager's height is
 * set to fit the tallest page. The page-change listener keeps the dots row in step with the
 * selected page.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomExpandGridLayout extends LinearLayout {
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private MyPagerAdapter mAdapter;
    private String firstTypeId;
    private String secondTypeId;

    /**
     * Only page selection matters here: it moves the highlighted dot to the newly selected page.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public CustomExpandGridLayout(Context context) {
        super(context);
        initView();
    }

    public CustomExpandGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_expand, this, true);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);

        // The listener is attached once at inflation, so later calls to setData reuse it.
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * model.getSubList() must be non-null. An empty list gives zero rows and zero pages, which
     * leaves an empty pager, a zero height and hidden dots.
     */
    public void setData(String firstId, PostSubModel model) {
        firstTypeId = firstId;
        secondTypeId = model.getAid();
        List<PostSubModel> list = model.getSubList();
        int size = list.size();
        int itemSize;
        // Rounds up to whole rows of three: 14 entries give 14 / 3 + 1 = 5 rows.
        if (size % 3 > 0) {
            itemSize = size / 3 + 1;
        } else {
            itemSize = size / 3;
        }
        int pageSize;
        // Rounds up to whole pages of four rows: 5 rows give 5 / 4 + 1 = 2 pages.
        if (itemSize % 4 > 0) {
            pageSize = itemSize / 4 + 1;
        } else {
            pageSize = itemSize / 4;
        }
        int maxItemNum;
        // Any multi-page panel is sized for a full four-row page. A single page is sized to its
        // own row count.
        if (pageSize > 1) {
            maxItemNum = 4;
        } else {
            maxItemNum = itemSize;
        }
        // Each page holds up to 4 rows of 3 entries
        List<View> itemList = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // A value of zero or more means at least 12 entries remain from this page's start, so
            // the page is full. With 14 entries, page 0 gives 14 - 12 = 2, which means 4 rows, and
            // page 1 gives 14 - 24 = -10, which leads to the else branch.
            int childSize = size - ((i + 1) * 12);
            int childItemSize;
            if (childSize >= 0) {
                childItemSize = 4;
            } else {
                // Entries left on a partial page, rounded up to rows. For page 1 of 14, that is 14
                // - 12 = 2 entries, so 1 row.
                int entriesLeft = size - (i * 12);
                if (entriesLeft % 3 > 0) {
                    childItemSize = entriesLeft / 3 + 1;
                } else {
                    childItemSize = entriesLeft / 3;
                }
            }
            for (int j = 0; j < childItemSize; j++) {
                List<PostSubModel> subList = new ArrayList<>();
                // Index of the row's first entry in the flat list. On page 1, row 0 starts at 12.
                int firstPosition = i * 12 + (j * 3);
                // The bounds checks let the last row hold one or two entries instead of three.
                if (firstPosition < size) {
                    PostSubModel subModel = list.get(firstPosition);
                    subList.add(subModel);
                }
                int secondPosition = firstPosition + 1;
                if (secondPosition < size) {
                    PostSubModel subModel = list.get(secondPosition);
                    subList.add(subModel);
                }
                int thirdPosition = secondPosition + 1;
                if (thirdPosition < size) {
                    PostSubModel subModel = list.get(thirdPosition);
                    subList.add(subModel);
                }

                CustomExpandGridItemLayout itemLayout = new CustomExpandGridItemLayout(getContext());
                itemLayout.setData(firstTypeId, secondTypeId, subList);
                layout.addView(itemLayout);
            }
            itemList.add(layout);
        }
        mAdapter = new MyPagerAdapter(itemList);
        // Each row is counted as 46dp. A four-row page gives 184dp, and a one-page panel with 2
        // rows gives 92dp.
        int height = StringUtil.dip2px(getContext(), maxItemNum * 46);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mViewPager.setLayoutParams(params);
        mViewPager.setAdapter(mAdapter);
        if (pageSize > 1) {
            mIndicatorLayout.setVisibility(VISIBLE);
            // addIndicatorView clears any dots left from earlier data before adding new ones.
            addIndicatorView(pageSize);
        } else {
            mIndicatorLayout.setVisibility(GONE);
        }
    }

    /**
     * Adds one dot per page and highlights the first to match the pager's starting page. Every dot
     * except the last gets 20px of right padding as spacing.
     */
    private void addIndicatorView(int size) {
        if (mIndicatorLayout.getChildCount() > 0) {
            mIndicatorLayout.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(getContext());
            int resId;
            if (i == 0) {
                resId = R.drawable.point_mine_hov;
            } else {
                resId = R.drawable.point_mine_nor;
            }
            view.setImageResource(resId);
            if (i != size -1) {
                view.setPadding(0, 0, 20, 0);
            }
            mIndicatorLayout.addView(view);
        }
    }

    /**
     * Resets every dot, then highlights the selected one. The position must be a valid child index
     * of the dots row.
     */
    private void changeIndicator(int position) {
        int size = mIndicatorLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView view = (ImageView) mIndicatorLayout.getChildAt(i);
            view.setImageResource(R.drawable.point_mine_nor);
        }
        ImageView view = (ImageView) mIndicatorLayout.getChildAt(position);
        view.setImageResource(R.drawable.point_mine_hov);
    }

    /**
     * Serves pages that setData built ahead of time, not pages created on demand. Each page view
     * is also its own key object, so isViewFromObject is a plain identity check.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt page and returns that same view as the key. destroyItem later
            // detaches it by position from the same list.
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }


}

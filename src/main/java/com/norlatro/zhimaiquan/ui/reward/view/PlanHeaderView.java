/*
 * Shows articles in a ViewPager, eight per page in a four-column grid, above a row of indicator
 * dots. setData installs the pager adapter and adds one dot per page. The page-change listener set
 * in initView repaints the dots by index, so dot count and page count must agree; both use the
 * same round-up division by eight. Each grid cell opens WebViewActivity with that article's URL
 * and title.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ArticleModel;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.PlanAdapter;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才圈头部
 *
 */
public class PlanHeaderView extends RelativeLayout {
    
    public PlanHeaderView(Context context) {
        super(context);
        initView();
    }

    
    public PlanHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private ViewPager mViewPager;
    private LinearLayout mPointLayout; //指示点布局
    
    /**
     * Only page selection matters here: the dot whose index equals the new page gets the
     * highlighted image and all others get the normal one.
     */
    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        @Override
        public void onPageSelected(int position) {
            // Every child of mPointLayout is cast to ImageView, so the layout must hold only image
            // dots.
            int dotNum = mPointLayout.getChildCount();
            for (int i = 0; i < dotNum; i++) {
                int imgId = 0;
                if (i == position) {
                    imgId = R.drawable.ico_piont_hov;
                } else {
                    imgId = R.drawable.ico_piont_nor;
                }
                ((ImageView)mPointLayout.getChildAt(i)).setImageResource(imgId);
            }
        }
        
    };
    
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.plan_header_view, this, true);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPointLayout = (LinearLayout) findViewById(R.id.point_layout);
        mViewPager.setOnPageChangeListener(mChangeListener);
    }
    
    /**
     * A null or empty list does nothing, leaving any earlier adapter in place.
     */
    public void setData(List<ArticleModel> modelList) {
        if (modelList != null && !modelList.isEmpty()) {
            setPagerAdapter(modelList);
            int dotNum = 0;
            // Rounds up: 16 articles give 2 dots, while 17 give 17/8 + 1 = 3.
            if (modelList.size() % 8 == 0) {
                dotNum = modelList.size() / 8;
            } else {
                dotNum = modelList.size() / 8 + 1;
            }
            
            for (int i = 0; i < dotNum; i++) {
                ImageView dot_img = new ImageView(getContext());
                // Only the last dot gets a 10px left padding. With a single page, that dot is both
                // last and first, so it is padded and highlighted.
                if (i == dotNum - 1)
                    dot_img.setPadding(10, 0, 0, 0);
                // The pager starts on page 0, so the first dot starts highlighted.
                if (i == 0)
                    dot_img.setImageResource(R.drawable.ico_piont_hov);
                else
                    dot_img.setImageResource(R.drawable.ico_piont_nor);
                mPointLayout.addView(dot_img);
            }
        }
    }
    
    private MyViewPagerAdapter mPagerAdapter;
    
    private void setPagerAdapter(List<ArticleModel> models) {
        mPagerAdapter = new MyViewPagerAdapter(models);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Builds a fresh grid and PlanAdapter each time a page is instantiated. Pages are not
     * recycled; destroyItem simply drops them from the container.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private List<ArticleModel> articleList;
        
        public MyViewPagerAdapter(List<ArticleModel> list) {
            this.articleList = list;
        }

        @Override
        public int getCount() {
            // Must stay equal to the dot count computed in setData, or onPageSelected would
            // highlight the wrong dot or none at all.
            if (articleList.size()%8==0) {
                return articleList.size()/8;
            } else {
                return articleList.size()/8+1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid view itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            CustomerGridView gridView = new CustomerGridView(getContext());
            final PlanAdapter adapter = new PlanAdapter(getContext()); 
            gridView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
            gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            gridView.setNumColumns(4);
            // The listener captures this page's own adapter, and itemPosition is an index into
            // that page's slice. Item 2 on page 1 is therefore article 10 of the full list.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int itemPosition, long id) {
                    Intent intent=new Intent(getContext(),WebViewActivity.class);
                    intent.putExtra("extra_string_url", adapter.getItem(itemPosition).getUrl());
                    intent.putExtra("can_refresh", false);
                    intent.putExtra("extra_string",adapter.getItem(itemPosition).getTitle());
                    getContext().startActivity(intent);     
                   
                }
                
            });
            List<ArticleModel> gridList = new ArrayList<ArticleModel>();
            // Copies the page's slice of up to eight articles and stops at the list end. For 17
            // articles, page 2 starts at index 16, adds it, and breaks when i reaches 17, giving
            // one cell.
            for (int i = position*8; i < position*8+8; i++) {
                if (i ==  articleList.size()) {
                    break;
                }
                gridList.add(articleList.get(i));
            }
            adapter.setDataList(gridList);
           
            gridView.setAdapter(adapter);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed here is the grid returned by instantiateItem, so removing it
            // detaches exactly that page.
            container.removeView((View) object);
        }
        
    }
}

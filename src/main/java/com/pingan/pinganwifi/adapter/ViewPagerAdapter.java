/*
 * Backs a ViewPager with a fixed list of page views and a parallel list of addresses. getCount is
 * the size of views. The pager attaches a page's view to its container when it needs the page and
 * takes it out again when it drops it. A tap on the page at index i starts an ACTION_VIEW intent
 * for urls.get(i).
 */
package com.pingan.pinganwifi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The banner pages: one view each; tapping a page opens its link.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<View> views;
    /**
     * Read by the same index as views, so it needs at least as many entries as views, or a tap
     * throws IndexOutOfBoundsException.
     */
    private final List<String> urls;

    public ViewPagerAdapter(Activity activity, List<View> views, List<String> urls) {
        this.activity = activity;
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // Set again each time the page is instantiated, replacing the earlier listener; the
        // position is captured for the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            }
        });
        // The same View object comes back on every visit, and a view can have only one parent, so
        // destroyItem must have removed it first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

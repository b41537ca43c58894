/*
 * Pager adapter contract that also supplies an icon resource per page.
 */
package com.norlatro.zhimaiquan.ui.view.scrollloop;

public interface IconPagerAdapter {
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}

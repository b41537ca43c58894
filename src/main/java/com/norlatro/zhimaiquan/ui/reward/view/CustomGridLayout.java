/*
 * Shows one titled section as a grid of entry rows. A tap on an entry either opens a screen, for
 * entries with no children, or toggles an expanded panel of the entry's children below its row.
 * setData splits the children into rows of three. Each row reports taps back to mListener, which
 * holds the tap logic. itemIndex and itemPosition track the single open panel. The scroll
 * adjustment after expanding reads mScrollView, screenHeight and the bottom value recorded in
 * onLayout, so setScrollView and setScreenHeight must be called before any expansion.
 * setClickListener must also be set, because every tap calls it.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.ui.reward.FilterActivity;
import com.norlatro.zhimaiquan.ui.reward.PracticeActivity;
import com.norlatro.zhimaiquan.ui.reward.anim.ExpandCollapseAnimation;
import com.norlatro.zhimaiquan.ui.reward.listener.CustomGridListener;
import com.norlatro.zhimaiquan.ui.reward.listener.CustomOnClickListener;
import com.norlatro.zhimaiquan.util.ScreenTools;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomGridLayout extends LinearLayout {
    private static final String TAG = "CustomGridLayout";
    private ImageView mTitleIcon;
    private TextView mTitleText;
    private LinearLayout mGridLayout;
    /**
     * Row index of the open panel's row, or -1 when no panel is open.
     */
    private int itemIndex = -1;
    /**
     * Column of the cell whose panel is open, or -1.
     */
    private int itemPosition = -1;
    /**
     * Index of this section among its siblings, set through setPosition. Index 0 decides which
     * intent extra carries the entry id.
     */
    private int gridPosition = -1;
    private PostSubModel mData;
    private String firstTypeId;
    private CustomOnClickListener mOnClickListener;

    /**
     * Receives every row tap and decides between launching a screen, collapsing the open panel and
     * opening a new one.
     */
    private CustomGridListener mListener = new CustomGridListener() {
        @Override
        public void onClick(int gridItem, int position, List<PostSubModel> subEntries) {
            // The outer listener hears about every tap first, whatever the tap leads to.
            mOnClickListener.onClick(gridPosition);
            // Each row holds three entries
            PostSubModel model = mData.getSubList().get(gridItem * 3 + position);
            List<PostSubModel> subList = model.getSubList();
            // An entry with no children is a leaf. Any open panel closes at once, and a screen is
            // launched in its place.
            if (subList == null || subList.size() == 0) {
                removeExpandView();
                // An aid of "-1" opens PracticeActivity instead of the filter screen, and a null
                // aid would throw here.
                if (model.getAid().equals("-1")) {
                    getContext().startActivity(new Intent(getContext(), PracticeActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), FilterActivity.class);
                    intent.putExtra("title", model.getName());
                    // The first section passes the id as job_id. Every other section passes it as
                    // job_cat_id.
                    if (gridPosition == 0) {
                        intent.putExtra("job_id", model.getAid());
                    } else {
                        intent.putExtra("job_cat_id", model.getAid());
                    }
                    getContext().startActivity(intent);
                }
                return;
            }
            // A second tap on the cell whose panel is open collapses that panel with animation.
            if (gridItem == itemIndex && position == itemPosition) {
                removeExpandView(gridItem, position);
                return;
            } else {
                // Closes a panel open under any other cell without animation before opening the
                // new one.
                removeExpandView();
                CustomExpandGridLayout layout = new CustomExpandGridLayout(getContext());
                layout.setData(firstTypeId, model);
                // Measures the panel against the grid's width and 220dp before it is inserted and
                // animated.
                layout.measure(mGridLayout.getWidth(), ScreenTools.instance(getContext()).dip2px(220));
                // Inserting at gridItem + 1 places the panel directly under the tapped row and
                // shifts later rows down by one child index.
                mGridLayout.addView(layout, gridItem + 1);
                mGridLayout.invalidate();
                CustomGridItemLayout itemLayout = (CustomGridItemLayout) mGridLayout.getChildAt(gridItem);
                itemLayout.showIndicatorView(position);
                // Type 0 is used for opening and type 1 for closing.
                doAnim(layout, 0);
                // Scroll so the expanded panel ends up inside the visible area
                mGridLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the rows below the new panel. The child count includes the panel,
                        // so with 6 children and gridItem 1, 6 - 1 - 1 - 1 = 3 rows at 46dp each
                        // are subtracted from the section's bottom.
                        int otherHeight = StringUtil.dip2px(getContext(), (mGridLayout.getChildCount() - gridItem - 1 - 1) * 46);
                        // Works out where the panel's bottom sits relative to the scrolled
                        // viewport. If it passes screenHeight, the view scrolls by just the
                        // overflow.
                        int childBottom = bottom - otherHeight - mScrollView.getScrollY() ;
                        if (childBottom > screenHeight) {
                            mScrollView.smoothScrollBy(0, childBottom - screenHeight);
                        }
                    }
                }, 350);


                // Recorded last, so the lookups above still see the earlier state.
                itemIndex = gridItem;
                itemPosition = position;
            }
        }
    };

    public CustomGridLayout(Context context) {
        super(context);
        initView();
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_layout, this, true);
        mTitleIcon = (ImageView) findViewById(R.id.title_icon);
        mTitleText = (TextView) findViewById(R.id.title);
        mGridLayout = (LinearLayout) findViewById(R.id.layout);
    }

    public void setTitleIcon(int resId) {
        mTitleIcon.setImageResource(resId);
    }

    public void setPosition(int position) {
        gridPosition = position;
    }

    public void setClickListener(CustomOnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * The model's sub-list must be non-null. Seven entries give 7 / 3 + 1 = 3 rows holding entries
     * [0,1,2], [3,4,5] and [6].
     */
    public void setData(PostSubModel model) {
        mData = model;
        firstTypeId = model.getAid();
        mTitleText.setText(model.getName());
        List<PostSubModel> list = model.getSubList();
        int size = list.size();
        int itemSize;
        if (size % 3 > 0) {
            itemSize = size / 3 + 1;
        } else {
            itemSize = size / 3;
        }
        for(int i = 0; i < itemSize; i++) {
            List<PostSubModel> itemList = new ArrayList<>();
            int first = i * 3;
            if (first < size) {
                PostSubModel subModel = list.get(first);
                itemList.add(subModel);
            }
            int second = first + 1;
            if (second < size) {
                PostSubModel subModel = list.get(second);
                itemList.add(subModel);
            }
            int third = second + 1;
            if (third < size) {
                PostSubModel subModel = list.get(third);
                itemList.add(subModel);
            }
            addView(i, itemList);
        }
    }

    /**
     * Passes the row index to the row, so its taps come back with the same gridItem that the index
     * arithmetic in mListener expects.
     */
    private void addView(int itemPosition, List<PostSubModel> list) {
        CustomGridItemLayout layout = new CustomGridItemLayout(getContext());
        layout.setData(itemPosition, list, mListener);
        mGridLayout.addView(layout);
    }

    /**
     * Each animation runs for 300ms. The callers wait 350ms and 400ms, a little longer, before
     * acting on the result.
     */
    private void doAnim(View view, int type) {
        Animation anim = new ExpandCollapseAnimation(view, type);
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    /**
     * Removes the open panel at once, without animation, and clears its marker. It resets only
     * itemIndex; itemPosition keeps its old value.
     */
    public void removeExpandView() {
        if (itemIndex != -1) {
            mGridLayout.removeViewAt(itemIndex + 1);
            CustomGridItemLayout itemLayout = (CustomGridItemLayout) mGridLayout.getChildAt(itemIndex);
            itemLayout.hideIndicatorView(itemPosition);
            itemIndex = -1;
        }
    }

    /**
     * Collapses the panel with animation. The state resets right away, but the view is removed
     * 400ms later through the captured reference, so child indices shifting in the meantime do not
     * change which view is removed.
     */
    private void removeExpandView(final int index, final int position) {
        final CustomExpandGridLayout layout = (CustomExpandGridLayout) mGridLayout.getChildAt(index + 1);
        final CustomGridItemLayout itemLayout = (CustomGridItemLayout) mGridLayout.getChildAt(index);
        doAnim(layout, 1);
        mGridLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(GONE);
                mGridLayout.removeView(layout);
                itemLayout.hideIndicatorView(position);
            }
        }, 400);

        itemIndex = -1;
        itemPosition = -1;
    }

    /**
     * Set from outside and read only by the delayed scroll check after an expansion.
     */
    private ScrollView mScrollView;
    private int screenHeight;
    private int bottom;

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    public void setScreenHeight(int height) {
        // The stored value is the given height less 88dp, and that reduced value is what the
        // scroll check compares against.
        this.screenHeight = height - StringUtil.dip2px(getContext(), 88.0F);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Records this view's bottom edge in its parent's coordinates for the post-expansion
        // scroll calculation.
        bottom = b;
    }
}

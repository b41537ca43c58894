/*
 * A vertical LinearLayout that slides a header panel (search, worked and commented counters,
 * nearby) in and out above its content. initView adds the header with a top margin of minus its
 * measured height; a scrollY of 0 hides it, and a scrollY of minus the height shows it fully.
 * onInterceptTouchEvent takes mostly vertical drags when the header is partly out, or when the
 * attached ListView is at its top and the finger moves down, and onTouchEvent then scrolls within
 * that range. showHeaderView and hideHeaderView animate through the Scroller, which computeScroll
 * steps.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.StatModel;
import com.norlatro.zhimaiquan.util.LoggerUtil;

public class SliderLinearLayout extends LinearLayout {
    public static final String TAG = "SliderLinearLayout";

    private int mLastX;
    private int mLastY;
    private View mHeaderView;
    /**
     * Measured once in initView, this is used both as the negative top margin and as the scroll
     * range.
     */
    private int mHeaderViewHeigth;

    /**
     * Set on each ACTION_DOWN from getScrollY; it is true whenever the header is at least partly
     * scrolled into view.
     */
    private boolean mIsShowHeaderView = true;
    private Scroller mScroller;
    private ListView mListView;

    /**
     * A snapshot of canScroll() taken on ACTION_DOWN and reused for the rest of that gesture.
     */
    private boolean mCanScroll = false;

    /**
     * While this is true, onInterceptTouchEvent never intercepts and leaves every drag to the
     * children.
     */
    private boolean sortIsShow = false;
    private LinearLayout mSearchLayout;
    private RelativeLayout mHasWorkedLayout;
    private TextView mHasWorkedNumText;
    private RelativeLayout mHasCommentLayout;
    private TextView mHasCommentNumText;
    private RelativeLayout mNearbyLayout;

    /**
     * This constructor runs initView like the two-argument one, so the header and scroller are set up.
     */
    public SliderLinearLayout(Context context) {
        super(context);
        initView();
    }

    public SliderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onAnimationEnd() {

    }

    private void initView() {
        mScroller = new Scroller(getContext());
        // The header is inflated with this as the parent but not attached, then added below with
        // an explicit height.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.company_header, this, false);
        mSearchLayout = (LinearLayout) mHeaderView.findViewById(R.id.search_layout);
        mHasWorkedLayout = (RelativeLayout) mHeaderView.findViewById(R.id.has_worked_layout);
        mHasWorkedNumText = (TextView) mHeaderView.findViewById(R.id.has_worked_num);
        mHasCommentLayout = (RelativeLayout) mHeaderView.findViewById(R.id.has_comment_layout);
        mHasCommentNumText = (TextView) mHeaderView.findViewById(R.id.has_comment_num);
        mNearbyLayout = (RelativeLayout) mHeaderView.findViewById(R.id.nearby_layout);
        // The header is measured before layout so that its height is known for the margin and the
        // scroll range.
        measureView(mHeaderView);
        mHeaderViewHeigth = mHeaderView.getMeasuredHeight();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeigth);
        lp.topMargin = -mHeaderViewHeigth;
        addView(mHeaderView, lp);
        // Starts a scroll from 0 to minus the header height, so the layout first appears with the
        // header revealed once computeScroll runs.
        showHeaderView();
    }

    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //通过view和tm生成不同的测量规则
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT or 0 fall
        // through to UNSPECIFIED, so the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y is used so that the delta is not affected by this view's own scrolling.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentScrollY = getScrollY();
                // On the first MOVE after interception, mLastY was last set by
                // onInterceptTouchEvent, so the delta continues from there without a jump.
                int distanceY = y - mLastY;

                // Clamps the new scrollY (currentScrollY - distanceY) to the range -height..0.
                // With a height of 200: at -150, a downward move of 80 would reach -230, so
                // distanceY becomes 50 and scrolling stops at -200. At -30, an upward move of 50
                // would reach 20, so distanceY becomes -30 and scrolling stops at 0.
                if (-currentScrollY + distanceY > mHeaderViewHeigth) {
                    distanceY = mHeaderViewHeigth + currentScrollY;
                } else if (distanceY - currentScrollY < 0) {
                    distanceY = currentScrollY;
                }
                scrollBy(0, -distanceY);
                mLastY = y;
                break;

            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the rest of any gesture it gets.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        int action = e.getAction();
        int currentY = (int) e.getRawY();
        int currentX = (int) e.getRawX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any nonzero scrollY counts as the header being shown, even if it is only partly
                // out.
                if (getScrollY() != 0) {
                    mIsShowHeaderView = true;
                } else {
                    mIsShowHeaderView = false;
                }
                mCanScroll = canScroll();
                mLastX = currentX;
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:

                int dx = currentX - mLastX;
                int dy = currentY - mLastY;
                // The last positions update on every MOVE, so the thresholds below compare
                // movement per event, not total movement since DOWN.
                mLastX = currentX;
                mLastY = currentY;
                LoggerUtil.d(TAG, "mCanScroll==" + mCanScroll);
                LoggerUtil.d(TAG, "mIsShowHeaderView==" + mIsShowHeaderView);

                //这里拦截的判断可以说成ListView是否显示为条件
                if (!sortIsShow &&  //判断排序面板是否显示,如果未显示则判断之后的条件
                        Math.abs(dx) < Math.abs(dy)
                        && (Math.abs(dx) >= 5 || Math.abs(dy) >= 5)
                   ) {
                    // Reaching here needs a mostly vertical move of at least 5 px, for example dx
                    // 1 and dy 6. A shown header takes drags in either direction; a hidden one
                    // only takes downward moves of more than 2 px while the list is at its top.
                    if (mIsShowHeaderView) {
                        intercept = true;
                    } else if (mCanScroll && !mIsShowHeaderView && dy > 2) {
                        intercept = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                break;

            default:
                break;
        }
        return intercept;
    }

    /**
     * Moves the header by changing its top margin rather than by scrolling, clamped to -height..0;
     * for example, a margin of -50 plus a dy of 80 is capped at 0.
     */
    protected void doMoveMent(int dy, boolean isUpAction) {
        LayoutParams lp = getHeaderParams();
        int top = lp.topMargin + dy;
        if (top > 0) {
            top = 0;
        } else if (top < -mHeaderViewHeigth) {
            top = -mHeaderViewHeigth;
        }
        lp.topMargin = top;
        mHeaderView.setLayoutParams(lp);
        invalidate();
    }

    protected LinearLayout.LayoutParams getHeaderParams() {
        return (LayoutParams) mHeaderView.getLayoutParams();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which ends the
        // invalidate loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 是否可以拉动
     */
    private boolean canScroll() {
        // The result is true only when a ListView is set, its first visible position is 0, and
        // that item's top is within 3 px of the list's top padding (for example, top 2 with
        // padding 0). If position 0 has no child view, the initial true is kept.
        boolean intercept = true;
        if (mListView != null) {
            if (mListView.getFirstVisiblePosition() == 0) {
                View child = mListView.getChildAt(0);

                if (child != null) {
                    int abs = Math.abs(child.getTop() - mListView.getListPaddingTop());
                    if (abs < 3) {
                        intercept = true;
                    } else {
                        intercept = false;
                    }
                }
            } else {
                intercept = false;
            }
        } else {
            intercept = false;
        }
        return intercept;
    }

    public int getViewHeight() {
        return mHeaderViewHeigth;
    }

    protected void showHeaderView() {
        // Scrolls by minus the height from the current position, so starting from 0 it ends at
        // -height with the header fully shown.
        mScroller.startScroll(0, getScrollY(), 0, -mHeaderViewHeigth);
        invalidate();
    }

    public void hideHeaderView() {
        // Animates back to a scrollY of 0, which hides the header.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
        invalidate();
    }

    /**
     * canScroll needs this list; without one, a pull-down from the hidden state is never
     * intercepted.
     */
    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    public void setSearchOnClickListener(OnClickListener listener){
        mSearchLayout.setOnClickListener(listener);
    }

    public void setHasWorkedOnclickListener(OnClickListener listener){
        mHasWorkedLayout.setOnClickListener(listener);
    }

    public void setHasCommentedOnclickListener(OnClickListener listener){
        mHasCommentLayout.setOnClickListener(listener);
    }

    public void setNearbyOnclickListener(OnClickListener listener){
        mNearbyLayout.setOnClickListener(listener);
    }

    public void setStatData(StatModel model) {
        // A null model leaves both counters as they were, and a zero or negative count hides its
        // badge.
        if (model != null) {
            int hasWorkedNum = model.getWorkedNum();
            int hasCommentedNum = model.getCommentNum();
            if (hasWorkedNum > 0) {
                mHasWorkedNumText.setVisibility(VISIBLE);
                mHasWorkedNumText.setText(String.valueOf(hasWorkedNum));
            } else {
                mHasWorkedNumText.setVisibility(GONE);
            }
            if (hasCommentedNum > 0) {
                mHasCommentNumText.setVisibility(VISIBLE);
                mHasCommentNumText.setText(String.valueOf(hasCommentedNum));
            } else {
                mHasCommentNumText.setVisibility(GONE);
            }
        }
    }

    /**
     *
     * @param isShow 现在是否面板是显示状态
     */
    public void setSortIsShow(boolean isShow){
        // onInterceptTouchEvent reads this on every MOVE.
        sortIsShow = isShow;
    }
}

/*
 * Draws a copy of the current group's header over the top of the list and moves it as rows scroll.
 * Every scroll and layout runs configureHeaderView, which finds the group at the first visible
 * row, asks the HeaderAdapter for a state and places the header; dispatchDraw then paints it over
 * the children. Touches on the header are intercepted and handled in onTouchEvent. The header
 * shows only once setHeaderView has run and setAdapter has received a HeaderAdapter.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.norlatro.zhimaiquan.R;

/**
 * An ExpandableListView that keeps the header of the group at its top pinned there while that
 * group's children scroll under it; the next group's header pushes it up. A tap on the pinned
 * header's "add" view calls the adapter's addClick, any other tap on it folds the group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** Implemented by the adapter that fills the pinned header. */
	public interface HeaderAdapter {
		/** 0: no header; 1: header at the top; 2: header being pushed up by the next group. */
		int getHeaderState(int groupPosition, int childPosition);

		/**
		 * Fills the pinned header for the given group; this view always passes alpha 255.
		 */
		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		/**
		 * The fold tap on the pinned header sets status 0 here after collapsing the group.
		 */
		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);

		void addClick(int groupPosition);
	}

	private static final int HEADER_GONE = 0;
	private static final int HEADER_PUSHED_UP = 2;

	private View mHeaderView;
	private HeaderAdapter mHeaderAdapter;
	private boolean mHeaderVisible;
	/**
	 * Group shown in the pinned header and used by the touch handling; it is -1 until a header is
	 * placed.
	 */
	private int mHeaderGroup = -1;
	/**
	 * Reused by hitTest, so no Rect is created per touch.
	 */
	private final Rect mHitRect = new Rect();

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolling to move the header.
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that does not implement HeaderAdapter turns the header off.
		mHeaderAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a real child, so it is measured by hand to have a size for layout.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Placed at the top first; configureHeaderView may then shift it up.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureHeaderView();
		}
	}

	private void configureHeaderView() {
		if (mHeaderView == null || mHeaderAdapter == null || getChildCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		// Maps the first visible flat position to a group and child; child stays -1 when the top
		// row is a group row.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packed) : -1;
		// A negative group means the top row belongs to no group, so no header is shown.
		if (group < 0) {
			mHeaderVisible = false;
			return;
		}
		int state = mHeaderAdapter.getHeaderState(group, child);
		mHeaderVisible = state != HEADER_GONE;
		if (!mHeaderVisible) {
			return;
		}
		int top = 0;
		if (state == HEADER_PUSHED_UP) {
			int bottom = getChildAt(0).getBottom();
			int height = mHeaderView.getHeight();
			// Example: a header height of 60 and a first row bottom of 40 give top -20, so the
			// header slides 20 pixels up as the next group nears; once that bottom reaches 60 the
			// header sits at 0.
			top = bottom < height ? bottom - height : 0;
		}
		mHeaderGroup = group;
		mHeaderAdapter.configureHeader(mHeaderView, group, child, 255);
		// Laid out again only when the position moves, which keeps each scroll cheap.
		if (mHeaderView.getTop() != top) {
			mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the children so it covers the rows beneath it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every touch that lands on the header keeps the rows beneath from seeing it.
		return isOnHeader(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isOnHeader(ev)) {
			return super.onTouchEvent(ev);
		}
		// All header events are consumed, but only the release acts, once per tap.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			View add = mHeaderView.findViewById(R.id.add);
			if (add != null && add.getVisibility() == VISIBLE && hitTest(add, ev)) {
				mHeaderAdapter.addClick(mHeaderGroup);
			} else {
				collapseGroup(mHeaderGroup);
				mHeaderAdapter.setGroupClickStatus(mHeaderGroup, 0);
				// Collapses the group and scrolls so its row is the first one shown.
				setSelectedGroup(mHeaderGroup);
			}
		}
		return true;
	}

	private boolean isOnHeader(MotionEvent ev) {
		// Uses the header's current bounds, whose top is below 0 while the header is pushed up.
		return mHeaderVisible && ev.getY() >= mHeaderView.getTop() && ev.getY() < mHeaderView.getBottom();
	}

	private boolean hitTest(View view, MotionEvent ev) {
		view.getHitRect(mHitRect);
		int x = (int) ev.getX();
		// y is made relative to the header, whose top may be negative; x needs no shift because
		// the header always starts at left 0.
		int y = (int) ev.getY() - mHeaderView.getTop();
		// Subtracts the offset of each ancestor between add's parent and the header, bringing the
		// point into the coordinates of add's parent, where the getHitRect rectangle lies.
		for (View parent = (View) view.getParent(); parent != mHeaderView; parent = (View) parent.getParent()) {
			x -= parent.getLeft();
			y -= parent.getTop();
		}
		return mHitRect.contains(x, y);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView();
		invalidate();
	}
}

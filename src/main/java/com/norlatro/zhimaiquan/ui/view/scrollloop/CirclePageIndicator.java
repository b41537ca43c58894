/*
 * Draws one dot per adapter page of a bound ViewPager, with the current page's dot filled.
 * setViewPager makes the indicator the pager's page-change listener and reads the pager's current
 * item. From then on, onPageSelected records each new page and redraws. All three page callbacks
 * are passed on to the listener given through setOnPageChangeListener. setCurrentItem moves the
 * pager as well as the dot, so setViewPager must be called before it.
 */
package com.norlatro.zhimaiquan.ui.view.scrollloop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels: at density 2 it is 6 px, which gives 12 px dots whose
		// centres are 24 px apart in onDraw.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPagePaint.setColor(Color.argb(0x88, 0xFF, 0xFF, 0xFF));
		mFillPaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces the pager's single page-change listener, so other code that needs page
		// events must register through this indicator's setOnPageChangeListener.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec. The height asks for one dot's diameter plus
		// vertical padding and one pixel, within what heightMeasureSpec allows: a 6 px radius with
		// no padding asks for 13 px.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(Math.round(mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no pager or no adapter the count is zero, so drawing before setViewPager draws
		// nothing.
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		float step = mRadius * 4;
		// This centres the row. With 3 dots, a step of 24 and a width of 200, the first centre is
		// at (200 - 48) / 2 = 76 and the others at 100 and 124.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}

package com.norlatro.zhimaiquan.ui.view.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of the adapter's items: the current one sits in the middle, its neighbours fade above and
 * below, and dragging up or down turns the wheel an item at a time. Cyclic wheels wrap around at
 * the ends.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; 0 keeps the default. */
	public int TEXT_SIZE;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private WheelAdapter mAdapter;
	private boolean mCyclic;
	private int mCurrentItem;
	private float mLastY;
	private float mDragOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to the item; outside the adapter's range it wraps on a cyclic wheel, else is ignored. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (mCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		mCurrentItem = index;
		invalidate();
	}

	private float textSize() {
		return TEXT_SIZE > 0 ? TEXT_SIZE : 18 * getResources().getDisplayMetrics().scaledDensity;
	}

	private float itemHeight() {
		return textSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		mPaint.setTextSize(textSize());
		float center = getHeight() / 2f;
		int count = mAdapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = center + i * itemHeight() + mDragOffset - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDragOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragOffset += event.getY() - mLastY;
			mLastY = event.getY();
			int steps = (int) (mDragOffset / itemHeight());
			if (steps != 0) {
				int before = mCurrentItem;
				setCurrentItem(mCurrentItem - steps);
				mDragOffset = mCurrentItem == before ? 0 : mDragOffset - steps * itemHeight();
			}
			break;
		default:
			mDragOffset = 0;
		}
		invalidate();
		return true;
	}
}

/*
 * Draws 27 index letters in equal horizontal bands and maps each touch's y position to a band.
 * onTouchEvent keeps the chosen index in mChoose, calls the listener and updates the TextView only
 * when that index changes, and clears both on lift or cancel. onDraw then paints the chosen letter
 * orange and the rest dark grey.
 */
package com.norlatro.zhimaiquan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a contact list: "#" and A to Z from top to bottom. Touching or sliding
 * over it reports the letter under the finger each time it changes; the optional TextView shows
 * that letter while the finger is down.
 */
public class SideBarView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;
	private TextView mTextView;
	/**
	 * -1 means no letter is chosen, so the first touch of each gesture always counts as a change.
	 */
	private int mChoose = -1;

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp text, scaled with the user's font size setting.
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The grey fallback applies only when the XML gave no background.
		if (getBackground() == null) {
			setBackgroundColor(Color.LTGRAY);
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0xFF, 0x88, 0x00) : Color.DKGRAY);
			// Centres each glyph in its band: with height 540, each band is 20 px and "A" (i = 1)
			// centres at 30.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 0.5f) - (mPaint.ascent() + mPaint.descent()) / 2,
					mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With height 540, y = 95 gives 95 / 540 * 27 = 4.75, truncated to 4, which is "D".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// A drag above the top or below the bottom would give an index outside 0 to 26; it is
		// clamped to "#" or "Z".
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			if (mTextView != null) {
				mTextView.setVisibility(View.GONE);
			}
			break;
		default:
			// Moves that stay inside one band do not call the listener again.
			if (index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextView != null) {
					mTextView.setText(LETTERS[index]);
					mTextView.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}

package com.norlatro.zhimaiquan.ui.reward.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from no height to its measured height (type 0, expand) or shrinks it to nothing
 * (any other type, collapse). The view must have been measured.
 */
public class ExpandCollapseAnimation extends Animation {

	private final View mView;
	private final int mHeight;
	private final boolean mExpand;

	public ExpandCollapseAnimation(View view, int type) {
		mView = view;
		mHeight = view.getMeasuredHeight();
		mExpand = type == 0;
		if (mExpand) {
			view.getLayoutParams().height = 0;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float fraction = mExpand ? interpolatedTime : 1 - interpolatedTime;
		mView.getLayoutParams().height = Math.round(mHeight * fraction);
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}

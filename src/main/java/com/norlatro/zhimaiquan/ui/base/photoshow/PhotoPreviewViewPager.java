/*
 * Routes touch events between this pager and the zoomable image on the current page. A drag offset
 * is taken from the ACTION_DOWN point, and the pager handles a gesture only when mCurrentView says
 * paging is allowed. The pager also handles a drag that points away from the edge the image has
 * reached. If the image is at an edge and the action is not a move or release, the pager handles
 * that too. Every other event is refused, so it is left to the image. onTouchEvent and
 * onInterceptTouchEvent follow the same rules.
 */
package com.norlatro.zhimaiquan.ui.base.photoshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoPreviewViewPager extends ViewPager {
	/**
	 * Both touch handlers dereference this, so it has to be assigned before the first touch
	 * arrives.
	 */
	public TouchImageView mCurrentView;
	
    public PhotoPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PhotoPreviewViewPager(Context context) {
        super(context);
    }

    /**
     * Position of the first pointer at the last ACTION_DOWN, kept as the origin for later drag
     * offsets.
     */
    PointF last;

    /*
     * Handle Motion event when zoomed to decide to pass the event to ViewPager or TouchImageView
     * ViewPager and TouchImageview intercepts the MotionEvent at the same time which leads poor experience
     * We need it to decide the specific ViewPager or TouchImageview 
     */
    private float[] handleMotionEvent(MotionEvent ev) {
        // Returns {dx, dy} from the down point for MOVE and UP, otherwise null; for example, down
        // at x=300 and move to x=260 gives dx=-40, a leftward drag.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                PointF curr = new PointF(ev.getX(0), ev.getY(0));
                return new float[] {
                        curr.x - last.x, curr.y - last.y};
        }
        return null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A release always reaches the pager first, even if the checks below then refuse the
        // event.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }
        
        float[] diff = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            return super.onTouchEvent(ev);
        }
        // Check the touch direction
        else if (diff != null && mCurrentView.onRightSide && diff[0] < 0) {
            return super.onTouchEvent(ev);
        }
        else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
        	return super.onTouchEvent(ev);
        }
        // case when the image just fits screen
        else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            return super.onTouchEvent(ev);
        }
        // Refusing the event leaves it to the image view.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same routing as onTouchEvent, here deciding whether the pager takes the gesture from the
        // child image.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ) {
            super.onInterceptTouchEvent(ev);
        }
        
        float[] diff = handleMotionEvent(ev);
        if (mCurrentView.pagerCanScroll()) {
            return super.onInterceptTouchEvent(ev);
        }
        else if (diff != null && mCurrentView.onRightSide && diff[0] < 0) {
            return super.onInterceptTouchEvent(ev);
        }
        else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
        	return super.onInterceptTouchEvent(ev);
        }
        else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {

            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
        
}

/*
 * Holds the state of a round progress indicator (a progress angle in degrees, paints and bounds)
 * for subclasses to draw. The constructor sets pixel sizes from dip values and starts a colour
 * animation that reverses forever and drives setBarColor through the "barColor" property;
 * attaching to a window restarts it and detaching cancels it. onMeasure makes the view square, and
 * onSizeChanged then builds the bounding rectangles and pushes the colours and stroke widths into
 * the paints. setProgress, incrementProgress, spin, stopSpinning and scheduleRedraw each change
 * the progress state and ask for a redraw.
 */
package com.pingan.pinganwifi.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.pingan.pinganwifi.util.DimensUtils;
import com.pingan.pinganwifi.util.ResourceUtil;

public class BaseProgressView extends View {

    /**
     * ObjectAnimator uses this name to find setBarColor by reflection, so renaming that method
     * without changing this string stops the animation from reaching the bar.
     */
    public static final String BAR_COLOR_PROPERTY = "barColor";

    /**
     * Static, so one value is shared by every instance; each constructor and each animation frame
     * overwrites it for all of them.
     */
    public static int barColor = 0xaa000000;
    protected int layout_height = 0;
    protected int layout_width = 0;

    protected int fullRadius = 100;
    /** The length of painting progress arc */
    protected int barLength = 90;
    /** The width of progress bar */
    protected int barWidth = 20;
    /**
     * Stroke width in pixels for the rim, which CircleProgressView applies to its rim paint.
     */
    protected int rimWidth = 20;
    protected float contourSize = 0;
    /**
     * These four are recomputed in setupBounds to include the offset that centres the square
     * inside the view.
     */
    protected int paddingTop = 5;
    protected int paddingBottom = 5;
    protected int paddingLeft = 5;
    protected int paddingRight = 5;
    protected int contourColor = 0xaa000000;
    protected int circleColor = 0x00000000;
    protected int rimColor = 0xaadddddd;

    protected Paint barPaint = new Paint();
    /** Background of whole circle */
    protected Paint circlePaint = new Paint();
    protected Paint contourPaint = new Paint();

    /**
     * rectBounds is the square inside the padding; circleBounds is the same square inset by
     * barWidth on every side, so the arc stroke, centred on that oval, stays inside rectBounds.
     */
    protected RectF rectBounds = new RectF();
    protected RectF circleBounds = new RectF();

    private int spinSpeed = 10;

    /**
     * Kept so the attach and detach callbacks can restart or cancel the running animation.
     */
    private AnimatorSet colorAnimator;

    private int delayMillis = 0;
    /**
     * Angle in degrees, normally 0 to 360; CircleProgressView shows it as a percent by dividing by
     * 3.6.
     */
    protected float progress = 0;

    /**
     * While true, CircleProgressView adds one degree on each draw and schedules the next draw.
     */
    protected boolean isSpinning = false;

    /**
     * Sizes and colours come from the fixed values in parseAttributes; set is passed only to View.
     */
    public BaseProgressView(Context context, AttributeSet set) {
        super(context, set);
        parseAttributes(context);
    }

    /**
     * Converts dip to pixels for the current density; barLength is raised to at least 90 px, so at
     * density 2 the 30 dip value of 60 px becomes 90. The animation starts here, after super() has
     * run, so getResources is already available.
     */
    private void parseAttributes(final Context context) {

        barWidth = DimensUtils.dip2px(context, 6f);
        rimWidth = DimensUtils.dip2px(context, 5f);
        spinSpeed = DimensUtils.dip2px(context, 3);
        barColor = 0x339bb9;
        barLength = DimensUtils.dip2px(context, 30f);
        barLength = Math.max(barLength, 90);
        rimColor = 0x44000000;
        circleColor = ResourceUtil.getColor(context, android.R.color.white);
        contourColor = ResourceUtil.getColor(context, android.R.color.holo_blue_dark);
        startColorAmination();
    }

    /**
     * Centres a square inside a view that may not be square. Example: 300 by 200 with no view
     * padding gives minValue 200 and xOffset 100, so 50 goes to the left and right paddings,
     * rectBounds is (50,0,250,200) and, with barWidth 12, circleBounds is (62,12,238,188).
     */
    private void setupBounds() {
        // Width should equal to Height, find the min value to steup the circle
        int minValue = Math.min(layout_width, layout_height);

        // Calc the Offset if needed
        int xOffset = layout_width - minValue;
        int yOffset = layout_height - minValue;

        // Add the offset
        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        rectBounds = new RectF(paddingLeft,
                paddingTop,
                width - paddingRight,
                height - paddingBottom);

        circleBounds = new RectF(paddingLeft + barWidth,
                paddingTop + barWidth,
                width - paddingRight - barWidth,
                height - paddingBottom - barWidth);

        fullRadius = (width - paddingRight - barWidth) / 2;
    }

    /**
     * Runs on every size change, so a barWidth changed by a subclass constructor reaches the bar
     * stroke here.
     */
    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.FILL);
        contourPaint.setStrokeWidth(contourSize);
    }
    /**
     * ArgbEvaluator blends each colour channel separately; plain integer interpolation would pass
     * through unrelated colours. Animation.INFINITE and Animation.REVERSE hold the same values as
     * ValueAnimator's constants, so they repeat the 1800 ms sweep forward and back.
     */
    private void startColorAmination() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator barColorAnimator = ObjectAnimator.ofInt(this, BAR_COLOR_PROPERTY,
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_green_light));
        barColorAnimator.setEvaluator(new ArgbEvaluator());
        barColorAnimator.setDuration(1800);
        barColorAnimator.setRepeatCount(Animation.INFINITE);
        barColorAnimator.setRepeatMode(Animation.REVERSE);
        set.playTogether(barColorAnimator);
        colorAnimator = set;
        set.start();
    }

    public int getBarColor() {
        return barColor;
    }

    /**
     * Leaves spin mode and adds one degree; 360 is kept, 361 wraps to 0. postInvalidate allows
     * calls from threads other than the UI thread.
     */
    public void incrementProgress() {
        isSpinning = false;
        progress++;
        if (progress > 360) {
            progress = 0;
        }

        postInvalidate();
    }

    public boolean isSpinning() {
        return isSpinning;
    }

    /**
     * Draws nothing itself; subclasses draw over this.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animation that a previous detach cancelled.
        if (colorAnimator != null && !colorAnimator.isStarted()) {
            colorAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling ends the infinite repeat so frames no longer update a view that left the
        // window.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Uses the smaller content side for both. Example: measured 400 by 300 with padding 10 on each
     * side gives content 380 by 280, diameter 280 and a final size of 300 by 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int width = measuredWidth - getPaddingLeft() - getPaddingRight();
        int height = measuredHeight - getPaddingTop() - getPaddingBottom();
        int diameter = width > height ? height : width;
        setMeasuredDimension(diameter + getPaddingLeft() + getPaddingRight(), diameter + getPaddingTop()
                + getPaddingBottom());
    }

    /**
     * The real size is known only here, so bounds and paints are built before the first draw that
     * needs them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layout_width = w;
        layout_height = h;
        setupBounds();
        setupPaints();
        invalidate();
    }

    /**
     * Wraps with a remainder: 359.5 plus 1 gives 360.5, which becomes 0.5, while exactly 360 is
     * kept. Uses invalidate, so it belongs on the UI thread, as from onDraw.
     */
    protected void scheduleRedraw(float increase) {
        progress += increase;
        if (progress > 360) {
            progress = progress % 360;
        }
        invalidate();
    }

    /**
     * Writes the shared static field and updates this view's bar paint at once, so the next draw
     * shows the new colour.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        if (barPaint != null) {
            barPaint.setColor(this.barColor);
        }
    }

    /**
     * The value is taken as degrees and not clamped; it also ends spin mode.
     */
    public void setProgress(int i) {
        isSpinning = false;
        progress = i;
        postInvalidate();
    }

    public void spin() {
        isSpinning = true;
        postInvalidate();
    }

    /**
     * Ends spin mode and returns the arc to empty.
     */
    public void stopSpinning() {
        isSpinning = false;
        progress = 0;
        postInvalidate();
    }

}

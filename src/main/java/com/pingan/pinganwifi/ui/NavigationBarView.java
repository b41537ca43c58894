/*
 * Builds a title bar entirely in code as a RelativeLayout holding three children: an image button
 * on the left, a text view on the right and a title text view stretched between them. The title is
 * placed by layout rules that point at the ids given to the two side views, so those ids and the
 * order in which views are added belong together. Clicks on the side views are forwarded to
 * callbacks that callers register through setters. A click does nothing while its callback is
 * null.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.pinganwifi.util.DimensUtils;
import com.pingan.pinganwifi.util.ResourceUtil;

public class NavigationBarView extends RelativeLayout{

    
    private ImageButton leftIbtn;
    private TextView rightTv;
    private TextView centerTitleTv;
    
    /**
     * Both callbacks are null until a setter runs, and they are read at click time, so a setter
     * can be called before or after the view is shown.
     */
    OnClickListenerCallback leftButtonClickListener;
    OnClickListenerCallback rightButtonClickListener;
    
    public NavigationBarView(Context context) {
        super(context);
        initView(context);      
    }
    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }   

    /**
     * The left button and right text get ids 1 and 2 before the title is added, and the title's
     * LEFT_OF and RIGHT_OF rules refer to those ids.
     */
    private void initView(Context context){
        //back img
        leftIbtn = new ImageButton(context);
        // The title's RIGHT_OF rule refers to id 1, so changing this id without changing that rule
        // breaks the title's placement.
        leftIbtn.setId(1);
        leftIbtn.setBackgroundResource(ResourceUtil.getColor(context, android.R.color.transparent));
        leftIbtn.setImageDrawable(ResourceUtil.getBitmapDrawable(context, "back.png"));
        leftIbtn.setAdjustViewBounds(true);
        // The button is a 45 by 45 dp square with a 5 dp left margin; both sizes go through
        // DimensUtils.dip2px.
        RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(DimensUtils.dip2px(context, 45), DimensUtils.dip2px(context, 45));
        lpBack.leftMargin = DimensUtils.dip2px(context, 5);
        lpBack.addRule(ALIGN_PARENT_LEFT);
        // RelativeLayout treats -1 as true for verb-only rules such as CENTER_VERTICAL.
        lpBack.addRule(CENTER_VERTICAL, -1);
        this.addView(leftIbtn, lpBack);
        
        //right text.
        rightTv = new TextView(context);
        // The title's LEFT_OF rule refers to id 2, so this id must stay in step with that rule.
        rightTv.setId(2);
        rightTv.setGravity(Gravity.CENTER);
        // The 56 by 56 dp square is the whole clickable area, and its centered text has no content
        // set here.
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(DimensUtils.dip2px(context, 56), DimensUtils.dip2px(context, 56));
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL, -1);
        this.addView(rightTv, lpRight);
        
        //middle.
        centerTitleTv = new TextView(context);
        centerTitleTv.setId(3);
        centerTitleTv.setTextSize(22);
        centerTitleTv.setText("\u4e2d\u95f4\u6807\u9898");
        centerTitleTv.setGravity(Gravity.CENTER);
        centerTitleTv.setTextColor(ResourceUtil.getColor(context, android.R.color.white));
        // FILL_PARENT width is bounded by the LEFT_OF and RIGHT_OF rules below, so the title fills
        // only the gap between the two side views.
        RelativeLayout.LayoutParams lpmiddle = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        lpmiddle.addRule(LEFT_OF, 2);
        lpmiddle.addRule(RIGHT_OF, 1);
        lpmiddle.addRule(CENTER_VERTICAL, -1);
        
        this.addView(centerTitleTv, lpmiddle);
        this.setBackgroundColor(ResourceUtil.getColor(context, android.R.color.holo_blue_light));
        
        // Listeners are attached once, after all three views exist, because the method reads the
        // leftIbtn and rightTv fields.
        setClickListener();
    }
    
    /**
     * Callback with no arguments, so a receiver is not told which View was clicked.
     */
    public interface OnClickListenerCallback{
        public void onClick();
    }
    
    /**
     * Each wrapper reads its callback field only when a click happens, so replacing or clearing a
     * callback later needs no rewiring.
     */
    private void setClickListener(){
        leftIbtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(leftButtonClickListener != null){
                    leftButtonClickListener.onClick();
                }
            }
        });
        
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightButtonClickListener != null){
                    rightButtonClickListener.onClick();
                }
            }
        });
    }
    /**
     * Replaces any earlier callback; passing null makes left clicks do nothing.
     */
    public void setOnLeftButtonClickListener(OnClickListenerCallback callback){
        leftButtonClickListener = callback;
    }
    
    public void setOnRightButtonClickListener(OnClickListenerCallback callback){
        rightButtonClickListener = callback;        
    }
    
    /**
     * Replaces the placeholder text set in initView.
     */
    public void setTitle(String title){
        centerTitleTv.setText(title);
    }
    
    
        
}

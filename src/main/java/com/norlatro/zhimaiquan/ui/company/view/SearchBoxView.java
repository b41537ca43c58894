/*
 * A search box that takes no typing itself: any touch that starts inside it opens SearchActivity
 * in company-with-history mode, using the context this view was created with. The EditText inside
 * exists only as part of the inflated layout.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.resume.SearchActivity;

public class SearchBoxView extends RelativeLayout {

    private EditText mInput;

    public SearchBoxView(Context context) {
        super(context);
        initView(context);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_search_box, this);
        mInput = (EditText) findViewById(R.id.input);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN keeps the down event from reaching the EditText and the
        // other children, so the field never gets the tap that starts the gesture. Every other
        // action returns false.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("search_type", SearchActivity.TYPE_COMPANY_WITH_HISTORY);
            getContext().startActivity(intent);
            return true;
        }
        return false;
    }
}

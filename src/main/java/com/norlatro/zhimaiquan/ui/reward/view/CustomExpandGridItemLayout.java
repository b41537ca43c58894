/*
 * Draws one row of up to three leaf entries inside an expanded panel, and opens FilterActivity for
 * a tapped entry. The owning panel builds each row and calls setData once before any tap can
 * arrive. The tap handler then reads the stored list and the stored second-level id. The intent
 * carries the entry's name as the title, the stored second-level id as job_cat_id, and the entry's
 * aid as job_id.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.ui.reward.FilterActivity;

import java.util.List;

public class CustomExpandGridItemLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "CustomExpandGridItemLayout";
    private TextView mNameText1;
    private TextView mNameText2;
    private TextView mNameText3;
    private List<PostSubModel> mList;
    /**
     * Cached size of mList, which lets onClick ignore taps on empty slots without looking at the
     * list again.
     */
    private int itemSize;
    private String firstTypeId;
    private String secondTypeId;

    public CustomExpandGridItemLayout(Context context) {
        super(context);
        initView();
    }

    public CustomExpandGridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_expand_item, this, true);
        mNameText1 = (TextView) findViewById(R.id.name1);
        mNameText2 = (TextView) findViewById(R.id.name2);
        mNameText3 = (TextView) findViewById(R.id.name3);
        mNameText1.setOnClickListener(this);
        mNameText2.setOnClickListener(this);
        mNameText3.setOnClickListener(this);
    }

    /**
     * The list must hold at least one entry, because the first slot is always filled from get(0).
     * Slots past the list's size keep whatever text the inflated layout gives them.
     */
    public void setData(String firstId, String secondId, List<PostSubModel> list) {
        firstTypeId = firstId;
        secondTypeId = secondId;
        mList = list;
        itemSize = list.size();
        mNameText1.setText(list.get(0).getName());
        if (itemSize > 1) {
            mNameText2.setText(list.get(1).getName());
            if (itemSize > 2) {
                mNameText3.setText(list.get(2).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks the slot against itemSize before reading the list. With two entries, a
        // tap on name3 fails the itemSize > 2 check and does nothing.
        switch (v.getId()) {
            case R.id.name1:
                toFilter(mList.get(0));
                break;

            case R.id.name2:
                if (itemSize > 1) {
                    toFilter(mList.get(1));
                }
                break;

            case R.id.name3:
                if (itemSize > 2) {
                    toFilter(mList.get(2));
                }
                break;
        }
    }

    /**
     * Only the second-level id and the tapped entry's own fields go into the intent.
     */
    private void toFilter(PostSubModel model) {

        Intent intent = new Intent(getContext(), FilterActivity.class);
        intent.putExtra("title", model.getName());
        intent.putExtra("job_cat_id", secondTypeId);
        intent.putExtra("job_id", model.getAid());
        getContext().startActivity(intent);
    }
}

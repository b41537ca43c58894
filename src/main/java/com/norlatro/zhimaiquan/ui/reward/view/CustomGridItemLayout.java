/*
 * Draws one grid row of up to three entries. It forwards a tapped cell to the owning grid through
 * CustomGridListener and shows or hides a per-cell selection marker when the grid asks. The owning
 * grid creates each row, passes its row index and up to three entries to setData, and later calls
 * showIndicatorView or hideIndicatorView as it opens or closes the panel below this row. A tap
 * reports the row index, the column (0 to 2) and the entry's child list.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.ui.reward.listener.CustomGridListener;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class CustomGridItemLayout extends LinearLayout implements View.OnClickListener {
    private TextView mNameText1;
    private TextView mNameText2;
    private TextView mNameText3;
    /**
     * Tip icons, shown for entries whose aid is "-1".
     */
    private ImageView mTipImg1;
    private ImageView mTipImg2;
    private ImageView mTipImg3;
    /**
     * Selection markers, toggled by the owning grid for the cell whose panel is open.
     */
    private ImageView mChooseImg1;
    private ImageView mChooseImg2;
    private ImageView mChooseImg3;
    /**
     * Cached entry count; columns at or past this value are empty and ignore taps.
     */
    private int itemSize;
    /**
     * This row's index within the grid, reported back with every tap.
     */
    private int itemIndex;
    private CustomGridListener mListener;
    private List<PostSubModel> mList;

    public CustomGridItemLayout(Context context) {
        super(context);
        initView();
    }

    public CustomGridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_item, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mNameText1 = (TextView) findViewById(R.id.name1);
        mTipImg1 = (ImageView) findViewById(R.id.tip_img1);
        mChooseImg1 = (ImageView) findViewById(R.id.choose_tip1);
        mNameText2 = (TextView) findViewById(R.id.name2);
        mTipImg2 = (ImageView) findViewById(R.id.tip_img2);
        mChooseImg2 = (ImageView) findViewById(R.id.choose_tip2);
        mNameText3 = (TextView) findViewById(R.id.name3);
        mTipImg3 = (ImageView) findViewById(R.id.tip_img3);
        mChooseImg3 = (ImageView) findViewById(R.id.choose_tip3);
        mNameText1.setOnClickListener(this);
        mNameText2.setOnClickListener(this);
        mNameText3.setOnClickListener(this);
    }

    /**
     * The list must contain at least one entry, because the first cell is filled from get(0)
     * without a check. This method can only make tip icons visible; it never hides them.
     */
    public void setData(int index, List<PostSubModel> list, CustomGridListener listener) {
        itemIndex = index;
        mListener = listener;
        mList = list;
        itemSize = list.size();
        mNameText1.setText(list.get(0).getName());
        if (StringUtil.equals("-1", list.get(0).getAid())) {
            mTipImg1.setVisibility(VISIBLE);
        }
        if (itemSize > 1) {
            mNameText2.setText(list.get(1).getName());
            if (StringUtil.equals("-1", list.get(1).getAid())) {
                mTipImg2.setVisibility(VISIBLE);
            }
            if (itemSize > 2) {
                mNameText3.setText(list.get(2).getName());
                if (StringUtil.equals("-1", list.get(2).getAid())) {
                    mTipImg3.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener must have been set through setData before any tap. Each case passes the
        // column as a fixed number, so name2 always reports column 1 when the row has at least two
        // entries.
        switch (v.getId()) {
            case R.id.name1:
                mListener.onClick(itemIndex, 0, mList.get(0).getSubList());
                break;

            case R.id.name2:
                if (itemSize > 1) {
                    mListener.onClick(itemIndex, 1, mList.get(1).getSubList());
                }
                break;

            case R.id.name3:
                if (itemSize > 2) {
                    mListener.onClick(itemIndex, 2, mList.get(2).getSubList());
                }
                break;
        }
    }

    /**
     * Positions outside 0 to 2 match no case and change nothing.
     */
    public void showIndicatorView(int position) {
        switch (position) {
            case 0:
                mChooseImg1.setVisibility(VISIBLE);
                break;

            case 1:
                mChooseImg2.setVisibility(VISIBLE);
                break;

            case 2:
                mChooseImg3.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Mirrors showIndicatorView; an out-of-range position is ignored.
     */
    public void hideIndicatorView(int position) {
        switch (position) {
            case 0:
                mChooseImg1.setVisibility(GONE);
                break;

            case 1:
                mChooseImg2.setVisibility(GONE);
                break;

            case 2:
                mChooseImg3.setVisibility(GONE);
                break;
        }
    }
}

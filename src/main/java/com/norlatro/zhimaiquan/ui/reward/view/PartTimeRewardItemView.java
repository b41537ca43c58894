/*
 * Builds one part-time job row by inflating its layout into itself and caching the child views
 * once in initView. setData then copies a single RewardModel into those views. Area and company
 * name compete for the location slot: the area wins if present, otherwise the company name moves
 * there.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 兼职item
 *
 */
public class PartTimeRewardItemView extends RelativeLayout {

    private TextView mPostText;
    private TextView mRewardText;   //悬赏
    private TextView mSalaryText;
    private TextView mRequireText; //要求
    private TextView mTimeText;
    private TextView mAddressText;  //兼职地址
    private ImageView mAreaImg;
    private TextView mAreaText;  //地区
    private TextView mCompanyText;  //公司

    
    public PartTimeRewardItemView(Context context) {
        super(context);
        initView();
    }

    public PartTimeRewardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    /**
     * Inflating with attachToRoot true makes the layout's children children of this
     * RelativeLayout, which is what lets the findViewById calls below find them. It runs from both
     * constructors, so every field is set before setData can be called.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.part_time_reward_item, this, true);
        mPostText = (TextView) findViewById(R.id.post);
        mRewardText = (TextView) findViewById(R.id.reward);
        mSalaryText = (TextView) findViewById(R.id.salary);
        mRequireText = (TextView)findViewById(R.id.require);
        mTimeText = (TextView) findViewById(R.id.time);
        mAddressText = (TextView) findViewById(R.id.address);
        mAreaImg = (ImageView) findViewById(R.id.location_ico);
        mAreaText = (TextView) findViewById(R.id.location);
        mCompanyText = (TextView) findViewById(R.id.company);
        setBackgroundResource(R.drawable.list_item_selector);
    }
    
    /**
     * A null model leaves every view as it was.
     */
    public void setData(RewardModel data) {
        if (data != null) {
            if (!StringUtil.isNullOrEmpty(data.getJobName())) {
                mPostText.setText(data.getJobName());
            }
            // The bounty label shows only for a non-null positive value, e.g. 50 gives "赏金：50元";
            // zero or null hides it.
            if (data.getBounty() != null && data.getBounty().intValue() > 0) {
                mRewardText.setVisibility(VISIBLE);
                mRewardText.setText("赏金：" + data.getBounty() + "元");
            } else {
                mRewardText.setVisibility(GONE);
            }
            mSalaryText.setText(data.getPartTimeSalary() + data.getPartTimeSalaryTypeName());
            mRequireText.setText(data.getRequire());
            mTimeText.setText(data.getWorkTime());
            mAddressText.setText(data.getWorkAddress());
            // When the area is empty but a company name exists, the company name goes in the area
            // slot without the icon. The company field is cleared and the method returns early, so
            // the name is not shown twice. When both are empty, the code falls through, and the
            // company block below is skipped as well.
            if (!StringUtil.isNullOrEmpty(data.getAreaName())) { //地点
                mAreaImg.setVisibility(VISIBLE);
                mAreaText.setText(data.getAreaName());
            } else if (!StringUtil.isNullOrEmpty(data.getCompanyName())) {
                mAreaImg.setVisibility(GONE);
                // Non-breaking spaces (U+00A0) are removed explicitly because String.trim only
                // strips characters up to U+0020.
                mAreaText.setText(data.getCompanyName().replaceAll("\u00A0", ""));
                mCompanyText.setText("");
                return;
            }
            if (!StringUtil.isNullOrEmpty(data.getCompanyName())) { //公司
                mCompanyText.setText(data.getCompanyName().trim().replaceAll("\u00A0", ""));
            }
        }
        
    }

}

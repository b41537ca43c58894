/*
 * Renders one reward job row. setData fills the shared fields: a read-state background, an
 * optional company photo, job, requirement, bounty and the area/company slot. setRewardInfo and
 * setPartTimeData each call setData first and then fill the salary line their own way. The first
 * uses a min/max salary range; the second uses a part-time amount with a "薪资：" label.
 * hideImageView must be called before setData to suppress the photo. The flag is only ever set to
 * true, so it stays on for the life of this view.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class RewardItemView extends RelativeLayout {

    private TextView mPostText;  //职位
    private TextView mRequireText; //要求
    private TextView mRewardText; //赏金
    private TextView mSalaryLabelText; //标签
    private TextView mSalaryText; //薪资
    private ImageView mAreaImg;
    private TextView mAreaText;  //地区
    private TextView mCompanyText;  //公司
    private RoundImageView mCompanyImg;
    private boolean hideImageView = false;

    public RewardItemView(Context context) {
        super(context);
        initView();
    }

    public RewardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.reward_item_view, this, true);
        mPostText = (TextView) findViewById(R.id.post);
        mRequireText = (TextView)findViewById(R.id.require);
        mRewardText = (TextView) findViewById(R.id.reward);
        mSalaryLabelText = (TextView) findViewById(R.id.salary_label);
        mSalaryText = (TextView) findViewById(R.id.salary);
        mAreaImg = (ImageView) findViewById(R.id.location_ico);
        mAreaText = (TextView) findViewById(R.id.location);
        mCompanyText = (TextView) findViewById(R.id.company);
        mCompanyImg = (RoundImageView) findViewById(R.id.image);
        setBackgroundResource(R.drawable.list_item_selector);
    }

    public void hideImageView() {
        hideImageView = true;
    }

    /**
     * Empty min or max values become "0" before formatting. For example, an empty min and a max of
     * "8000" are passed as "0" and "8000".
     */
    public void setRewardInfo(RewardModel model) {
        if (model != null) {
            setData(model);
            SalaryModel salaryModel = model.getShortRangeDictionaryDto();
            String salary = AppUtils.getSalaryWithoutIcon(StringUtil.isNullOrEmpty(salaryModel.getMin()) ? "0":salaryModel.getMin(), StringUtil.isNullOrEmpty(salaryModel.getMax()) ? "0" : salaryModel.getMax());
            mSalaryText.setText(salary);
        }
    }

    public void setPartTimeData(RewardModel model) {
        if (model != null) {
            setData(model);
            mSalaryLabelText.setText("薪资：");
            // The part-time amount and its type name are joined with no separator.
            mSalaryText.setText(model.getPartTimeSalary() + model.getPartTimeSalaryTypeName());
        }
    }

    /**
     * Unlike the two wrappers, this method does not check for null, so a direct call with null
     * would throw on the first getter.
     */
    public void setData(RewardModel model) {
        // A read status of 0 gives the unread background colour and any other value gives white. A
        // null status leaves the current background, which is initially the selector set in
        // initView. setBackgroundColor replaces that selector drawable.
        if(model.getReadStatus()!=null)
        {
            if(model.getReadStatus()==0)
            {
                setBackgroundColor(getResources().getColor(R.color.sub_post_item_bg));
            }else
            {
                setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // The photo shows only when the view is not hidden and a photo URL is present; otherwise
        // it is removed from the layout with GONE.
        if (!hideImageView) { //图片
            if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
                mCompanyImg.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadImage(mCompanyImg, model.getPhotoUrl(), 0);
            } else {
                mCompanyImg.setVisibility(GONE);
            }
        } else {
            mCompanyImg.setVisibility(GONE);
        }
        if (!StringUtil.isNullOrEmpty(model.getJobName())) {
            mPostText.setText(model.getJobName());
        }
        // The requirement is only written when non-empty, and it gets the "要求：" prefix.
        if (!StringUtil.isNullOrEmpty(model.getRequire())) {
            mRequireText.setText("要求：" + model.getRequire());
        }
        if (model.getBounty() != null && model.getBounty().intValue() > 0) {
            mRewardText.setVisibility(VISIBLE);
            mRewardText.setText("赏金：" + model.getBounty() + "元");
        } else {
            mRewardText.setVisibility(GONE);
        }
        // Uses the same area-first rule as the part-time row, but the company text is not cleared
        // here. The early return still skips the company block so the name is not repeated.
        if (!StringUtil.isNullOrEmpty(model.getAreaName())) { //地点
            mAreaImg.setVisibility(VISIBLE);
            mAreaText.setText(model.getAreaName());
        } else if (!StringUtil.isNullOrEmpty(model.getCompanyName())) {
            mAreaImg.setVisibility(GONE);
            mAreaText.setText(model.getCompanyName().replaceAll("\u00A0", ""));
            return;
        }
        if (!StringUtil.isNullOrEmpty(model.getCompanyName())) { //公司
            mCompanyText.setText(model.getCompanyName().trim().replaceAll("\u00A0", ""));
        }
    }

}

/*
 * A RewardItemView subclass that adds a bindView(RewardModel) with an empty body, so binding
 * leaves the inherited view unchanged.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlatro.zhimaiquan.ui.company.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.view.RewardItemView;

public class CompanyRewardView extends RewardItemView {

    public CompanyRewardView(Context context) {
        super(context);
    }

    public CompanyRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(RewardModel model) {

    }

}

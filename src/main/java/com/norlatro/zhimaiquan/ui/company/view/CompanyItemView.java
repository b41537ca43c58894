/*
 * Renders one company row: setModel stores a CompanyDescriptionModel, and bindView pushes its
 * fields into the inflated layout_company_item children through the public setters. Distance,
 * industry, location, scale and comment count are each shown or set GONE depending on whether the
 * value is null, empty or zero, so a reused row gets these reset on each bind. A stack of the
 * shown type, area and people views and their dividers is used at the end to hide a divider left
 * after the last shown item. mPromise is written by both setPromise and setRewardNum, so whichever
 * runs last decides it.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Stack;

public class CompanyItemView extends RelativeLayout {

    private TextView mName;
    private TextView mDistance;
    private TextView mType;
    private TextView mArea;
    private TextView mPeople;
    private View mDivider1;
    private View mDivider2;
    private TextView mScore;
    private TextView mRemark;
    private TextView mPromise;

    CompanyDescriptionModel mModel;

    public CompanyItemView(Context context) {
        super(context);
        initView(context);
    }

    public CompanyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanyItemView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors call this. It inflates with this as the root, so the layout's views
     * become children of this RelativeLayout and the findViewById lookups below resolve inside it.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_company_item, this);
        mName = (TextView) findViewById(R.id.name);
        mDistance = (TextView) findViewById(R.id.distance);
        mType = (TextView) findViewById(R.id.type);
        mArea = (TextView) findViewById(R.id.area);
        mPeople = (TextView) findViewById(R.id.people);
        mDivider1 = findViewById(R.id.d1);
        mDivider2 = findViewById(R.id.d2);
        mScore = (TextView) findViewById(R.id.score);
        mRemark = (TextView) findViewById(R.id.remark);
        mPromise = (TextView) findViewById(R.id.promise);
        setBackgroundResource(R.drawable.list_item_selector);
    }

    public void setName(String name) {
        mName.setText(name);
    }

    /**
     * This turns visibility back on because bindView sets mDistance GONE for an empty distance,
     * and the same view may be bound again later.
     */
    public void setDistance(String distance) {
        mDistance.setVisibility(View.VISIBLE);
        mDistance.setText(distance);
    }

    public void setType(String type) {
        mType.setText(type);
    }

    /**
     * Zero selects the company_score_none text, and the whole string's range is passed with size
     * 20 to StringUtil.setSpan. Any other value is formatted into company_score, with the range
     * stopping one character short of the end and size 25.
     */
    public void setScore(int score) {
        if (score == 0) {
            String strScore = getResources().getString(R.string.company_score_none);
            SpannableStringBuilder builder = StringUtil.setSpan(this.getContext(), strScore, 0, strScore.length(), getResources().getColor(R.color.light_orange), 20);
            mScore.setText(builder);
        } else {
            String strScore = getResources().getString(R.string.company_score, score);
            SpannableStringBuilder builder = StringUtil.setSpan(this.getContext(), strScore, 0, strScore.length() - 1, getResources().getColor(R.color.light_orange), 25);
            mScore.setText(builder);
        }
    }

    /**
     * A null or zero count hides the line; any other value, for example 12, is formatted into
     * company_remark and shown.
     */
    public void setRemark(Long remark) {
        if (remark == null || remark == 0) {
            mRemark.setVisibility(View.GONE);
        } else {
            mRemark.setVisibility(View.VISIBLE);
            mRemark.setText(getResources().getString(R.string.company_remark, remark));
        }
    }

    // 设置企业的承诺信息
    public void setPromise(String promise) {
        // Null or empty text hides mPromise; otherwise the text is shown exactly as given.
        if(StringUtil.isNullOrEmpty(promise)) {
            mPromise.setVisibility(GONE);
            return;
        } else {
            mPromise.setVisibility(VISIBLE);
            mPromise.setText(promise);
        }
    }

    /**
     * Zero hides mPromise; any other value is formatted into company_reward_num, replacing
     * whatever setPromise had put there.
     */
    public void setRewardNum(int rewardNum) {
        if(rewardNum == 0) {
            mPromise.setVisibility(GONE);
        } else {
            mPromise.setVisibility(VISIBLE);
            mPromise.setText(String.format(getResources().getString(R.string.company_reward_num), rewardNum));
        }
    }

    /**
     * The model must be non-null, because bindView reads from it straight away.
     */
    public void setModel(CompanyDescriptionModel model) {
        mModel = model;
        bindView(mModel);
    }

    private void bindView(CompanyDescriptionModel model) {
        setName(model.getName());

        if (StringUtil.isNullOrEmpty(model.getDistance()) == false) {
            setDistance(model.getDistance());
        } else {
            // An empty distance is hidden explicitly here, since setDistance only ever makes the
            // view visible.
            mDistance.setVisibility(GONE);
        }
        {
            String strTemp;
            // Views are pushed in the order type, divider1, area, divider2, people as each one is
            // shown; only the top of the stack is inspected afterwards.
            Stack<View> viewStack = new Stack<View>();

            if (StringUtil.isNullOrEmpty(model.getIndustry())) {
                mType.setVisibility(GONE);
                mDivider1.setVisibility(GONE);
            } else {
                mType.setVisibility(VISIBLE);
                mDivider1.setVisibility(VISIBLE);
                strTemp = model.getIndustry().trim();
                setType(strTemp);
                viewStack.push(mType);
                viewStack.push(mDivider1); //较复杂的变化，用一个栈来管理显示
            }

            // The location block is hidden only when both the area and the city are null or empty.
            if (StringUtil.isNullOrEmpty(model.getLocAreaName()) && StringUtil.isNullOrEmpty(model.getLocCityName())) {
                mArea.setVisibility(GONE);
                mDivider2.setVisibility(GONE);
            } else {
                mDivider2.setVisibility(VISIBLE);
                mArea.setVisibility(VISIBLE);

                //如果区域和城市两者都存在
                if (StringUtil.isNullOrEmpty(model.getLocAreaName()) == false
                        && StringUtil.isNullOrEmpty(model.getLocCityName()) == false)
                    strTemp = model.getLocCityName().trim() + "-" + model.getLocAreaName().trim();
                //某项为空的时候，只取存在的那项
                else {
                    if (StringUtil.isNullOrEmpty(model.getLocAreaName()) == false) {
                        strTemp = model.getLocAreaName().trim();
                    } else {
                        strTemp = model.getLocCityName().trim();
                    }
                }

                // strTemp is "city-area" when both are present, so city "C" and area "A" give
                // "C-A"; otherwise it is the single non-empty one, trimmed.
                mArea.setText(strTemp);
                viewStack.push(mArea);
                viewStack.push(mDivider2);
            }

            LoggerUtil.d("CompanyItemView", "scale:" + model.getScale());
            if (StringUtil.isNullOrEmpty(model.getScale())) {
                mPeople.setVisibility(GONE);
            } else {
                // The scale is trimmed and suffixed with the people string, and no divider is
                // pushed after it.
                mPeople.setVisibility(VISIBLE);
                viewStack.push(mPeople);
                strTemp = model.getScale().trim() + getResources().getString(R.string.people);
                mPeople.setText(strTemp);
            }
            // 末尾若是分割线则隐藏
            if (!viewStack.isEmpty()) {
                // Only the last pushed view is checked. With industry alone the stack is [mType,
                // mDivider1], so mDivider1 is hidden; with mPeople on top, any pushed dividers
                // stay visible.
                View topView = viewStack.peek();
                if (topView instanceof TextView) {
                    // do nothing
                } else {
                    topView.setVisibility(GONE);
                }
            }
            // A null company score is shown the same way as 0, with the "none" text.
            if (model.getCompanyScore() == null) {
                setScore(0);
            } else {
                setScore(model.getCompanyScore());
            }
            setRemark(model.getCommentedNum());
            // mPromise is only updated here during a bind, so a null reward number leaves it as it
            // was.
            if(model.getRewardNum() != null) {
                setRewardNum(model.getRewardNum());
            }
        }
    }

}

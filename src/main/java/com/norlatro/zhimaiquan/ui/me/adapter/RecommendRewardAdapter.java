/*
 * Binds recommendation reward posts into list rows. Each row shows its read state as a background
 * color, job details from the nested highRewardDto, view and recommendation counts, and an
 * operation button driven by the post's status. getView recycles rows through a tagged ViewHolder
 * and passes the position on, so the button's click handler can report it. initRewardData fills or
 * clears every job field. A click with status 1 and a nested model calls RecommendRewardActivity
 * with the position and the nested idx, so the adapter's context must be that activity.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.RecommendRewardItemModel;
import com.norlatro.zhimaiquan.model.RecommendRewardModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.me.RecommendRewardActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class RecommendRewardAdapter extends AbsListAdapter<RecommendRewardModel> {
    public RecommendRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendRewardModel item = getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_reward_item, null);
            vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            vh.postText = (TextView) convertView.findViewById(R.id.post);
            vh.requireText = (TextView) convertView.findViewById(R.id.require);
            vh.rewardText = (TextView) convertView.findViewById(R.id.reward);
            vh.salaryLabelText = (TextView) convertView.findViewById(R.id.salary_label);
            vh.salaryText = (TextView) convertView.findViewById(R.id.salary);
            vh.areaImg = (ImageView) convertView.findViewById(R.id.location_ico);
            vh.areaText = (TextView) convertView.findViewById(R.id.location);
            vh.companyText = (TextView) convertView.findViewById(R.id.company);
            vh.companyImg = (RoundImageView) convertView.findViewById(R.id.image);
            vh.recommendNumText = (TextView) convertView.findViewById(R.id.recommend_friend_num);
            vh.recommendNumDetailText = (TextView) convertView.findViewById(R.id.recommend_num_detail);
            vh.operationBtn = (Button) convertView.findViewById(R.id.confirm);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        initData(position, vh, item);
        return convertView;
    }

    /**
     * position is final so the anonymous click listener can capture it; each bind installs a new
     * listener that holds this row's status and nested model.
     */
    private void initData(final int position, ViewHolder vh, RecommendRewardModel model) {
        if (model != null) {
            // readStatus 0 takes the sub_post_item_bg color and any other value takes white. Both
            // branches set a color, so a recycled row never keeps its previous one.
            if (model.readStatus == 0) {
                vh.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sub_post_item_bg));
            } else {
                vh.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // highRewardDto may be null. initRewardData then clears the reward fields, and the click handler
            // checks for it too.
            final RecommendRewardItemModel itemModel = model.highRewardDto;
            initRewardData(vh, itemModel);
            String recommendNum = mContext.getResources().getString(R.string.recommend_friend_num);
            // seeCount is the argument given to the recommend_friend_num format string.
            vh.recommendNumText.setText(String.format(recommendNum, model.seeCount));
            String recommendDetailNum = mContext.getResources().getString(R.string.recommend_num_detail);
            // The arguments go in the order recommendCount, interviewCount, jobCount, so the
            // format string's placeholders must expect them in that order.
            vh.recommendNumDetailText.setText(String.format(recommendDetailNum, model.recommendCount, model.interviewCount, model.jobCount));
            final int status = model.status;
            // Status 1 shows the button with see_detail. Status 2 hides it while still setting the
            // recommend_again2 text. Any other status only hides it.
            if (status == 1) {
                // 推荐中
                vh.operationBtn.setVisibility(View.VISIBLE);
                vh.operationBtn.setText(R.string.see_detail);
            } else if (status == 2) {
                //  已结束
                vh.operationBtn.setVisibility(View.GONE);
                vh.operationBtn.setText(R.string.recommend_again2);
            } else {
                vh.operationBtn.setVisibility(View.GONE);
            }
            // The listener is set whatever the visibility, but it acts only on status 1 with a
            // non-null nested model; in every other case a click does nothing.
            vh.operationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(status == 1 && null != itemModel){
                        ((RecommendRewardActivity)mContext).toRecommendDetail(position,itemModel.idx);
                    }
                }
            });
        }
    }

    /**
     * On every path each job view is set, either from the model or to an empty or hidden state, so
     * a recycled row shows nothing of the previous post.
     */
    private void initRewardData(ViewHolder vh, RecommendRewardItemModel model) {
        if (model != null) {
            // A null or empty photo URL hides the company image instead of showing a blank one;
            // otherwise the image is made visible before the load starts.
            if (!StringUtil.isNullOrEmpty(model.photoUrl)) {
                vh.companyImg.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadImage(vh.companyImg, model.photoUrl, 0);
            } else {
                vh.companyImg.setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(model.jobName)) {
                vh.postText.setText(model.jobName);
            } else {
                vh.postText.setText("");
            }
            if (!StringUtil.isNullOrEmpty(model.require)) {
                vh.requireText.setText("要求：" + model.require);
            } else {
                vh.requireText.setText("");
            }

            // Example: an amount of 500 shows "赏金：500元"; zero or a negative amount hides the
            // reward line.
            if (model.amount > 0) {
                vh.rewardText.setVisibility(View.VISIBLE);
                vh.rewardText.setText("赏金：" + String.valueOf(model.amount) + "元");
            } else {
                vh.rewardText.setVisibility(View.GONE);
            }

            // workNature 1 and 3 take the monthly-range branch and every other value takes the
            // part-time branch. The part-time branch joins partTimeSalary and
            // partTimeSalaryTypeName with no separator.
            if (model.workNature != 1 && model.workNature != 3) {
                vh.salaryLabelText.setText("薪资：");
                // 兼职
                vh.salaryText.setText(model.partTimeSalary + model.partTimeSalaryTypeName);

            } else {
                vh.salaryLabelText.setText("月薪：");
                // 全职
                SalaryModel salary = model.monthlypayRange;
                // An empty bound becomes "0" before formatting, so a range with only a max of 8000
                // reaches AppUtils as "0" and "8000".
                String salaryStr = AppUtils.getSalaryWithoutIcon(
                        StringUtil.isNullOrEmpty(salary.getMin()) ? "0" : salary.getMin(),
                        StringUtil.isNullOrEmpty(salary.getMax()) ? "0" : salary.getMax());
                vh.salaryText.setText(salaryStr);
            }

            // An area name shows with the location icon. Without one, the company name takes the
            // area line with no icon, and the method returns with the company line left empty.
            if (!StringUtil.isNullOrEmpty(model.areaName)) {
                vh.areaImg.setVisibility(View.VISIBLE);
                vh.areaText.setText(model.areaName);
            } else if (!StringUtil.isNullOrEmpty(model.companyName)) {
                vh.areaImg.setVisibility(View.GONE);
                vh.areaText.setText(model.companyName);
                vh.companyText.setText("");
                return;
            } else {
                vh.areaImg.setVisibility(View.GONE);
                vh.areaText.setText("");
            }

            // Reached only when areaName is present, so the company name gets its own line under
            // the area.
            if (!StringUtil.isNullOrEmpty(model.companyName)) {
                vh.companyText.setText(model.companyName);
            } else {
                vh.companyText.setText("");
            }

        } else {
            // The nested model is absent, so each job view is emptied or hidden and the salary
            // label is cleared as well.
            vh.companyImg.setVisibility(View.GONE);
            vh.postText.setText("");
            vh.requireText.setText("");
            vh.rewardText.setVisibility(View.GONE);
            vh.salaryLabelText.setText("");
            vh.salaryText.setText("");
            vh.areaImg.setVisibility(View.GONE);
            vh.areaText.setText("");
            vh.companyText.setText("");
        }
    }


    /**
     * Caches the row's views, which are looked up once per inflated row.
     */
    private class ViewHolder {
        private LinearLayout itemLayout;
        private TextView postText;
        private TextView requireText;
        private TextView rewardText;
        private TextView salaryLabelText;
        private TextView salaryText;
        private ImageView areaImg;
        private TextView areaText;
        private TextView companyText;
        private RoundImageView companyImg;
        private TextView recommendNumText;
        private TextView recommendNumDetailText;
        private Button operationBtn;
    }
}

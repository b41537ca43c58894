/*
 * Shows the user's job deliveries as rows of the delivered_post_item layout. Each row has reward
 * and salary details, location, company, time and a status. Its action buttons depend on the
 * status code. getView reuses rows through a tag-held ViewHolder, and initData rewrites the row in
 * a fixed order. First come the reward fields from highRewardDto, then plain text, then the
 * status-driven icon, color and buttons, then the click listeners and the read-state background.
 * Clicks first call updateStatus on the hosting DeliveredPostActivity and then may open another
 * screen. For this reason, the adapter's context must be that activity.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.DeliveryPositionModel;
import com.norlatro.zhimaiquan.model.RecommendRewardItemModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.me.ComplaintActivity;
import com.norlatro.zhimaiquan.ui.me.DeliveredPostActivity;
import com.norlatro.zhimaiquan.ui.me.EditResumeActivity;
import com.norlatro.zhimaiquan.ui.me.EntryActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class DeliveredPostAdapter extends AbsListAdapter<DeliveryPositionModel> {

    public DeliveredPostAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeliveryPositionModel model = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.delivered_post_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.postText = (TextView) convertView.findViewById(R.id.post_name);
            holder.hasBonusImg = (ImageView) convertView.findViewById(R.id.bonus_icon);
            holder.hasStockImg = (ImageView) convertView.findViewById(R.id.stock_icon);
            holder.salaryLabelText = (TextView) convertView.findViewById(R.id.salary_label);
            holder.salaryText = (TextView) convertView.findViewById(R.id.salary);
            holder.locationText = (TextView) convertView.findViewById(R.id.location);
            holder.companyText = (TextView) convertView.findViewById(R.id.company);
            holder.rewardText = (TextView) convertView.findViewById(R.id.reward_price);
            holder.deliverTimeText = (TextView) convertView.findViewById(R.id.deliver_time);
            holder.statusIconImg = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.operationBtn = (Button) convertView.findViewById(R.id.operation_btn);
            holder.complaintBtn = (Button) convertView.findViewById(R.id.complaint_img);
            holder.getRewardText = (TextView) convertView.findViewById(R.id.get_reward);
            holder.rewardHint = (TextView) convertView.findViewById(R.id.reward_hint);
            holder.rewardTypeImg = (ImageView) convertView.findViewById(R.id.reward_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is passed down so the click listeners can report it to updateStatus.
        initData(position, holder, model, convertView);

        return convertView;
    }

    private void initData(int position, final ViewHolder holder, final DeliveryPositionModel model, View convertView) {
        final RecommendRewardItemModel itemModel = model.highRewardDto;
        // Job name, salary and reward come from highRewardDto. When it is null, that part of the
        // row is cleared.
        if (itemModel != null) {
            holder.postText.setText(itemModel.jobName);
            // The bonus and stock icons show only for a value of exactly 1. Any other value hides
            // them.
            if (itemModel.hasBonus == 1) {
                holder.hasBonusImg.setVisibility(View.VISIBLE);
            } else {
                holder.hasBonusImg.setVisibility(View.GONE);
            }
            if (itemModel.hasStock == 1) {
                holder.hasStockImg.setVisibility(View.VISIBLE);
            } else {
                holder.hasStockImg.setVisibility(View.GONE);
            }
            // A workNature of 1 or 3 takes the monthly branch: the qz icon, the "月薪：" label and
            // the monthly range. Every other value, including 2, takes the jz icon, the "薪资："
            // label and the part-time fields.
            if (itemModel.workNature == 1 || itemModel.workNature == 3) {
                holder.rewardTypeImg.setImageResource(R.drawable.ico_mine_qz);
                holder.salaryLabelText.setText("月薪：");
                SalaryModel salaryModel = itemModel.monthlypayRange;
                // Without a range, the salary text is cleared.
                if (salaryModel != null) {
                    holder.salaryText.setText(AppUtils.getSalary(salaryModel.getMin(), salaryModel.getMax()));
                } else {
                    holder.salaryText.setText("");
                }
            } else {
                holder.rewardTypeImg.setImageResource(R.drawable.ico_mine_jz);
                holder.salaryLabelText.setText("薪资：");
                // The part-time salary and its type name are joined as text with no separator.
                holder.salaryText.setText(itemModel.partTimeSalary + itemModel.partTimeSalaryTypeName);
            }
            // The amount is always shown after a ¥ sign, even when it is zero or less. Only the
            // hint below depends on it.
            holder.rewardText.setText("¥" + itemModel.amount);
            // An amount of 0 or less makes the hint INVISIBLE, so it keeps its space. A positive
            // amount shows one of two hints. workNature 2 says the reward is paid right after the
            // work is finished. Any other value says the reward is collected after two weeks in
            // the job.
            if (itemModel.amount <= 0) {
                holder.rewardHint.setVisibility(View.INVISIBLE);
            } else {
                holder.rewardHint.setVisibility(View.VISIBLE);
                if (itemModel.workNature == 2) {
                    holder.rewardHint.setText("赏金会在完工后立即发放。");
                } else {
                    holder.rewardHint.setText("入职满2周后领取赏金。");
                }
            }
        } else {
            holder.postText.setText("");
            holder.hasBonusImg.setVisibility(View.GONE);
            holder.hasStockImg.setVisibility(View.GONE);
            holder.rewardTypeImg.setImageDrawable(null);
            holder.salaryLabelText.setText("");
            holder.salaryText.setText("");
            holder.rewardText.setText("");
            holder.rewardHint.setVisibility(View.INVISIBLE);
        }
        // For example, city "X" with area "Y" gives "X-Y". An empty or null area leaves just "X".
        String location = model.cityName;
        if (!StringUtil.isNullOrEmpty(model.areaName)) {
            location = location + "-" + model.areaName;
        }
        holder.locationText.setText(location);
        holder.companyText.setText(model.companyName);
        holder.deliverTimeText.setText(model.createTime);
        holder.statusText.setText(model.statusName);
        // All action views are hidden first, so a recycled row starts clean. The switch below then
        // reveals only what the current status allows.
        holder.operationBtn.setVisibility(View.GONE);
        holder.complaintBtn.setVisibility(View.GONE);
        holder.getRewardText.setVisibility(View.GONE);
        // Status codes other than those listed change neither the icon nor the text color. The
        // status text itself always comes from statusName.
        switch (model.status) {
            // Status 1 always shows the operation button with the complete-resume label. A click
            // opens EditResumeActivity.
            case 1:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_jlwws);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                holder.operationBtn.setVisibility(View.VISIBLE);
                holder.operationBtn.setText("完善简历完成投递");
                break;
            case 10:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_tdcg);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.delivery_success));
                if (model.rewardStatus == 1) {
                    holder.operationBtn.setVisibility(View.VISIBLE);
                    holder.operationBtn.setText("我已入职");
                }
                break;
            case 20:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_bck);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.has_see));
                if (model.rewardStatus == 1) {
                    holder.operationBtn.setVisibility(View.VISIBLE);
                    holder.operationBtn.setText("我已入职");
                }
                break;
            case 30:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_yyms);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.interview));
                if (model.rewardStatus == 1) {
                    holder.operationBtn.setVisibility(View.VISIBLE);
                    holder.operationBtn.setText("我已入职");
                }
                break;
            // Statuses 40, 50 and 70 show no action button.
            case 40:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_yrz);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.has_entry));
                break;
            case 50:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_yls);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case 60:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_sjwzf);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.reward_no_pay));
                // Statuses 60 and 80 show the complaint button only when rewardStatus and
                // complaintStatus are both 1.
                if (model.rewardStatus == 1 && model.complaintStatus == 1) {
                    holder.complaintBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 70:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_ts);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.reward_no_pay));
                break;
            case 80:
                holder.statusIconImg.setImageResource(R.drawable.ico_mine_bhs);
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.delivery_success));
                if (model.rewardStatus == 1 && model.complaintStatus == 1) {
                    holder.complaintBtn.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The listener is set on every bind, even while the button is hidden, so it holds this
        // row's position and model. updateStatus runs before any screen is opened. The status then
        // decides the target: 1 leads to resume editing, and 10, 20 and 30 lead to entry
        // confirmation.
        holder.operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeliveredPostActivity) mContext).updateStatus(position, model.readStatus, model.deliveryId);
                // Status 1 opens resume editing for this reward. Without a highRewardDto the reward
                // index is -1, as EditResumeActivity takes a missing one.
                if (model.status == 1) {
                    Intent intent = new Intent(mContext, EditResumeActivity.class);
                    intent.putExtra("type", EditResumeActivity.TYPE_DELIVERY_RESUME);
                    intent.putExtra("reward_idx", itemModel != null ? itemModel.idx : -1);
                    mContext.startActivity(intent);
                } else if (model.status == 10 || model.status == 20 || model.status == 30) {
                    Intent intent = new Intent(mContext, EntryActivity.class);
                    intent.putExtra("delivery_id", model.deliveryId);
                    intent.putExtra("publisher_id", model.issuerUserId);
                    intent.putExtra("user_name", model.contactName);
                    intent.putExtra("mobile_phone", model.workPhone);
                    intent.putExtra("type", itemModel != null && itemModel.workNature == 2);
                    mContext.startActivity(intent);
                } else if (model.status == 60) {

                } else if (model.status == 80) {

                }
            }
        });

        // A complaint goes the same way: updateStatus runs first, then ComplaintActivity opens for
        // this delivery id.
        holder.complaintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeliveredPostActivity) mContext).updateStatus(position, model.readStatus, model.deliveryId);
                Intent intent = new Intent(mContext, ComplaintActivity.class);
                intent.putExtra("delivery_id", model.deliveryId);
                mContext.startActivity(intent);
            }
        });

        // A readStatus of 0 gets the sub_post_item_bg color, and any other value gets white. The
        // same readStatus is what the clicks pass to updateStatus.
        if (model.readStatus == 0) {
            holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sub_post_item_bg));
        } else {
            holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    private class ViewHolder {
        private LinearLayout itemLayout;
        private TextView postText;
        private ImageView hasBonusImg;
        private ImageView hasStockImg;
        private TextView salaryText;
        private TextView salaryLabelText;
        private TextView locationText;
        private TextView companyText;
        private TextView rewardText;
        private TextView deliverTimeText;
        private ImageView statusIconImg;
        private TextView statusText;
        private Button operationBtn;
        private TextView getRewardText;
        private Button complaintBtn;
        private TextView rewardHint;
        private ImageView rewardTypeImg;
    }

}

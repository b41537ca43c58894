/*
 * Binds complaint records to rows of the complaint_item layout, showing the job, complaint date,
 * candidate photo, profile lines and a status block. getView reuses a tagged ViewHolder, and
 * initData rebinds everything on each call. The status block has two states chosen by
 * getComplainStatus. A value of 30 shows the succeeded texts, a handling date, a payment tip and a
 * pay button. Any other value shows the in-progress texts and hides those three views. Tapping pay
 * calls toPay(position) on the hosting HasEntryActivity.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.BeComplaintModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.HasEntryActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class ComplaintAdapter extends AbsListAdapter<BeComplaintModel> {
    public ComplaintAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.complaint_item, null);
            initView(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        initData(holder, position);
        return view;
    }

    private void initView(View view, ViewHolder holder) {
        holder.postNameText = (TextView) view.findViewById(R.id.post);
        holder.timeText = (TextView) view.findViewById(R.id.time);
        holder.matchText = (TextView) view.findViewById(R.id.match);
        holder.headerImg = (RoundnessImageView) view.findViewById(R.id.header);
        holder.headerBgImg = (ImageView) view.findViewById(R.id.header_bg);
        holder.validationImg = (ImageView) view.findViewById(R.id.validation_img);
        holder.updateText = (TextView) view.findViewById(R.id.update);
        holder.baseInfoText = (TextView) view.findViewById(R.id.base_info);
        holder.companyText = (TextView) view.findViewById(R.id.company);
        holder.schoolText = (TextView) view.findViewById(R.id.education);
        holder.payText = (TextView) view.findViewById(R.id.pay);
        holder.titleText = (TextView) view.findViewById(R.id.title);
        holder.handlerTimeText = (TextView) view.findViewById(R.id.handler_time);
        holder.tipText = (TextView) view.findViewById(R.id.tip);
    }

    private void initData(ViewHolder holder, final int position) {
        BeComplaintModel model = getItem(position);

        // The context given to the constructor must be a HasEntryActivity; any other context makes
        // this click throw ClassCastException.
        holder.payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HasEntryActivity)mContext).toPay(position);
            }
        });

        // A null or empty photo URL shows the default head drawable directly; otherwise the image
        // loader fetches the photo with that drawable as its placeholder.
        if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
        } else {
            holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
        }
        holder.postNameText.setText(model.getJobName());
        holder.timeText.setText("投诉日期：" + model.getComplaintTime());
        // Both branches set every view they touch, to visible or gone, because a recycled row may
        // still show the other state.
        if (model.getComplainStatus() == 30) {
            holder.matchText.setBackgroundResource(R.drawable.bg_copm_tousu);
            holder.matchText.setText("投诉成功");
            holder.payText.setVisibility(View.VISIBLE);
            holder.titleText.setText("员工发起投诉－投诉成功！");
            holder.handlerTimeText.setVisibility(View.VISIBLE);
            holder.handlerTimeText.setText("处理日期：" + model.getHandleTime());
            String tip = String.format(mContext.getString(R.string.pay_tip2), model.getPayTime());
            holder.tipText.setVisibility(View.VISIBLE);
            // Colours the tip with R.color.salary from offset 25 up to the index where "前支付"
            // starts in the formatted text; if that text is absent, indexOf returns -1 as the end.
            holder.tipText.setText(StringUtil.setSpan(mContext, tip, R.color.salary, 25, tip.indexOf("前支付")));
        } else {
            holder.matchText.setBackgroundResource(R.drawable.bg_copm_chuli);
            holder.matchText.setText("处理中...");
            holder.payText.setVisibility(View.GONE);
            holder.titleText.setText("员工发起投诉－投诉处理中...");
            holder.handlerTimeText.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.GONE);
        }
        // Builds text such as "name / 男 / 28岁 / city": a gender of 1 shows 男 and any other value
        // shows 女.
        holder.baseInfoText.setText(model.getName() + " / " + (model.getGender() == 1 ? "男" : "女") + " / " + model.getAge() + "岁" + " / " + model.getCityName());
        holder.companyText.setText(model.getPositionName() + " · " + model.getCompanyName());
        holder.schoolText.setText(model.getEducationName() + " · " + model.getSchoolName() + " · " + model.getSpecialty());
    }

    /**
     * Holds the child views that initView looks up once per inflated row.
     */
    private class ViewHolder {
        TextView postNameText;
        TextView timeText;
        TextView matchText;
        TextView updateText;
        ImageView validationImg;
        RoundnessImageView headerImg;
        ImageView headerBgImg;
        TextView baseInfoText;
        TextView companyText;
        TextView schoolText;
        TextView payText;
        TextView titleText;
        TextView handlerTimeText;
        TextView tipText;
    }

}

/*
 * Binds HasEntryModel records to rows of the free_post_item layout, showing the job name, entry
 * time, match score, candidate photo and three profile lines. getView inflates and tags a
 * ViewHolder once per new row and calls initData on every bind. Styling that is the same for every
 * item is applied once in initView: the visible divider, the match badge background and colour,
 * and the hidden verify-code block. initData therefore only sets per-item content.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.HasEntryModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class FreeRewardAdapter extends AbsListAdapter<HasEntryModel> {

    public FreeRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.free_post_item, null);
            // initView runs only here, for fresh rows, and recycled rows keep the fixed styling it
            // applied.
            initView(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, pos);
        return view;
    }

    private void initView(View view, ViewHolder holder) {
        holder.lineView = view.findViewById(R.id.line);
        holder.postNameText = (TextView) view.findViewById(R.id.post);
        holder.timeText = (TextView) view.findViewById(R.id.time);
        holder.deliveryIconImg = (ImageView) view.findViewById(R.id.delivery_icon);
        holder.matchText = (TextView) view.findViewById(R.id.match);
        holder.headerImg = (RoundnessImageView) view.findViewById(R.id.header);
        holder.headerBgImg = (ImageView) view.findViewById(R.id.header_bg);
        holder.validationImg = (ImageView) view.findViewById(R.id.validation_img);
        holder.updateText = (TextView) view.findViewById(R.id.update);
        holder.statusText = (TextView) view.findViewById(R.id.status);
        holder.baseInfoText = (TextView) view.findViewById(R.id.base_info);
        holder.companyText = (TextView) view.findViewById(R.id.company);
        holder.schoolText = (TextView) view.findViewById(R.id.education);
        holder.verifyCodeLayout = (LinearLayout) view.findViewById(R.id.verify_code_layout);
        holder.verifyCodeText = (TextView) view.findViewById(R.id.verify_code);

        // These settings are the same for every item, so applying them at inflation is enough; any
        // per-item change to them would also need resetting in initData.
        holder.lineView.setVisibility(View.VISIBLE);
        holder.matchText.setBackgroundResource(R.drawable.bg_copm_tou3);
        holder.verifyCodeLayout.setVisibility(View.GONE);
        holder.matchText.setTextColor(mContext.getResources().getColor(R.color.salary2));
    }

    private void initData(ViewHolder holder, int position) {
        HasEntryModel model = getItem(position);

        // A null or empty photo URL falls back to the default head drawable; a non-empty one is
        // loaded with that drawable as its placeholder.
        if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
        } else {
            holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
        }
        holder.postNameText.setText(model.getJobName());
        holder.timeText.setText(model.getEntryTime());
        // For example, a resume score of 85 displays as "匹配度 85%".
        holder.matchText.setText("匹配度 " + model.getResumeScore() + "%");
        // A gender of 1 maps to 男 and any other value to 女; the parts are joined with " / ".
        holder.baseInfoText.setText(model.getName() + " / " + (model.getGender() == 1 ? "男" : "女") + " / " + model.getAge() + "岁" + " / " + model.getCityName());
        holder.companyText.setText(model.getPositionName() + " · " + model.getCompanyName());
        // Joins education, school and specialty with " · "; string concatenation prints a null
        // part as "null".
        holder.schoolText.setText(model.getEducationName() + " · " + model.getSchoolName() + " · " + model.getSpecialty());
    }

    /**
     * Caches the child views found once per inflated row; initData writes only some of them.
     */
    private class ViewHolder {
        View lineView;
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
        TextView statusText;
        LinearLayout verifyCodeLayout;
        TextView verifyCodeText;
        ImageView deliveryIconImg;
    }

}

/*
 * Binds HasEntryModel records for hired candidates to rows of the entry_item layout. Each row
 * shows a job type icon, job name, entry date, day count, profile lines and a payment tip. getView
 * reuses a tagged ViewHolder, and initData rebinds all content on each call. The leave button
 * passes the row position to showLeaveDialog on the hosting HasEntryActivity, so the adapter must
 * be built with that activity as its context.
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
import com.norlatro.zhimaiquan.model.HasEntryModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.HasEntryActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class HasEntryAdapter extends AbsListAdapter<HasEntryModel> {
    public HasEntryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.entry_item, null);
            initView(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        initData(holder, position);
        return view;
    }

    private void initView(View view, ViewHolder holder) {
        holder.typeImg = (ImageView) view.findViewById(R.id.post_type);
        holder.postNameText = (TextView) view.findViewById(R.id.post);
        holder.timeText = (TextView) view.findViewById(R.id.time);
        holder.matchText = (TextView) view.findViewById(R.id.match);
        holder.headerImg = (RoundnessImageView) view.findViewById(R.id.header);
        holder.headerBgImg = (ImageView) view.findViewById(R.id.header_bg);
        holder.validationImg = (ImageView) view.findViewById(R.id.validation_img);
        holder.baseInfoText = (TextView) view.findViewById(R.id.base_info);
        holder.companyText = (TextView) view.findViewById(R.id.company);
        holder.schoolText = (TextView) view.findViewById(R.id.education);
        holder.leaveText = (TextView) view.findViewById(R.id.leave);
        holder.tipText = (TextView) view.findViewById(R.id.entry_tip);
    }

    private void initData(ViewHolder holder, final int position) {
        HasEntryModel model = getItem(position);

        // A new listener is set on each bind, so the captured position always matches the item now
        // shown in the recycled row.
        holder.leaveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HasEntryActivity)mContext).showLeaveDialog(position);
            }
        });

        // A null or empty photo URL shows the default head drawable; otherwise the photo loads
        // with that drawable as its placeholder.
        if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
        } else {
            holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
        }
    	
    	// A bounty above zero picks ico_copm_shang1, and zero or a negative bounty picks
    	// ico_copm_mian. Both branches set the icon, so a recycled row never keeps the previous
    	// one.
    	if(model.getBounty()>0){
    		holder.typeImg.setImageResource(R.drawable.ico_copm_shang1);
    	}else{
    		holder.typeImg.setImageResource(R.drawable.ico_copm_mian);
    	}
        holder.postNameText.setText(model.getJobName());
        holder.timeText.setText("入职日期：" + model.getEntryTime());
        // The day count is formatted into the entry_day string resource.
        holder.matchText.setText(String.format(mContext.getResources().getString(R.string.entry_day), model.getDays()));
        // A gender of 1 shows 男 and any other value shows 女; the parts are joined with " / ".
        holder.baseInfoText.setText(model.getName() + " / " + (model.getGender() == 1 ? "男" : "女") + " / " + model.getAge() + "岁" + " / " + model.getCityName());
        holder.companyText.setText(model.getPositionName() + " · " + model.getCompanyName());
        holder.schoolText.setText(model.getEducationName() + " · " + model.getSchoolName() + " · " + model.getSpecialty());
        String tip = String.format(mContext.getString(R.string.pay_tip), model.getPayTime());
        // Colours the tip with R.color.salary from offset 24 up to the index where "收到" starts; if
        // that text is absent, indexOf returns -1 as the end.
        holder.tipText.setText(StringUtil.setSpan(mContext, tip, R.color.salary, 24, tip.indexOf("收到")));
    }

    /**
     * Holds the child views found once per inflated row in initView.
     */
    private class ViewHolder {
        TextView postNameText;
        TextView timeText;
        TextView matchText;
        ImageView validationImg;
        RoundnessImageView headerImg;
        ImageView headerBgImg;
        TextView baseInfoText;
        TextView companyText;
        TextView schoolText;
        TextView tipText;
        TextView leaveText;
        ImageView typeImg;
    }

}

/*
 * Binds share-reward entries to ListView rows built from share_reward_item. getView inflates or
 * recycles a row, with its child views cached in a ViewHolder tag. initData then fills each field
 * from the model and hides any field that has no value. The share icon follows the entry's status,
 * and tapping it on an open entry passes the model to the hosting ShareRewardsActivity. The list
 * is held by reference, not copied, and setData swaps it.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ShareRewardModel;
import com.norlatro.zhimaiquan.ui.me.ShareRewardsActivity;
import com.norlatro.zhimaiquan.ui.reward.model.SalaryModel;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class ShareRewardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; getCount then reports zero rows and getItem returns null.
     */
    private List<ShareRewardModel> mModes;

    public ShareRewardAdapter(Context context, List<ShareRewardModel> modes) {
        mContext = context;
        mModes = modes;
    }

    /**
     * The old list is cleared in place before the new one is adopted, unless the same list
     * instance is passed again, in which case it is kept as is. The caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<ShareRewardModel> modes) {
        if (mModes != null && mModes != modes) {
            mModes.clear();
            mModes = null;
        }
        mModes = modes;
    }

    @Override
    public int getCount() {
        return mModes == null ? 0 : mModes.size();
    }

    @Override
    public Object getItem(int position) {
        return mModes == null ? null : mModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        final ShareRewardModel model = mModes.get(position);
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are stored in a holder tag for later binds.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.share_reward_item, null);
            holder.jobText = (TextView) v.findViewById(R.id.job);
            holder.rewardText = (TextView) v.findViewById(R.id.reward);
            holder.salaryText = (TextView) v.findViewById(R.id.salary);
            holder.requrementText = (TextView) v.findViewById(R.id.requirement);
            holder.companyText = (TextView) v.findViewById(R.id.company);
            holder.shareImg = (ImageView) v.findViewById(R.id.share_img);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // For a non-null model, each bind rewrites every field and the click listener, so a
        // recycled row keeps nothing from its previous entry.
        initData(holder, model);
        return v;
    }

    private void initData(final ViewHolder holder, final ShareRewardModel model) {
        if (model != null) {
            if (!StringUtil.isNullOrEmpty(model.getJobName())) {
                holder.jobText.setVisibility(View.VISIBLE);
                holder.jobText.setText(model.getJobName());
            } else {
                // INVISIBLE rather than GONE keeps the field's space, so the row layout does not
                // shift.
                holder.jobText.setVisibility(View.INVISIBLE);
            }
            // A null, zero or negative bounty hides the reward; otherwise it is shown after the
            // sympol_yuan string, e.g. 50 shows that symbol followed by 50.
            if (model.getBounty() != null && model.getBounty() > 0) {
                holder.rewardText.setVisibility(View.VISIBLE);
                holder.rewardText.setText(mContext.getResources().getString(
                        R.string.sympol_yuan)
                        + model.getBounty());
            } else {
                holder.rewardText.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(model.getCompanyName())) {
                holder.companyText.setVisibility(View.VISIBLE);
                holder.companyText.setText(model.getCompanyName());
            } else {
                holder.companyText.setVisibility(View.INVISIBLE);
            }

            // A missing minimum or maximum falls back to "0" before AppUtils.parseSalary formats
            // the range; the orange span is then requested from index 3 to the end of that
            // formatted text.
            SalaryModel salaryModel = model.getShortRangeDictionaryDto();
            String salary = StringUtil.isNullOrEmpty(salaryModel.getMin()) ? "0"
                    : salaryModel.getMin();
            String salaryMax = StringUtil.isNullOrEmpty(salaryModel.getMax()) ? "0" : salaryModel
                    .getMax();
            String salarySection = AppUtils.parseSalary(salary, salaryMax);
            holder.salaryText.setText(StringUtil.setSpan(mContext, salarySection, R.color.orange, 3,
                    salarySection.length()));
            // Each present part is appended with a trailing slash, and the last slash is cut off
            // below. E.g. experience X and work nature Y build prefix+X/Y/, which is shown as the
            // require string followed by prefix+X/Y.
            StringBuffer requrement = new StringBuffer();
            String nolimit = mContext.getResources().getString(R.string.nolimit);
            if (!StringUtil.isNullOrEmpty(model.getExperienceName())) {
                // The fixed prefix is added unless the experience name equals the graduate_student
                // string, which is then shown on its own.
                if (!StringUtil.equals(mContext.getResources().getString(R.string.graduate_student),
                        model.getExperienceName())) {
                    requrement.append("经验");
                }
                requrement.append(model.getExperienceName()).append("/");
            }
            if (!StringUtil.isNullOrEmpty(model.getEducationName())) {
                // An education name equal to the nolimit string is replaced by a fixed phrase
                // instead of being shown as is.
                requrement
                        .append(
                                nolimit.equals(model.getEducationName()) ? "学历不限" : model
                                        .getEducationName()).append("/");
            }
            if (!StringUtil.isNullOrEmpty(model.getWorkNatureName())) {
                requrement.append(model.getWorkNatureName()).append("/");
            }
            // With no parts the text is cleared, so a recycled row does not keep an earlier
            // entry's requirements.
            if (requrement.length() > 0) {
                holder.requrementText.setText(mContext.getResources().getString(R.string.require)
                        + requrement.toString().substring(0, requrement.length() - 1));
            } else {
                holder.requrementText.setText("");
            }
            // Status 0 means the entry can still be shared; any other value shows the finished
            // icon and makes a tap do nothing. The listener captures this status and model at bind
            // time, and its cast requires mContext to be a ShareRewardsActivity.
            final int status = model.getStatus();
            if (status == 0) {
                holder.shareImg.setImageResource(R.drawable.but_mine_share);
            } else {
                holder.shareImg.setImageResource(R.drawable.but_mine_finsh);
            }
            holder.shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 0) {
                        ((ShareRewardsActivity)mContext).shareToWXSceneTimeline(model);
                    }
                }
            });
        }
    }

    private class ViewHolder {
        private TextView jobText;
        private TextView rewardText;
        private TextView salaryText;
        private TextView requrementText;
        private TextView companyText;
        private ImageView shareImg;
    }
}

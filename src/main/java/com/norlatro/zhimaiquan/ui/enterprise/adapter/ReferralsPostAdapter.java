/*
 * Binds ValidPositionModel job postings to referrals_post_item rows. getView inflates and tags a
 * ViewHolder only when no recycled row is given. initData fills the title, a colour-styled
 * job/location line, delivery and view counts, update time and bounty from the item at that
 * position. Tapping the delivery-count area opens DeliveryListActivity for that posting's id.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ValidPositionModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.DeliveryListActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 代客内推的职位页面的Adapter
 */

public class ReferralsPostAdapter extends AbsListAdapter<ValidPositionModel> {

	public ReferralsPostAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.referrals_post_item, null);
			initView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, position);
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	private class ViewHolder {

		// 类型
		ImageView typeImg;
		// 内容布局
		LinearLayout moreLayout;
		// 职位名称
		TextView postNameText;
		// 地址
		TextView addressText;
		// 赏金
		TextView rewardText;
		// 更新时间
		TextView updateTimeText;
		// 已投递人数
		LinearLayout deliveryNumLayout;
		TextView deliveryCountText;
		// 被浏览次数
		TextView browseCountText;
		// 查看简历
		LinearLayout slideLayout;
		TextView seeText;
		// 修改
		TextView onlineAgainText;
		// 关闭
		TextView refreshText;
	}

	private void initView(ViewHolder holder, View convertView) {
		// 左边
		holder.typeImg = (ImageView) convertView.findViewById(R.id.type);
		holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);
		holder.postNameText = (TextView) convertView.findViewById(R.id.post_name);
		holder.addressText = (TextView) convertView.findViewById(R.id.address);
		holder.rewardText = (TextView) convertView.findViewById(R.id.reward);
		holder.updateTimeText = (TextView) convertView.findViewById(R.id.update_time);
		holder.deliveryNumLayout = (LinearLayout) convertView.findViewById(R.id.delivery_num_layout);
		holder.deliveryCountText = (TextView) convertView.findViewById(R.id.deliver_count);
		holder.browseCountText = (TextView) convertView.findViewById(R.id.browse_count);
		// 右边
		holder.slideLayout = (LinearLayout) convertView.findViewById(R.id.slide_layout);
		holder.seeText = (TextView) convertView.findViewById(R.id.see);
		holder.onlineAgainText = (TextView) convertView.findViewById(R.id.edit);
		holder.refreshText = (TextView) convertView.findViewById(R.id.refresh);
	}

	private void initData(ViewHolder holder, int position) {
		final ValidPositionModel model = getItem(position);
		holder.postNameText.setText(model.getRewardName());
		// The styled setText further down overwrites this value with the same text built from the
		// same parts.
		holder.addressText.setText(model.getJobName() + "," + model.getCityName() + "-" + model.getAreaName());
		String deliveryCount = "投递:" + model.getResumeNum() + "人";
		// For "投递:12人" the range is 3 to 5. The "投递:" prefix is three characters and contains no
		// "人", so indexOf finds the suffix, and the range covers only the count digits.
		holder.deliveryCountText.setText(StringUtil.setSpan(mContext, deliveryCount, R.color.salary, 3, deliveryCount.indexOf("人")));
		holder.browseCountText.setText("被浏览:" + model.getLookPeopleNum() + "人");
		holder.updateTimeText.setText("更新时间:" + model.getUpdateTime());
		int textColor;
		// A positive bounty selects orange for the job-name span and the ico_copm_s icon, and
		// marks the three-character "赏金：" label. Zero or less clears the bounty text and uses
		// green and ico_copm_m.
		if (model.getBounty() > 0) {
			String reward = "赏金：" + model.getBounty() + "元";
			textColor = R.color.orange;
			holder.rewardText.setText(StringUtil.setSpan(mContext, reward, R.color.status, 0, 3));
			holder.typeImg.setImageResource(R.drawable.ico_copm_s);
		} else {
			holder.rewardText.setText("");
			textColor = R.color.green;
			holder.typeImg.setImageResource(R.drawable.ico_copm_m);
		}
		String jobName = model.getJobName() + "," + model.getCityName() + "-" + model.getAreaName();
		// The colour span runs from 0 to the first comma, so only the job name is styled. If the
		// job name itself contains a comma, the span stops at that comma.
		SpannableStringBuilder jobNameStyle = StringUtil.setSpan(mContext, jobName, textColor, 0, jobName.indexOf(","));
		holder.addressText.setText(jobNameStyle);
		// 跳转到投递列表页面
		holder.deliveryNumLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A new listener is attached on every bind and captures the final model. A
				// recycled row therefore always opens the delivery list of the posting it
				// currently shows, passed as the "reward_id" extra.
				Intent i = new Intent(mContext, DeliveryListActivity.class);
				i.putExtra("reward_id", model.getId());
				mContext.startActivity(i);
			}
		});
	}
}

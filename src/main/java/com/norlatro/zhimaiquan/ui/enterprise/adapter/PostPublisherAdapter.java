/*
 * Fills post_publisher_item rows with reward job postings (RewardModel). getView reuses a tagged
 * ViewHolder when the list passes back a recycled row. initData writes the title, requirement,
 * salary, bounty and location from the item at that position. The salary text comes from one of
 * two sources, chosen by workNatureId. When the area is missing, the area and company slots share
 * space.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.model.SalaryModel;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 我的悬赏职位Adapter
 */
public class PostPublisherAdapter extends AbsListAdapter<RewardModel> {

	public PostPublisherAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up child views only when no row can be recycled; the holder travels
		// with the view through setTag/getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.post_publisher_item, null);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, position);
		return convertView;
	}

	private class ViewHolder {

		// 职位
		private TextView mPostText;
		// 要求
		private TextView mRequireText;
		// 赏金
		private TextView mRewardText;
		// 薪资标签
		private TextView mSalaryLabelText;
		// 薪资
		private TextView mSalaryText;
		// 地区图标
		private ImageView mAreaImg;
		// 地区
		private TextView mAreaText;
		// 公司名称
		private TextView mCompanyText;

		/**
		 * Shows the icon picked in the salary branch of initData: ico_mine_jz for work nature 2,
		 * ico_mine_qz otherwise.
		 */
		private ImageView mStatusImg;

	}

	private void initView(View convertView, ViewHolder holder) {
		// 职位
		holder.mPostText = (TextView) convertView.findViewById(R.id.post);
		holder.mRequireText = (TextView) convertView.findViewById(R.id.require);
		holder.mRewardText = (TextView) convertView.findViewById(R.id.reward);
		holder.mSalaryLabelText = (TextView) convertView.findViewById(R.id.salary_label);
		holder.mSalaryText = (TextView) convertView.findViewById(R.id.salary);
		// 地区，公司名称
		holder.mAreaImg = (ImageView) convertView.findViewById(R.id.location_ico);
		holder.mAreaText = (TextView) convertView.findViewById(R.id.location);
		holder.mCompanyText = (TextView) convertView.findViewById(R.id.company);

		holder.mStatusImg = (ImageView) convertView.findViewById(R.id.status_img);

	}

	private void initData(ViewHolder holder, int position) {
		RewardModel model = getItem(position);
		// 设置职位
		if (!StringUtil.isNullOrEmpty(model.getJobName())) {
			holder.mPostText.setText(model.getJobName());
		}
		// 设置要求
		if (!StringUtil.isNullOrEmpty(model.getRequire())) {
			holder.mRequireText.setText("要求：" + model.getRequire());
		}
		// 设置薪资
		if (model.getWorkNatureId() == 2) {
			holder.mSalaryLabelText.setText("薪资：");
			holder.mSalaryText.setText(model.getPartTimeSalary() + model.getPartTimeSalaryTypeName());
			holder.mStatusImg.setImageResource(R.drawable.ico_mine_jz);
		} else {
			SalaryModel salaryModel = model.getShortRangeDictionaryDto();
			// An empty min or max is replaced with "0" before formatting, so a range with only a
			// maximum is passed as ("0", max). salaryModel itself must be non-null.
			String salary = AppUtils.getSalaryWithoutIcon(StringUtil.isNullOrEmpty(salaryModel.getMin()) ? "0" : salaryModel.getMin(), StringUtil.isNullOrEmpty(salaryModel.getMax()) ? "0" : salaryModel.getMax());
			holder.mSalaryText.setText(salary);
			holder.mStatusImg.setImageResource(R.drawable.ico_mine_qz);
		}

		// 设置赏金
		if (model.getBounty() != null && model.getBounty() > 0) {
			holder.mRewardText.setVisibility(View.VISIBLE);
			holder.mRewardText.setText("赏金：" + model.getBounty() + "元");
		} else {
			holder.mRewardText.setVisibility(View.GONE);
		}

		if (!StringUtil.isNullOrEmpty(model.getAreaName())) {
			holder.mAreaImg.setVisibility(View.VISIBLE);
			holder.mAreaText.setText(model.getAreaName());
		} else {
			// With no area name, the company name moves into the area slot without the location
			// icon and the company slot is cleared. The early return stops the company from being
			// written a second time below.
			if (!StringUtil.isNullOrEmpty(model.getCompanyName())) {
				holder.mAreaImg.setVisibility(View.GONE);
				holder.mAreaText.setText(model.getCompanyName().replaceAll("\u00A0", ""));
				holder.mCompanyText.setText("");
				return;
			}
		}
		if (!StringUtil.isNullOrEmpty(model.getCompanyName())) {
			// trim() removes only characters up to U+0020, so non-breaking spaces (U+00A0) are
			// stripped separately by replaceAll.
			holder.mCompanyText.setText(model.getCompanyName().trim().replaceAll("\u00A0", ""));
		}
	}
}

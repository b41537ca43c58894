/*
 * Shows a list of reward entries as rows in an Android list widget. getCount and getItem read the
 * current list, and getView inflates a row or reuses a recycled one, caching its child views in a
 * ViewHolder stored as the row's tag. initData then fills those views from one model. setData
 * swaps the list that all of these read.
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
import com.norlatro.zhimaiquan.model.RewardModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class RewardAdapter extends BaseAdapter {

	private Context mContext;
	private List<RewardModel> mModels;

	public RewardAdapter(Context context, List<RewardModel> models) {
		mContext = context;
		mModels = models;
	}

	/**
	 * The previous list is cleared in place, so the caller's old list ends up empty, unless the
	 * same instance is passed again, in which case it is kept as is. No notifyDataSetChanged is made
	 * here, so callers must trigger the refresh.
	 */
	public void setData(List<RewardModel> models) {
		if (mModels != null && mModels != models) {
			mModels.clear();
			mModels = null;
		}
		mModels = models;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the widget requests no rows from getView, which
		// indexes the list without a null check.
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels == null ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardModel model = mModels.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reward_item, null);
			holder.jobText = (TextView) convertView.findViewById(R.id.icon);
			holder.postText = (TextView) convertView
					.findViewById(R.id.reward_post);
			holder.salaryText = (TextView) convertView.findViewById(R.id.salary);
			holder.bonusImg = (ImageView) convertView
					.findViewById(R.id.bonus_icon);
			holder.stockImg = (ImageView) convertView
					.findViewById(R.id.stock_icon);
			holder.experienceText = (TextView) convertView
					.findViewById(R.id.experience);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.reward_price);
			// The tag keeps the holder with the row, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so each field is overwritten; a null entry
		// leaves the row's earlier content as it was.
		initData(holder, model);
		return convertView;
	}
	
	private void initData(ViewHolder holder, RewardModel model) {
		if (model != null) {
			holder.jobText.setText(model.jobName);
			holder.postText.setText(model.rewardName);
			// monthlypayRange must be non-null, because its min and max are read directly.
			SalaryModel salaryModel = model.monthlypayRange;
			holder.salaryText.setText(AppUtils.parseSalary(
					salaryModel.getMin(), salaryModel.getMax()));
			
			// Zero hides the icon with GONE, which also frees its space; any other value shows it.
			if (model.hasBonus == 0) {
				holder.bonusImg.setVisibility(View.GONE);
			} else {
				holder.bonusImg.setVisibility(View.VISIBLE);
			}
			
			if (model.hasStock == 0) {
				holder.stockImg.setVisibility(View.GONE);
			} else {
				holder.stockImg.setVisibility(View.VISIBLE);
			}
			
			// Without an experience name the row shows resumeNum instead, so 12 becomes "12".
			if (!StringUtil.isNullOrEmpty(model.experienceName)) {
				holder.experienceText.setText(model.experienceName);
			} else {
				holder.experienceText.setText(String.valueOf(model.resumeNum));
			}
			
			// An amount of 0 shows the award_none string; 500 shows "¥500".
			if (model.amount == 0) {
				holder.priceText.setText(mContext.getString(R.string.award_none));
			} else {
				holder.priceText.setText("¥" + model.amount);
			}
		}
	}

	/**
	 * Holds one row's child views, filled once when the row is inflated.
	 */
	private class ViewHolder {
		private TextView jobText;
		private TextView postText;
		private ImageView bonusImg;
		private ImageView stockImg;
		private TextView experienceText;
		private TextView priceText;
		private TextView salaryText;
	}
}

/*
 * Turns a list of industries into rows that show an icon, the industry name and a slash-joined
 * line of job names. Rows are reused through a ViewHolder kept as the view's tag, and at most
 * sixteen industries are shown. The industry's layer decides which of two data shapes the job line
 * is built from.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.IndustryInfoModel;
import com.norlatro.zhimaiquan.model.JobCategoryModel;
import com.norlatro.zhimaiquan.model.JobModel;
import com.norlatro.zhimaiquan.ui.reward.RewardFragment;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
	private Context mContext;
	private List<IndustryInfoModel> mDatas;

	public IndustryAdapter(Context context, List<IndustryInfoModel> datas) {
		mContext = context;
		mDatas = datas;
	}

	/**
	 * mDatas may be null, which gives zero rows.
	 */
	@Override
	public int getCount() {
		// 最多显示16个行业
		if (mDatas == null) {
			return 0;
		} else if (mDatas.size() <= 16) {
			return mDatas.size();
		}
		// For example, 20 industries give 16 rows and 5 give 5; items after the sixteenth get no
		// row.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in. A recycled view already
		// carries its holder in its tag, so the view lookups are skipped.
		ViewHolder holder = null;
		IndustryInfoModel model = mDatas.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.industry_item, null);
			holder.iconImg = (ImageView) convertView.findViewById(R.id.industry_icon);
			holder.industryName = (TextView) convertView.findViewById(R.id.industry_name);
			holder.jobName = (TextView) convertView.findViewById(R.id.job_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, model);
		return convertView;
	}

	private void initData(ViewHolder holder, IndustryInfoModel model) {
		// The icon resource is looked up in RewardFragment.industryIcons using the industry id.
		holder.iconImg.setImageResource(RewardFragment.industryIcons.get(model.id));
		holder.industryName.setText(model.name);
		holder.jobName.setText(getJobNames(model));
	}

	/**
	 * Layer 1 joins the industry's own job names. Other layers join the jobs of every category in
	 * order, with "/" between categories, skipping categories that have no jobs. For example,
	 * categories [A, B], [] and [C] give "A/B/C", and null or empty lists give "".
	 */
	private String getJobNames(IndustryInfoModel model) {
		StringBuilder sb = new StringBuilder();
		if (model.layer == 1) {
			List<JobModel> jobList = model.jobList;
			if (jobList != null && jobList.size() > 0) {
				int size = jobList.size();
				for (int i = 0; i < size; i++) {
					JobModel jobModel = jobList.get(i);
					if (i == size - 1) {
						sb.append(jobModel.name);
					} else {
						sb.append(jobModel.name + "/");
					}
					
				}
			}
		} else {
			List<JobCategoryModel> jobCategoryDtoList = model.jobCategoryDtoList;
			if (jobCategoryDtoList != null && jobCategoryDtoList.size() > 0) {
				int size = jobCategoryDtoList.size();
				for (int i = 0; i < size; i++) {
					JobCategoryModel categoryModel = jobCategoryDtoList.get(i);
					List<JobModel> jobList = categoryModel.jobList;
					if (jobList != null && jobList.size() > 0) {
						int jobSize = jobList.size();
						// The separator is added only once something has been written, so the
						// first non-empty category gets no leading slash.
						if (sb.length() > 0) {
							sb.append("/");
						}
						for (int j = 0; j < jobSize; j++) {
							JobModel jobModel = jobList.get(j);
							if (j == jobSize - 1) {
								sb.append(jobModel.name);
							} else {
								sb.append(jobModel.name + "/");
							}
						}
					}
				}

			}
		}
		return sb.toString();
	}

	private class ViewHolder {
		private ImageView iconImg;
		private TextView industryName;
		private TextView jobName;
	}
}

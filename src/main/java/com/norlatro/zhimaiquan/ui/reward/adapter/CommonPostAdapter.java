package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.HotSearchJobModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

/**
 * The grid of the jobs a recruiter published lately, above the job types of JobChooseActivity:
 * one cell with the job's name each.
 */
public class CommonPostAdapter extends AbsListAdapter<HotSearchJobModel> {

	public CommonPostAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_post_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getJobName());
		return convertView;
	}
}

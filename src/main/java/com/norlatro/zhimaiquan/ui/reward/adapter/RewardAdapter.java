package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.view.RewardItemView;

/**
 * Reward post rows, each a RewardItemView. Type 0 (the default) fills full-time rows with the
 * salary range, TYPE_PART_TIME fills part-time rows with the part-time salary.
 */
public class RewardAdapter extends AbsListAdapter<RewardModel> {

	public static final int TYPE_FULL_TIME = 0;
	public static final int TYPE_PART_TIME = 1;

	private int type = TYPE_FULL_TIME;

	public RewardAdapter(Context context) {
		super(context);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardItemView itemView = convertView == null ? new RewardItemView(mContext) : (RewardItemView) convertView;
		if (type == TYPE_PART_TIME) {
			itemView.setPartTimeData(getItem(position));
		} else {
			itemView.setRewardInfo(getItem(position));
		}
		return itemView;
	}
}

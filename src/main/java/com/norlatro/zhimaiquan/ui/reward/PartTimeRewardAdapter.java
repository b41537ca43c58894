/*
 * Fills a list with part-time posts, one PartTimeRewardItemView per RewardModel.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.view.PartTimeRewardItemView;

/**
 * Part-time post rows, each a PartTimeRewardItemView (salary, work time and address).
 */
public class PartTimeRewardAdapter extends AbsListAdapter<RewardModel> {

	public PartTimeRewardAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and refilled. The cast holds only while this adapter is the
		// only one producing views for the list.
		PartTimeRewardItemView itemView = convertView == null ? new PartTimeRewardItemView(mContext)
				: (PartTimeRewardItemView) convertView;
		itemView.setData(getItem(position));
		return itemView;
	}
}

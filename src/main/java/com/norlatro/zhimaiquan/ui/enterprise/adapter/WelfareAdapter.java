package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ReleaseOptionModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

/**
 * The grid of welfare (benefits) a post may offer: one label each.
 */
public class WelfareAdapter extends AbsListAdapter<ReleaseOptionModel> {

	public WelfareAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.label_item, null);
		}
		((TextView) view.findViewById(R.id.name)).setText(getItem(pos).getName());
		return view;
	}
}
